/*
 * Describes products through a list of type tags, a version label and a map from edition strings
 * to display names that the constructor fills. Each instance builds its own map and array, and
 * subclasses can read the protected map.
 */
package com.allarel.struts.controller;

import java.util.HashMap;
import java.util.Map;

public class ProductBaseInfo {
	
	public final String[] PRODUCT_TYPES = new String[]{"EXPERIENCE_TYPE",
			"STUDENT_TYPE","ENTERPRISE_TYPE","STAND_TYPE","FREE_TYPE"} ;
	
	protected final Map<String, String> PRODUCT_NAME = new HashMap<String, String>() ;
	
	public static final String version = "版本2.0" ;
	
	public ProductBaseInfo() {
        //企业版
        PRODUCT_NAME.put(IProductType.Enterprise_TYPE, "企业版");
		//专业版
        PRODUCT_NAME.put(IProductType.Professional_TYPE, "专业版");
		//免费版
        PRODUCT_NAME.put(IProductType.Free_TYPE, "免费版");
		//与alm集成的免费版
        PRODUCT_NAME.put(IProductType.Free_TYPE_ALM, "ALM,15天免费版");
		//与alm集成的企业版
        PRODUCT_NAME.put("TestCenter:ALM_Enterprise", "ALM,企业版");
	}
}
