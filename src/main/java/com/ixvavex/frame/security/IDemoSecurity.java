package com.ixvavex.frame.security;

/**
 * <pre>
 * 功能描述：演示加密 接口
 * </pre>
 */
public interface IDemoSecurity {

	/**
	 * 加密
	 * 
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public abstract String encrypt(String input) throws Exception;

	/**
	 * 解密
	 * 
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public abstract String decrypt(String input) throws Exception;

	/**
	 * 设置用户密钥
	 * 
	 * @param userKey
	 * @throws Exception
	 */
	public abstract void setUserKey(String userKey) throws Exception;
}
