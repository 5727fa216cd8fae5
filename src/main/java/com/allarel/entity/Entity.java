/*
 * Stores values in a map keyed by an integer name, using a type code to pick a cast on insert.
 * Typed getters cast on read, so each name should be read with the getter for the type it was
 * stored under.
 */
package com.allarel.entity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Entity {
	
	private Map<Integer,Object> parameters = null;
	
	public static final int INT_TYPE = 1;
	
	public static final int LONG_TYPE = 2;
	
	public static final int DATE_TYPE = 3;
	
	public static final int STRING_TYPE = 4;
	
	public static final int FLOAT_TYPE = 5;
	
	public static final int DOUBLE_TYPE = 6;
	
	public static final int BOOLEAN_TYPE = 7;
	
	public static final int OBJECT_TYPE = 8;
	
	public Entity() {
		parameters = new HashMap<Integer, Object>();
	}
	
	/**
	 * Codes 1 to 7 match the constants above, and any other code, OBJECT_TYPE included, stores the
	 * value unchanged. A value of the wrong type throws ClassCastException at insert time, while
	 * null passes every cast. Adding a name that is already present replaces the earlier value.
	 */
	public void addParam(int name, int type, Object value){
		switch(type){
			case 1 : parameters.put(name, (Integer) value); break;
			case 2 : parameters.put(name, (Long) value); break;
			case 3 : parameters.put(name, (Date) value); break;
			case 4 : parameters.put(name, (String) value); break;
			case 5 : parameters.put(name, (Float) value); break;
			case 6 : parameters.put(name, (Double) value); break;
			case 7 : parameters.put(name, (Boolean) value); break;
			default : parameters.put(name, value); break;
		}
	}
	
	public int paramSize(){
		return parameters.size();
	}

	/**
	 * Returns null for an absent name, and throws ClassCastException if the stored value has
	 * another type.
	 */
	public Integer getInt(int name){
		return (Integer)parameters.get(name);
	}
	
	public Long getLong(int name){
		return (Long)parameters.get(name);
	}
	
	public Date getDate(int name){
		return (Date)parameters.get(name);
	}
	
	public String getString(int name){
		return (String)parameters.get(name);
	}
	
	public Float getFloat(int name){
		return (Float)parameters.get(name);
	}
	
	public Double getDouble(int name){
		return (Double)parameters.get(name);
	}
	
	public Boolean getBoolean(int name){
		return (Boolean)parameters.get(name);
	}
	
	public Object getObject(int name){
		return parameters.get(name);
	}
}
