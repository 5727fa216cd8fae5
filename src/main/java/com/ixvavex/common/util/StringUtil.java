/*
 * Static helpers, built on commons-lang StringUtils, for checking and cleaning strings, turning
 * JSON text into nested maps, splitting semicolon lists into integers, and converting between text
 * and date or timestamp values. The shared SimpleDateFormat fields are used across threads. Every
 * method here that uses one locks on that formatter first, while now(String) builds a new
 * formatter per call and needs no lock. Each date-to-text method returns an empty string for null.
 * Each text-to-date method except getFormatTimestamp returns null for null or empty input.
 */
package com.ixvavex.common.util;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public final class StringUtil extends StringUtils {
    /**
     * Every use inside this class locks on the formatter object, because SimpleDateFormat keeps
     * internal state during parse and format and is not safe for concurrent use.
     */
    public static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sdf_num_only=new SimpleDateFormat("yyyyMMddHHmmss");
    public static SimpleDateFormat sdfShort=new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat mdyShort=new SimpleDateFormat("MM/dd/yyyy");
    public static DecimalFormat decfmt= new DecimalFormat("##0.0");
    
    public static char splitflag=0x00;
    public static char splitflag1=0x01;
    public static char splitflag2=0x02;
    public static char splitflag3=0x03;
    public static char splitflag4=0x04;
    public static String splitStr = "&&";
    public static String strDefaultKey = "DEFAULT_KEY_PLACEHOLDER";
    
    public static String[] keyword=new String[]{"ab","bc","cd","de","ef","fg","gh","hi","ij","jk","kl","lm","mn",
                                                   "no","op","pq","qr","rs","st","tu","uv","vw","wx","xy","yz","za",
                                                   "abc2","bcd2","cde3","def4","efg5","fgh6","ghi7","hik8","ikl9","klm9","lmn8","mno7","nop6",
                                                   "opq5","pqr4","qrs3","rst2","stu1","tuv0","uvx1","vxy2","xyz3","zac4","zac5","zac6"};
    
    public static boolean isNumber(String str)
    {
         // Accepts only unsigned whole numbers: text with at least one non-zero digit (leading
         // zeros allowed), or exactly "0". So "0" and "007" pass, and "00", "", "-1" and "1.5"
         // fail. The ^ and $ anchors matter because matchRegex uses find().
         String regEx = "^([0-9]*[1-9][0-9]*|0)$";
         return matchRegex(regEx, str);
    }
  public static boolean isNull(String value){
    // True for null, for empty or whitespace-only text, and for the exact lowercase text "null".
    // The "null" check runs on the untrimmed, case-sensitive value, so " null " and "NULL" count
    // as non-null.
    if(value == null || "".equals(value.trim())  || "null".equals(value)){return true;}else{return false;}
  }
  /**
   * @description 过滤掉 '  %  &
   */
  public static String fllterStr(Object msg) {
    if(msg == null){return "";}
    // Example: "a'b%c & d " becomes "abc _ d". The quote and percent are dropped, the ampersand
    // becomes an underscore, and the result is trimmed last.
    return msg.toString().replaceAll("'", "").replaceAll("%", "").replaceAll("&", "_").trim();
  }

  public static List<Integer> convertStringToList(String value){
	  // "1;2;3" gives [1, 2, 3], and "1;2;" also gives [1, 2] because split drops trailing empty
	  // pieces. An empty string, an empty piece in the middle or any non-digit text makes parseInt
	  // throw NumberFormatException.
	  String[] idArr = value.split(";");
	  List<Integer> ids = new ArrayList<Integer>(idArr.length);
	  for(String id:idArr){
		  ids.add(Integer.parseInt(id));
	  }
	  return ids;
  }
  
  /** 
   * 将json格式的字符串解析成Map对象 <li> 
   * json格式：{"name":"admin","retries":"3fff","testname" 
   * :"ddd","testretries":"fffffffff"} 
   */ 
  @SuppressWarnings({ "unchecked", "rawtypes" })
public static Map Json2Map(String s) { 
      Map map = new HashMap(); 
      JSONObject json = JSONObject.fromObject(s); 
      for(Iterator iter = json.keys(); iter.hasNext();){ 
          String key = (String)iter.next(); 
          // Every value is reduced to its text form, so the number 3 comes back as "3" and an
          // array stays as its JSON text.
          String value = json.get(key).toString(); 
           
          // Text wrapped in braces is parsed again as a nested object, so {"a":{"b":1}} yields a
          // map whose "a" entry is a map holding "b" -> "1".
          if(value.startsWith("{") && value.endsWith("}")) {
        	  map.put(key, Json2Map(value)); 
          } else {
        	  map.put(key, value);
          }

      } 
      return map; 
  }
  
  
  public static Timestamp getNow(){
    java.util.Date utilDate = new java.util.Date();
    return new Timestamp(utilDate.getTime());
  }
  public static Timestamp getTimestamp(java.util.Date date){
	  try{
		  // A null date makes getTime() throw, and the catch turns that into a null return.
		  return new Timestamp(date.getTime());
	  }catch(Exception ex){
		  return null;
	  }
  }
  public static java.sql.Date getNowDate(){
    java.util.Date utilDate = new java.util.Date();
    return new java.sql.Date(utilDate.getTime());
  }
  public static java.sql.Date getNowDate(java.util.Date utilDate){
    // This overload has no null guard, so a null argument throws NullPointerException.
    return new java.sql.Date(utilDate.getTime());
  }
  public static String now(String format){
    // An invalid pattern throws IllegalArgumentException.
    return new SimpleDateFormat(format).format(new Date());
  }
  public static java.util.Date now(){
    return new Date();
  }
  
  public static java.util.Date getFormatDate(String date) throws ParseException{
    if(date==null || "".equals(date)){ return null;}
    // Parses with the full date-time pattern, exactly as getFormatLongDate(String) does, and
    // throws ParseException on text that does not fit.
    synchronized(sdf){ return  sdf.parse(date); }
  }
  public static java.util.Date getFormatShortDate(String date){
	try{
	    // Any failure, including text that does not fit the short pattern, is swallowed and
	    // reported as null.
	    if(date==null || "".equals(date)){ return null;}
	    synchronized(sdfShort){ return  sdfShort.parse(date); }
	}catch(Exception e){
		return null;
	}
  }
  public static java.util.Date getFormatLongDate(String date) throws ParseException{
    if(date==null || "".equals(date)){ return null;}
    synchronized(sdf){ return  sdf.parse(date); }
  }
  public static Timestamp getFormatTimestamp(String date) throws ParseException{
    java.util.Date utilDate;
    // There is no empty-input guard here, so "" throws ParseException instead of returning null.
    synchronized(sdf){ utilDate=sdf.parse(date); }
    return new Timestamp(utilDate.getTime());
  }
  public static String getFormatDate(java.util.Date date){
    if(date == null){return "";}
    synchronized(sdf){ return sdf.format(date); }
  }
  public static String getFormatShortDate(java.util.Date date){
	if(date == null){return "";}
	synchronized(sdfShort){ return sdfShort.format(date); }
  }
  public static String getFormatMdyShortDate(java.util.Date date){
	if(date == null){return "";}
	synchronized(mdyShort){ return mdyShort.format(date); }
  }
  public static String getFormatLongDate(java.util.Date date){
	if(date == null){return "";}
	synchronized(sdf){ return sdf.format(date); }
  }


  /**
   * @description 判断字符串中是否存在与正则表达式匹配的内容
   */
  public static boolean matchRegex(String regex,String str) {
    // The pattern is compiled on every call. find() succeeds on a match anywhere in str, so "a1"
    // matches "[0-9]" unless the regex is anchored.
    Pattern pattern = Pattern.compile(regex);
    Matcher isNum = pattern.matcher(str);
    return isNum.find();
  }
  
  public  static String getutf(String abc_cde) {
    // Returns its argument unchanged.
    return abc_cde;
  }
  



  public static String getFileNameFormateTime(String filename){
      // Only names with "--" after the first character are cut. The first 16 characters are
      // dropped, and substring throws only for names shorter than 16. So the fallback cut at 15
      // helps only 15-character names, which become empty, and shorter names come back unchanged.
      if(filename.indexOf("--")>0){
    	  boolean flag=false;
    	  try {
    		  filename=filename.substring(16);
    		  flag=true;
    	  } catch (Exception e) {
		  }
    	  if(!flag){
    		  try {
    			  filename=filename.substring(15);
    			  flag=true;
    		  } catch (Exception e) {
    		  }
    	  }
      }
      return filename;
  }
 

}
