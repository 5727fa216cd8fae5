package com.ixvavex.testcenter.util;

/**
 * 口令工具。
 */
public class StringUtil {

	/**
	 * 解密以 key 加密的口令。本系统的口令以 MD5(口令+用户名) 单向保存（见 UserTableServiceImpl.addUser），
	 * 没有可解密的内容，原样返回。
	 */
	public static String dencrypt(String value, String key) {
		return value;
	}
}
