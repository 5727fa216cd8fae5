/*
 * Returns the flow login address as JSON. The URL and remote keys are read from
 * flowLoginIP.properties at the class path root each time LoginFlow is called.
 */
package com.ixvavex.pm.personspace.action;

import com.lormeria.cbod.flex.action.BaseAction;

import java.io.InputStream;
import java.util.Properties;

import net.sf.json.JSONObject;

public class LoginFlowAction extends BaseAction {
	public String LoginFlow() {
		JSONObject returnJson = new JSONObject();
		String url = "";
		
		InputStream is = null;
		Properties dbProps = null;
		// Assumes that flowLoginIP.properties in the class path
		is = this.getClass().getResourceAsStream("/flowLoginIP.properties");
		dbProps = new Properties(); // 声明属性对象
		try {
			// If the file is missing or unreadable, the error is printed. The Properties object
			// then stays empty, so url and remote both come back null.
			dbProps.load(is); // 从is流中读取参数
		} catch (Exception e) {
			System.err
					.println("不能读取属性文件. "
							+ "请确保flowLoginIP.properties在CLASSPATH指定的路径中");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		url = dbProps.getProperty("URL");
		String remote = dbProps.getProperty("remote");
		returnJson.put("url", url);
		returnJson.put("remote", remote);
		return returnJson.toString();
	}

}
