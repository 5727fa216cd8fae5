package com.lormeria.cbod.init.inter;

/**
 * 系统启动配置：许可校验、日志和数据库配置
 */
public interface IConfigLoad {

	/**
	 * @param path 应用根目录
	 * @return 许可校验通过并完成配置时返回 true
	 */
	public boolean load(String path);
}
