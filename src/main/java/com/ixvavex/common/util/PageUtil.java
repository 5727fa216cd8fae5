/*
 * Builds HTML table markup for Activiti form properties. The five-argument generatePageString
 * walks the property list and pairs cells two to a table row. It hands each property to
 * getStringFromForm, or, for an OperateOpinion enum or boolean property, to getOperateOpinion,
 * whose cells go into the caller's operatorType builder instead of the returned string. When a
 * historic-variable map is passed, each control is rendered disabled and filled from the historic
 * values; otherwise the property's current value is used, and paramMap feeds saved choices to the
 * opinion selector. Controls are EasyUI inputs whose options are written inline as data-options
 * arrays, and getAduitHistory separately renders a table of history entries.
 */
package com.ixvavex.common.util;

import com.ixvavex.common.Constant;
import com.ixvavex.controller.dto.HistoryDetailDto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.activiti.engine.form.FormProperty;
import org.activiti.engine.history.HistoricVariableInstance;

/**
 * 根据流程表单属性生成页面表单HTML的工具
 *
 */
public final class PageUtil {


	/**
	 * 该方法在不查询历史参数的时候进行调用
	 * 生成页面样式
	 * @param list
	 * @param operatorType
	 * @param isFirst
	 * @return
	 */
	public final static String generatePageString(List<FormProperty> list, StringBuilder operatorType,String isFirst, Map<String,String> paramMap) {
		// Passing null for the historic map keeps every control editable, because disabled is
		// derived only from that map being non-null.
		return generatePageString(list, operatorType,null,isFirst,paramMap);
	}

	/**
	 * 该方法在不查询历史参数的时候进行调用
	 * @param list
	 * @param operatorType
	 * @return
	 */
	public final static String generatePageString(List<FormProperty> list, StringBuilder operatorType,String isFirst) {
		// With neither a historic map nor a paramMap, getOperateOpinion falls back to preselecting
		// the option whose key is "1" or "true".
		return generatePageString(list, operatorType,null,isFirst,null);
	}

	/**
	 * 该方法在查询历史参数的时候进行调用
	 * @param list
	 * @param operatorType
	 * @param mapData
	 * @param isFrist
	 * @return
	 */
	public final static String generatePageString(List<FormProperty> list, StringBuilder operatorType,Map<String,HistoricVariableInstance> mapData,String isFrist) {
		// A non-null historic map, even an empty one, renders every control disabled and reads
		// values from the map instead of the property.
		return generatePageString(list, operatorType,mapData,isFrist,null);
	}



