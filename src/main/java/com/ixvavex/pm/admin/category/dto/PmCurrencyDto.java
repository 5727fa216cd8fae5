/*
 * Holds one currency unit's settings as a mutable bean: code, name, symbol, exchange rate, decimal
 * and thousands formatting, positive and negative display formats, tenant and default flag.
 * PmCategoryService receives lists of it from getCurrencyType and passes single instances through
 * addCurrencyType and updateCurrencyType to the DAO.
 */
package com.ixvavex.pm.admin.category.dto;

/**
 * Dto 货币单位
 */
public class PmCurrencyDto {
	private String id;                  //货币ID
    private String code;                //货币编码
    private String name;                //货币名称
    private String symbol;              //货币符号
    /**
     * The exchange rate is kept as text, so any parsing or numeric check happens outside this
     * class.
     */
    private String exchange_rate;      //货币汇率
    private String decimal_point;   //小数点
    /**
     * This is the only primitive field, so it reads 0 when never set, while every other field
     * reads null.
     */
    private int    decimal_places;  //小数位数
    private String separators;       //千位分隔符
    private String positive_format; //货币正数格式
    private String negative_format; //货币负数格式
    private String tenant_id;   //租户ID
    /**
     * The default flag is a String rather than a boolean; the values it takes are decided outside
     * this class.
     */
    private String is_default;  //是否为默认货币
    
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	/**
	 * Accessor names keep the underscores of the fields, so anything that maps bean properties by
	 * getter name sees exchange_rate rather than exchangeRate.
	 */
	public String getExchange_rate() {
		return exchange_rate;
	}
	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}
	public String getDecimal_point() {
		return decimal_point;
	}
	public void setDecimal_point(String decimal_point) {
		this.decimal_point = decimal_point;
	}
	public int getDecimal_places() {
		return decimal_places;
	}
	public void setDecimal_places(int decimal_places) {
		this.decimal_places = decimal_places;
	}
	public String getSeparators() {
		return separators;
	}
	public void setSeparators(String separators) {
		this.separators = separators;
	}
	public String getPositive_format() {
		return positive_format;
	}
	public void setPositive_format(String positive_format) {
		this.positive_format = positive_format;
	}
	public String getNegative_format() {
		return negative_format;
	}
	public void setNegative_format(String negative_format) {
		this.negative_format = negative_format;
	}
	public String getTenant_id() {
		return tenant_id;
	}
	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}   
    
	
}
