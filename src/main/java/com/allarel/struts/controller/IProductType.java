/*
 * Shared string constants for product editions and license kinds. The edition strings carry a
 * TestCenter: prefix and a trailing semicolon and serve as display-name keys in ProductBaseInfo,
 * while the last three are plain tags.
 */
package com.allarel.struts.controller;

public interface IProductType {
	
    public static final String Enterprise_TYPE = "TestCenter:Enterprise;";
    
    public static final String Enterprise_TYPE_ALM = "TestCenter:ALM_Enterprise;";
    
    public static final String Professional_TYPE = "TestCenter:Professional;";
    
    public static final String Free_TYPE = "TestCenter:Free;";
    
    public static final String Free_TYPE_ALM = "TestCenter:ALM_Free;";
    
    public static final String USE_FUL = "USE_FUL";
    
    public static final String LIMITED_TYPE = "LIMITED_TYPE";
    
    public static final String UNLIMITED_TYPE = "UNLIMITED_TYPE";
    
}
