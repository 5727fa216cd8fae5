/*
 * Static holder for the realPath constant; the private constructor prevents instantiation.
 */
package net.calnovan;

/**
 * 系统环境参数。
 */
public class SystemUtil {
	
	public static final String realPath = "";

	private SystemUtil(){
		
	}
	 
}
