/*
 * Single-constant enum with no fields or methods beyond its instance.
 */
package com.ixvavex.qtpreport.io;

public enum QtpOperate {

	instance
}
