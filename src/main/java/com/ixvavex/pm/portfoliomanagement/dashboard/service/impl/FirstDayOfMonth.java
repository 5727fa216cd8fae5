/*
 * Prints today's date with its day of month set to 1, formatted as yyyy-MM-dd, to standard output.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service.impl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FirstDayOfMonth {

	public static void main(String[] args)
	{
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		
		Date t = calendar.getTime();
		t.setDate(1);
		
		System.out.println("--------"+df2.format(t));
	
	}
}
