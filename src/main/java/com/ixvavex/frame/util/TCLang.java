/*
 * Caches one Properties table per language code, loaded from <path>/lang/<lang>.properties, and
 * looks up texts in it; setPath must run before setLanguage, and setLanguage before getString can
 * find anything for that language.
 */
package com.ixvavex.frame.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 功能：语言包
 * 配置语言包路径
 */
public class TCLang {
	
	public static final String APPLICATIONNAME="tc_lang";	
	private static String path=null;
	private static Map<String, Properties> languageMap = new HashMap<String, Properties>();
	
	public static void setPath(String path){
		TCLang.path=path;
	}
	
	public static String getString(String name,String lang){
		Properties pr=languageMap.get(lang);
		String text=null;
		
		if(pr!=null)
			text = pr.getProperty(name);
		
		// Falls back to the key itself when the language isn't loaded or the text is missing or
		// blank, e.g. getString("save", "en_US") before en_US is loaded returns "save".
		if(text==null || text.trim().equals("")){
			text=name;
		}
				
		return text;
	}	
	
	public static void setLanguage(String lang){
		String langFile;
		Properties pr;
		InputStream input = null;
		
		try{ 
		  // Each language loads once; on an IOException nothing is cached, so a later call retries
		  // the file.
		  if(!languageMap.containsKey(lang)){
		    langFile=path.concat(File.separator).concat("lang").concat(File.separator).concat(lang).concat(".properties");
   		    pr = new Properties();  
 		    input = new BufferedInputStream (new FileInputStream(langFile));  
 		    pr.load(input);  
 		    input.close();  
		    languageMap.put(lang, pr);
 		  }
		}catch(IOException e){ 
		   e.printStackTrace(); 		
		}finally{
		   if(input!=null){
		     try{ input.close(); }catch(IOException e){ }
		   }
		}
	}     
	
	public static String getString(String name){
		return getString(name, "zh_CN"); 
	}
	
}
