/*
 * A json-lib value processor that replaces Float values with a BigDecimal built from the Float's
 * own text, in arrays and object properties alike; other values pass through unchanged.
 */
package com.ixvavex.frame.util;

import java.math.BigDecimal;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * 功能：json-lib 输出 Float 时保留其十进制写法（不经 double 放大误差）
 */
public class FloatJsonValueProcessor implements JsonValueProcessor {

	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	private Object process(Object value) {
		if (value instanceof Float) {
			// For example, 0.1f becomes 0.1 instead of the 0.10000000149011612 that widening to
			// double would give.
			return new BigDecimal(value.toString());
		}
		return value;
	}
}
