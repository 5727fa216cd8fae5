/*
 * Configures log4j once, when this class is first loaded: it reads log4j.properties from the
 * working directory, sets the appender named log to write to logs/TestAgent_ followed by today's
 * yyyy-MM-dd date and .log, and applies the result. Any failure, such as a missing properties
 * file, is only printed, and log4j stays unconfigured.
 */
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

public class TestLogin4J {
	static {
		try {
			String absolutePath = System.getProperty("user.dir");
			String propertiesPath = System.getProperty("user.dir")
					+ File.separator
					+ "log4j.properties";
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

			System.out
					.println("****************abs:" + propertiesPath);

			Properties props = new Properties(); // 读入属性文件
			FileInputStream istream;
			istream = new FileInputStream(propertiesPath);
			props.load(istream);
			istream.close();

			// 根据日期生成日志文件名称
			String str = sd.format(new Date());
			String logFile = absolutePath.concat(File.separator + "logs" + File.separator + "TestAgent_")
					.concat(str).concat(".log");
			System.out.println("****************Path:" + logFile);

			// 动态改配置文件参数
			props.setProperty("log4j.appender.log.File", logFile);
			PropertyConfigurator.configure(props); // 装入log4j配置信息

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
