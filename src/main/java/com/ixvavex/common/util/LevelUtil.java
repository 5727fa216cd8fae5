/*
 * Generates dot-separated hierarchical level codes made of zero-padded numeric segments, giving
 * either the next sibling of a code or the first child of a parent code.
 */
package com.ixvavex.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelUtil {
	
	public static String Yadd(String s){
			
		String result="";
		// Keeps the original width, so "009" becomes "010". "99" becomes "100" because %02d only
		// sets a minimum width.
		int set=Integer.parseInt(s)+1;
		result=set+"";
		int num=s.length();
		String reg="%0"+num+"d";
		result=String.format(reg, set);
		return result;
	}
	
	/**
	 * Returns n zeros followed by "1", so pad(2) is "001".
	 */
	public static String pad(int n){
		String num = "";
		for(int len=0;len<n;len++){
			num += "0";
		}
		num+="1";
		return num;
	}
	public static String listToString(List<String> stringList){
        if (stringList==null) {
            return null;
        }
        StringBuilder result=new StringBuilder();
        boolean flag=false;
        for (String string : stringList) {
            if (flag) {
                result.append(".");
            }else {
                flag=true;
            }
            result.append(string);
        }
        return result.toString();
    }
	
	public static String levelDate(String Sublevel,String lev){
		String level="";
		// Without a sibling, the first child is appended to lev: "01.02" gives "01.02.001". With a
		// sibling, its last segment is incremented: "01.02.003" gives "01.02.004". If both are
		// blank, the result is "".
		if("".equals(Sublevel.trim())){
			
			if(!"".equals(lev.trim())){
				List<String> list=new ArrayList<String>();
				String[] strArr = lev.split("\\.");
				Collections.addAll(list, strArr);
				String endNum = strArr[strArr.length-1];
				level=listToString(list)+"."+pad(endNum.length());
			}
		}else{
			List<String> list=new ArrayList<String>();
			String[] strArr = Sublevel.split("\\.");
			Collections.addAll(list, strArr);
			String result = Yadd(list.get(list.size()-1));
			list.remove(list.size()-1);
			list.add(result);
			level=listToString(list);
		}
		return level;
	}
}
