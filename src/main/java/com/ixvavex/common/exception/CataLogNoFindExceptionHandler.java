/*
 * Checked exception type with no state of its own beyond a public static logger.
 */
package com.ixvavex.common.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CataLogNoFindExceptionHandler extends Exception {

	public static final Logger log = LoggerFactory.getLogger(CataLogNoFindExceptionHandler.class);
}
