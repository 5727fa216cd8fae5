/*
 * Returns a random UUID as 32 lowercase hex characters, with its four hyphens removed.
 */
package com.ixvavex.frame.util;

import java.util.UUID;

/**
 * 功能：生成主键（32 位十六进制，无连字符）
 */
public class UUUid {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
