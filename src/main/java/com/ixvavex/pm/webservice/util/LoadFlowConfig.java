/*
 * Reads flowConfig.properties from the classpath root into a new Properties object. If the
 * resource is missing, the null stream makes load fail and the error is printed. An empty
 * Properties is then returned rather than null.
 */
package com.ixvavex.pm.webservice.util;

import java.io.InputStream;
import java.util.Properties;

public class LoadFlowConfig {
    public Properties loadProperties() {
        InputStream is = null;
        Properties dbProps = null;

        is = this.getClass().getResourceAsStream("/flowConfig.properties");
        dbProps = new Properties();

        try {
            dbProps.load(is);
        } catch (Exception e) {
            System.err.println("不能读取属性文件. " + "请确保flowConfig.properties" + "在CLASSPATH指定的路径中");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return dbProps;
    }

}
