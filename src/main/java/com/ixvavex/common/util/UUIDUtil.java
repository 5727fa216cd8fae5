/*
 * Builds random 19-character keys; each character is drawn uniformly by SecureRandom from 62
 * digits and letters.
 */
package com.ixvavex.common.util;

import java.security.SecureRandom;

/**
 * 主键生成：19 位随机字母数字串（如 ggNRE6bLiUhL2MkgV0h）
 */
public class UUIDUtil {

	private static final char[] CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String uuid() {
		char[] id = new char[19];
		for (int i = 0; i < id.length; i++) {
			// nextInt(62) returns 0 to 61, so every index falls within CHARS.
			id[i] = CHARS[RANDOM.nextInt(CHARS.length)];
		}
		return new String(id);
	}
}