	/**
	 * 生成页面上的样式
	 * @param list formritem参数
	 * @param operatorType
	 * @param mapData 历史参数
	 * @param isFrist
	 * @param paramMap
	 * @return
	 */
	public final static String generatePageString(List<FormProperty> list,StringBuilder operatorType,Map<String,HistoricVariableInstance> mapData,String isFrist, Map<String,String> paramMap) {
		StringBuilder sb = new StringBuilder(500);
		// A null or empty list yields an empty string, not an empty table.
		if (list != null && list.size() > 0) {
			// x counts only properties that have a type, so typeless ones skipped below do not
			// disturb the pairing; for example, typed properties at positions 0, 2 and 3 get x
			// values 0, 1 and 2.
			int x = 0;
			int size = list.size();
			FormProperty formProperty = null;
			for (int i = 0; i < size; i++) {
				formProperty = list.get(i);
				if (formProperty.getType() == null) {
					continue;
				}
				// An even x opens a row. The matching </tr> is written once the second cell of the
				// pair, or a lone last cell, has been appended.
				if (x % 2 == 0) {// 单数行
					sb.append("<tr>");
				}
				
				boolean lastIsOdd = false;
				// The last item that produces a cell, when it opens a row on its own, spans the
				// remaining three columns.
				boolean isLast = true;
				// Looks ahead for any later property with a type; if none exists, this is the last
				// cell to be produced.
				for (int j = i + 1; j < size; j++) {
					if (list.get(j).getType() != null) {
						isLast = false;
						break;
					}
				}
				// With three typed properties the last one has x = 2, so it opens a row alone,
				// gets colspan 3 and closes its row immediately.
				if (isLast && x % 2 == 0) {
					lastIsOdd = true;
				}
				// 选择操作人类型之后生成的下拉列表项不进来
				if ("OperateOpinion".equalsIgnoreCase(formProperty.getId())&&formProperty.getType()!=null&&("enum".equals(formProperty.getType().getName())||"boolean".equalsIgnoreCase(formProperty.getType().getName()))) {
					// This cell goes into operatorType rather than sb, yet x still advances below,
					// so the row tags written to sb count it as one slot of the pair.
					operatorType.append(getOperateOpinion(formProperty, lastIsOdd, mapData,paramMap));
				} else
				if (("text".equalsIgnoreCase(formProperty.getType().getName()))) {
					// Text and every other type take the same call; getStringFromForm picks the
					// control by type name itself.
					sb.append(getStringFromForm(formProperty, lastIsOdd, mapData,paramMap));
				} else {// 非多行文本生成的表单的内容
					sb.append(getStringFromForm(formProperty, lastIsOdd, mapData,paramMap));
				}
				// Closes the row after the second cell of a pair (odd x) or after a lone last
				// cell.
				if (x % 2 == 1 || lastIsOdd) {// 双数行
					sb.append("</tr>");
				}
				x++;
			}
		}
		return sb.toString();
	}

