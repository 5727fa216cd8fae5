/*
 * Loads config.properties from the classpath once, when the class is first loaded, and answers key
 * lookups from it. It also works out the application root from where the class was loaded.
 */
package com.ixvavex.common.util;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取系统配置 config.properties（与 Spring 的 configProperties 同一文件）
 */
public class ConfigUtil {

	private static final Properties PROPS = new Properties();

	static {
		try {
			InputStream in = ConfigUtil.class.getResourceAsStream("/config.properties");
			// If the file is missing, PROPS stays empty, so getValue returns null for every key.
			if (in != null) {
				PROPS.load(in);
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("config.properties 读取失败", e);
		}
	}

	public static String getValue(String key) {
		return PROPS.getProperty(key);
	}

	/**
	 * 应用根目录：WEB-INF/classes 的上两级
	 */
	public static String getRootPath() {
		try {
			File classes = new File(ConfigUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// For example, a location of /app/WEB-INF/classes gives /app.
			return classes.getParentFile().getParent();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