	/**
	 * 具体的某个表单项的样式生成
	 * @param formProperty 表单参数
	 * @param lastIsOdd
	 * @param mapData	历史参数
	 * @param paramMap
	 * @return
	 */
	public static StringBuilder getStringFromForm(FormProperty formProperty, boolean lastIsOdd, Map<String, HistoricVariableInstance> mapData,Map<String,String> paramMap) {
		// Every value lookup below reads mapData when this flag is set, so a property missing from
		// the map renders empty even if the property itself has a value.
		boolean disabled = false;
		if(mapData != null) {//如果我们的历史参数不为空，那么disabled就设置为true
			disabled = true;
		}
		StringBuilder sb = new StringBuilder();
		String id = formProperty.getId();
		String typeName = formProperty.getType().getName();
		
		/**
		 * 给显示文档名称的td添加id标识 "flname"
		 */
		if ("文档名称".equalsIgnoreCase(formProperty.getName())) {
			// The label cell of a property named 文档名称 gets id flname so page scripts can locate
			// it.
			sb.append("<td id='flname' width=\"135\" class=\"title\">");
		}else {
			sb.append("<td width=\"135\" class=\"title\">");
		}
		if (formProperty.isRequired()) {
			sb.append("<font color='red'>*</font>");
		}
		sb.append(formProperty.getName() + "：</td>");
		// 判断是否是最后一个，且单数行，需要跨两列（一跨一，则表示占一行）
		sb.append("<td align=\"left\"");
		// Label plus a value cell spanning three columns fills a four-column row, matching two
		// label/value pairs.
		if(lastIsOdd) {
			sb.append(" colspan=\"3\" ");
		}
		sb.append(">");
		// 根据类型在页面上动态添加表单
		if (typeName.equalsIgnoreCase("file")) { // 文件类型
		
			// With no stored value and not disabled only a bare file input is written; otherwise
			// the stored file name is shown as well.
			if ((formProperty.getValue() == null || "".equalsIgnoreCase(formProperty.getValue())) && !disabled) {
				sb.append("<input type='file' ");
				if (formProperty.isRequired()) {
					sb.append(" required='true' ");
				}
				if (!formProperty.isWritable()) {
					sb.append(" disabled='disabled' ");
				}
				sb.append("value='");
				if (formProperty.getValue() != null) {
					sb.append(escapeHtml(formProperty.getValue()));
				}
				sb.append("' name = '").append(id).append("'/>");
			}else {
				sb.append("<input type='file' ");
				if (formProperty.isRequired()) {
					sb.append(" required='true' ");
				}
				if (!formProperty.isWritable()) {
					sb.append(" disabled='disabled' ");
				}
				sb.append("value='");
				if (formProperty.getValue() != null) {
					sb.append(escapeHtml(formProperty.getValue()));
				}
				sb.append("' name = '").append(id).append("'/>");
				if(formProperty.getValue() != null && (!disabled)) {
					// A stored value containing "--" shows only the text after the first "--"; for
					// example "abc--report.pdf" shows report.pdf.
					if(formProperty.getValue().indexOf("--")!=-1) {
						sb.append("<div id = \"conts\">" ).append(escapeHtml(formProperty.getValue().split("--")[1]))
						.append("</div>");
					}else {
						sb.append("<div id = \"conts\">" ).append(escapeHtml(formProperty.getValue()))
						.append("</div>");	
					}
				}
				// The displayed path comes from the historic variable when disabled, and from the
				// property value otherwise.
				String path=null;
				if(disabled) {
					if(mapData.get(formProperty.getId()) != null) {
						path=  mapData.get(formProperty.getId()).getValue()+"";
					}
				}else {
					path=formProperty.getValue();
				}
				
				try {
					// Only the disabled case shows the historic path here, using the same "--"
					// rule as above.
					if(path != null&&disabled) {
						
						if(path != null) {
							if(path.indexOf("--")!=-1) {
								sb.append("<div>" ).append(escapeHtml(path.split("--")[1])).append("</div>");
							}else {
								sb.append("<div>" ).append(escapeHtml(path)).append("</div>");
							}
						}	
						path=URLEncoder.encode(path,"utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (typeName.equalsIgnoreCase("enum")) { // 枚举类型
			// The option list starts with a blank entry, so the combobox can hold no selection.
			StringBuilder subSB = new StringBuilder(20);
			Map<?, ?> map = (Map<?, ?>) formProperty.getType().getInformation("values");
			String key = null;
			subSB.append("{'id':'").append("").append("','text':'").append("").append("'},");
			for (Iterator<?> iterator = map.keySet().iterator(); iterator.hasNext();) {
				key = (String) iterator.next();
				if (key == null || "".equals(key.trim())) {
					continue;
				}
				// With no current value, the option keyed "1" or "true" is preselected.
				if (formProperty.getValue() == null && ("1".equals(key)||"true".equals(key))) {
					subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key)).append("','selected':'true'")
							.append("},");
				} else {
					subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key)).append("'},");
				}
			}
			// Drops the trailing comma; the list is never empty here because the blank entry is
			// always added first.
			if (subSB.length() > 0) {
				subSB = new StringBuilder(subSB.substring(0,subSB.length() - 1));
			}
			sb.append("<input class='easyui-combobox' style=\"width:250px\" id=\"").append(id).append("\"");
			if (formProperty.isRequired()) {
				sb.append(" required='true' ");		//input标签，属性为true
			}
			if (!formProperty.isWritable() || disabled) {
				sb.append(" disabled='disabled' ");
			}
			sb.append("data-options=\"editable:false,valueField:'id',textField:'text',data:[")
			  .append(subSB.toString())
			  .append("]\" value='");
			// The value attribute takes the historic value, or, when the property value is a key
			// of the options map, its label; for example values {"1":"同意"} with value "1" give
			// value='同意'.
			if (disabled) {
				if (mapData.get(formProperty.getId()) != null) {
					sb.append(escapeHtml(String.valueOf(mapData.get(formProperty.getId()).getValue())));
				}
			} else if (formProperty.getValue() != null) {
				// For an OperateOpinion enum the value attribute is left empty and the selection
				// comes only from the 'selected' flags.
				if ("OperateOpinion".equalsIgnoreCase(formProperty.getId()) && "enum".equals(formProperty.getType().getName())) {
				} else {
					if(map.get(formProperty.getValue()) == null){
						sb.append(escapeHtml(formProperty.getValue()));
					}else{
						sb.append(map.get(formProperty.getValue()));
					}
				}
			}
			sb.append("' id=\"").append(id).append("\" name = '").append(id).append("'/>");
		} else if (typeName.equalsIgnoreCase("boolean")) { // id为true:是, id为false:否
			// Offers two fixed options, true/是 and false/否, selected by a case-insensitive match
			// on the value; a null historic value becomes the string "null" and selects neither.
			StringBuilder boolSB = new StringBuilder(20);
			boolSB.append("{'id':'true','text':'是'");
			String value = null;
			if (disabled) {
				if (mapData.get(formProperty.getId()) != null) {
					value = mapData.get(formProperty.getId()).getValue() + "";
				}
			} else {
				value = formProperty.getValue();
			}
			if ("true".equalsIgnoreCase(value)) {
				boolSB.append(",'selected':true");
			}
			boolSB.append("},{'id':'false','text':'否'");
			if ("false".equalsIgnoreCase(value)) {
				boolSB.append(",'selected':true");
			}
			boolSB.append("}");
			sb.append("<input type='text'  class='easyui-combobox' ");
			if (formProperty.isRequired()) {
				sb.append(" required='true' ");
			}
			if (!formProperty.isWritable() || disabled) {
				sb.append(" disabled='disabled' ");
			}
			sb.append(" readonly='true' ");
			sb.append(" style=\"width:95%\"");
			sb.append("data-options=\"editable:false,valueField:'id',textField:'text',data:[")
			  .append(boolSB.toString()).append("]\"")
			  .append(" name = '").append(id).append("'/>");
		} else if (typeName.equalsIgnoreCase("text")) {
			// The textarea allows up to 2000 characters, and a double click calls the page
			// function openBigText with the element.
			sb.append("<textarea field='")
					.append(formProperty.getName())
			  		.append("'  validType='length[0,2000]'")
			  		.append(" id=\"")
			  		.append(id)
			  		.append("\" name=\"")
			  		.append(id)
			  		.append("\" rows=\"3\"")
			  		.append(" ondblclick=\"openBigText(this)\"");
			if (formProperty.isRequired()) {
				sb.append(" required='true' ");
			}
			if (!formProperty.isWritable() || disabled) {
				sb.append(" disabled='disabled' ");
			}
			sb.append(" style=\"width:75%\" >");
			String value = null;
			// When disabled, a missing or null historic value shows an empty textarea.
			if (disabled) {
				if (mapData.get(formProperty.getId()) != null && mapData.get(formProperty.getId()).getValue() != null) {
					value = mapData.get(formProperty.getId()).getValue() + "";
				} else {
					value = "";
				}
			} else {
				value = formProperty.getValue();
			}
			if ("".equalsIgnoreCase(value)) {
				value = "";
			}
			if (value != null) {
				sb.append(escapeHtml(value));
			}
			sb.append("</textarea>");
		} else if (typeName.equalsIgnoreCase("date")) { // 日期框
			sb.append("<input type='text' class='easyui-datebox' ");
				if (formProperty.isRequired()) {
					sb.append(" required='true' ");
				}
				if (!formProperty.isWritable() || disabled) {
					sb.append(" disabled='disabled' ");
				}
				sb.append("value='");
				// The historic value is cast to Date, and if the cast fails it is parsed as a
				// String with Constant.DATE_FORMATE; either way the output is reformatted with
				// Constant.DATE_FORMATE.
				if (disabled) {
					if (mapData.get(formProperty.getId()) != null) {
						Object obj = mapData.get(formProperty.getId()).getValue();
						Date date = null;
						try {
							date = (Date) mapData.get(formProperty.getId()).getValue();
						} catch (Exception e) {
							try {
								date = Constant.DATE_FORMATE.parse((String)obj);
							} catch (ParseException parseException) {
								parseException.printStackTrace();
							}
						}
						if(date != null){
							sb.append(Constant.DATE_FORMATE.format(date));
						}
					}
				} else {
					if (formProperty.getValue() != null) {
						// The property's own datePattern is used to parse the current value, which
						// is then rewritten in Constant.DATE_FORMATE; text that does not parse is
						// echoed escaped.
						String datePattern = (String) formProperty.getType().getInformation("datePattern");
						SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
						try {
							String value = null;
							if (disabled) {
								if (mapData.get(formProperty.getId()) != null) {
									value = mapData.get(formProperty.getId()).getValue() + "";
								}
							} else {
								value = formProperty.getValue();
							}
							try {
								sb.append(Constant.DATE_FORMATE.format(sdf.parse(value)));
							} catch (ParseException e) {
								// 无法按日期格式解析时原样输出
								sb.append(escapeHtml(value));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The element id carries the prefix sys_ while name stays the plain property id.
				sb.append("' name = '").append(id).append("' id='sys_").append(id).append("'/>");
		}
		else if (typeName.equalsIgnoreCase("approveDate")) { // 日期框
				// Unlike the date type, a non-writable or disabled field is marked readonly, not
				// disabled, so browsers still submit its value with the form.
				sb.append("<input type='text' class='easyui-datebox' ");
				if (formProperty.isRequired()) {
					sb.append(" required='true' ");
				}
				if (!formProperty.isWritable() || disabled) {
					sb.append(" readonly='readonly' ");
				}
				sb.append("value='");
				// The value is filled only when the property has a value, even in the disabled
				// case; it is read as day/month/year and rewritten in Constant.DATE_FORMATE.
				if (formProperty.getValue() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					try {
						String value = null;
						if (disabled) {
							if (mapData.get(formProperty.getId()) != null) {
								value = mapData.get(formProperty.getId()).getValue() + "";
							}
						} else {
							value = formProperty.getValue();
						}
						if (value != null) {
							sb.append(Constant.DATE_FORMATE.format(sdf.parse(value)));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sb.append("' name = '").append(id).append("'/>");
		}
		else if (typeName.equalsIgnoreCase("select")) { // 选择框
			// Writes a combobox whose inline data array is empty.
			sb.append("<input class='easyui-combobox' style=\"width:250px\" id=\"")
					.append(id).append("\"");
				if (formProperty.isRequired()) {
					sb.append(" required='true' ");
				}
				if (!formProperty.isWritable() || mapData != null) {
					sb.append(" disabled='disabled' ");
				}
				sb.append("data-options=\"editable:false,valueField:'id',textField:'text',data:[");
				sb.append("]\" value='");
				sb.append("' name = '").append(id).append("'/>");
		} else if (typeName.equalsIgnoreCase("multienum")) { // 多选框
			// Appends straight into sb; the closing cell tag is still added below.
			getMultiEnumInfoForm(formProperty, sb, mapData, disabled);
		} else { // 文本
				// Fields named 文档标识 or 项目编号 get a regex validType with a name-specific message;
				// all other text fields get a 0 to 2000 length check.
				sb.append("<input type='text' size='46' class='easyui-validatebox'  ");
				if ("文档标识".equalsIgnoreCase(formProperty.getName())) {
					sb.append(" validType=\"regMessage['^[^Α-￥]+$']\" invalidMessage=\"只能输入非汉字,请参考表头的填写规则\"  ");
				}else if ("项目编号".equalsIgnoreCase(formProperty.getName())) {
					sb.append(" validType=\"regMessage['^[^Α-￥]+$']\" invalidMessage=\"只能输入非汉字\"  ");
				}else{
					sb.append(" validType='length[0,2000]'  ");
				}
				if (formProperty.isRequired()) {
					sb.append(" required='true' ");
				}
				// Read-only text inputs use readonly, so their value is still submitted.
				if (!formProperty.isWritable() || disabled) {
					sb.append(" readonly='true' ");
				}
				sb.append("value='");
				String value = null;
				if (disabled) {
					if (mapData.get(formProperty.getId()) != null && mapData.get(formProperty.getId()).getValue() != null) {
						value = mapData.get(formProperty.getId()).getValue() + "";
					} else {
						value = "";
					}
				} else {
					value = formProperty.getValue();
				}
				if (value != null) {
					sb.append(escapeHtml(value));
				}
				sb.append("' name = '").append(id).append("'/>");
		}
		sb.append("</td>");
		return sb;
	}

	/**
	 * Null is passed through as null. The five replaced characters make the result usable inside
	 * single- or double-quoted attributes and element text. For example, a<'b'> becomes
	 * a&lt;&#39;b&#39;&gt;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Backslashes are doubled before single quotes are escaped, so the backslashes added for
	 * quotes are not doubled again; for example a'b becomes a\'b. A null argument throws
	 * NullPointerException.
	 */
	private static String escapeJs(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Appends a multi-select combobox to the caller's sb; option ids have the form key|label, and
	 * the stored value is read as a JSON object whose keys mark the selected options.
	 */
	private static void getMultiEnumInfoForm(FormProperty formProperty, StringBuilder sb, Map<String, HistoricVariableInstance> mapData, boolean disabled) {
		StringBuilder subSB = new StringBuilder(20);
		Map<?, ?> map = (Map<?, ?>) formProperty.getType().getInformation("values");
		String id = formProperty.getId();
		String key;
		String value = null;
		String keyValue = null;
		String formValue = null;
		JSONObject formJsonValue = null;
		if (disabled) {
			// In the disabled case the JSON is read only if the historic map holds this id, and a
			// null historic entry is parsed from an empty string.
			if (mapData.containsKey(formProperty.getId())) {
				HistoricVariableInstance historicValue = mapData.get(formProperty.getId());
				formValue = historicValue != null ? historicValue.getValue()+"" : "";
				formJsonValue = JSONObject.fromObject(formValue);
			}
		} else {
			formValue = formProperty.getValue();
			formJsonValue = JSONObject.fromObject(formValue);
		}

		if (map != null && map.size() > 0) {
			for (Iterator<?> iterator = map.keySet().iterator(); iterator.hasNext();) {
				key = (String) iterator.next();
				if (key == null || "".equals(key.trim())) {
					continue;
				}
				value = map.get(key).toString();
				// For key "a" with label "A" the option id is a|A, and it is selected when the
				// JSON value has key "a".
				keyValue = key + "|" + value;
				if (formJsonValue != null && formJsonValue.containsKey(key)) { // 存在于表单的值中
					subSB.append("{'id':'").append(keyValue).append("','text':'").append(value)
							.append("','selected':'true'")
							.append("},");
				} else {
					subSB.append("{'id':'").append(keyValue).append("','text':'").append(value).append("'},");
				}
			}
		} else {
			// Without configured values, options are built from the stored JSON entries and all
			// are selected; these values are JS-escaped and then HTML-escaped because they come
			// from stored data.
			if (formJsonValue != null) {
				for (Object jsonKey : formJsonValue.keySet()) {
					value = formJsonValue.getString(jsonKey.toString());
					subSB.append("{'id':'").append(escapeHtml(escapeJs(jsonKey + "|" + value))).append("','text':'").append(escapeHtml(escapeJs(value)))
							.append("','selected':'true'")
							.append("},");
				}
			}
		}
		// Removes the trailing comma; if no options were produced the data array stays empty.
		if (subSB.length() > 0) {
			subSB = new StringBuilder(subSB.substring(0, subSB.length() - 1));
		}
		sb.append("<input class='easyui-combobox' style=\"width:250px\" id=\"").append(id).append("\"");
		if (formProperty.isRequired()) {
			sb.append(" required='true' ");
		}
		if (!formProperty.isWritable() || disabled) {
			sb.append(" disabled='disabled' ");
		}
		sb.append("data-options=\"editable:false,valueField:'id',textField:'text',multiple:true,data:[")
		  .append(subSB.toString())
		  .append("]\" value='");
		sb.append("' id=\"").append(id).append("\" name = '").append(id).append("'/>");
	}

	/**
	 * Builds the label and value cells for the operator opinion. For an enum it picks the
	 * preselected option in priority order: the saved OperateOpinion key from paramMap, then every
	 * option whose label starts with the saved OperatorType, then the option keyed "1" or "true".
	 * Boolean properties are handled as in getStringFromForm, and other types get an empty value
	 * cell.
	 */
	public static StringBuilder getOperateOpinion(FormProperty formProperty, boolean lastIsOdd,
												  Map<String, HistoricVariableInstance> mapData,Map<String,String> paramMap) {
		boolean disabled = false;
		if (mapData != null) {
			disabled = true;
		}
		StringBuilder sb = new StringBuilder();
		String id = formProperty.getId();
		String typeName = formProperty.getType().getName();
		sb.append("<td width=\"135\" class=\"title\">");
		if (formProperty.isRequired()) {
			sb.append("<font color='red'>*</font>");
		}
		sb.append(formProperty.getName() + "：</td>");
		sb.append("<td align=\"left\"");
		if(lastIsOdd) {
		sb.append(" colspan=\"3\" ");
		}
		sb.append(">");
		if (typeName.equalsIgnoreCase("enum")) { // 枚举类型
			StringBuilder subSB = new StringBuilder(20);
			Map<?, ?> map = (Map<?, ?>) formProperty.getType().getInformation("values");
			String key = null;
			String operateOpinionSave = null;
			if(paramMap != null){
				operateOpinionSave = paramMap.get("OperateOpinion");
			}
			String operateTypeHistory = null;
			boolean isContain = false;
			if(paramMap != null){
				operateTypeHistory = paramMap.get("OperatorType");
				// A blank saved OperatorType is treated as absent.
				if(operateTypeHistory != null && "".equalsIgnoreCase(operateTypeHistory.trim()))
				{
					operateTypeHistory = null;
				}
				if(operateTypeHistory != null){
					// isContain records whether any option label starts with the saved type; if
					// none does, the default selection is used instead.
					for (Iterator<?> iterator = map.keySet().iterator(); iterator.hasNext();) {
						key = (String) iterator.next();
						if (key == null || "".equals(key.trim())) {
							continue;
						}
						String content = (String) map.get(key);
						if(content != null && content.startsWith(operateTypeHistory)){
							isContain = true;
							break;
						}
					}
				}
			}
			//如果有保存的操作意见
			if (operateOpinionSave != null && map.get(operateOpinionSave) != null) {
				for (Iterator<?> iterator = map.keySet().iterator(); iterator.hasNext();) {
					key = (String) iterator.next();
					if (key == null || "".equals(key.trim())) {
						continue;
					}
					if (operateOpinionSave.equalsIgnoreCase(key)) { // 存在于表单的值中
						subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key))
								.append("','selected':'true'")
								.append("},");
					} else {
						subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key)).append("'},");
					}
				}
			}
			//无对应保存的意见但是有对应类型，选中以该类型开头的项
			else if(operateTypeHistory != null && isContain){
				for (Iterator<?> iterator = map.keySet().iterator(); iterator.hasNext();) {
					key = (String) iterator.next();
					if (key == null || "".equals(key.trim())) {
						continue;
					}
					String content = (String) map.get(key);
					if(content != null && content.startsWith(operateTypeHistory)){
						subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key))
								.append("','selected':'true'")
								.append("},");
					}else{
						subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key)).append("'},");
					}
				}
			}
			//直接显示默认
			else {
				for (Iterator<?> iterator = map.keySet().iterator(); iterator.hasNext();) {
					key = (String) iterator.next();
					if (key == null || "".equals(key.trim())) {
						continue;
					}
					if ("1".equals(key)||"true".equals(key)) {
						subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key))
								.append("','selected':'true'")
								.append("},");
					} else {
						subSB.append("{'id':'").append(key).append("','text':'").append(map.get(key)).append("'},");
					}
				}
			}
			if (subSB.length() > 0) {
				subSB = new StringBuilder(subSB.substring(0,subSB.length() - 1));
			}
			sb.append("<input class='easyui-combobox' style=\"width:250px\" id=\"").append(id).append("\"");
			if (formProperty.isRequired()) {
				
				sb.append(" required='true' ");
			}
			if (!formProperty.isWritable() || disabled) {
				sb.append(" disabled='disabled' ");
			}
			sb.append("data-options=\"editable:false,valueField:'id',textField:'text',data:[").append(subSB.toString()).append("]\" value='");
			if (disabled) {
				if (mapData.get(formProperty.getId()) != null) {
					
					sb.append(escapeHtml(String.valueOf(mapData.get(formProperty.getId()).getValue())));
					
				}
			} else if (formProperty.getValue() != null) {
				// When this method is called from generatePageString the id is OperateOpinion, so
				// an editable field leaves the value attribute empty.
				if ("OperateOpinion".equalsIgnoreCase(formProperty.getId()) && "enum".equals(formProperty.getType().getName())) {
				} else {
					sb.append(escapeHtml(formProperty.getValue()));
				}
			}
			sb.append("' id=\"").append(id).append("\" name = '").append(id).append("'/>");
		} else if (typeName.equalsIgnoreCase("boolean")) { // id为true:是, id为false:否
			// Same fixed true/false options and selection rule as the boolean case of
			// getStringFromForm.
			StringBuilder boolSB = new StringBuilder(20);
			boolSB.append("{'id':'true','text':'是'");
			String value = null;
			if (disabled) {
				if (mapData.get(formProperty.getId()) != null) {
					value = mapData.get(formProperty.getId()).getValue() + "";
				}
			} else {
				value = formProperty.getValue();
			}
			if ("true".equalsIgnoreCase(value)) {
				boolSB.append(",'selected':true");
			}
			boolSB.append("},{'id':'false','text':'否'");
			if ("false".equalsIgnoreCase(value)) {
				boolSB.append(",'selected':true");
			}
			boolSB.append("}");
			sb.append("<input type='text'  class='easyui-combobox' ");
			if (formProperty.isRequired()) {
				sb.append(" required='true' ");
			}
			if (!formProperty.isWritable() || disabled) {
				sb.append(" disabled='disabled' ");
			}
			sb.append(" readonly='true' ");
			sb.append(" style=\"width:95%\"");
			sb.append("data-options=\"editable:false,valueField:'id',textField:'text',data:[")
					.append(boolSB.toString()).append("]\"")
					.append(" name = '").append(id).append("'/>");
		}

		// A type other than enum or boolean leaves the value cell empty.
		sb.append("</td>");
		return sb;
	}

	/**
	 * 生成流程审批历史过程
	 * @param historys
	 * @return
	 */
	public static String getAduitHistory(List<HistoryDetailDto> historys) {
		StringBuilder sb = new StringBuilder(500);
		if (historys != null && historys.size() > 0) {
			sb.append("<table border='1' cellpadding='0' cellspacing='0'>");
			sb.append("<tr>");
			sb.append("<td>节点名称</td>");
			sb.append("<td>处理人</td>");
			sb.append("<td>处理时间</td>");
			sb.append("<td>处理结果</td>");
			sb.append("</tr>");
			for (HistoryDetailDto historyDetailDto : historys) {
				sb.append("<tr>");
				sb.append("<td>").append(historyDetailDto.getActivityInstanceName()).append("</td>");
				sb.append("<td>").append("处理人").append("</td>");
				sb.append("<td>").append(Constant.DATETIME_FORMATE.format(historyDetailDto.getTime())).append("</td>");
				sb.append("<td>").append(historyDetailDto.getActivityInstanceName()).append("</td>");
				sb.append("</tr>");
			}
			sb.append("</table>");
		}
		return sb.toString();
	}


}
