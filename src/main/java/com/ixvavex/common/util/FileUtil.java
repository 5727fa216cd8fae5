/*
 * Handles uploads in a Spring MVC web app: it checks uploaded parts by size and extension, writes
 * a stored file back as a download, resolves the upload root from configuration and produces
 * time-based numeric keys. checkUploadFile relies on getExtName and isImageExt, and the other
 * methods stand alone.
 */
package com.ixvavex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 文件上传工具类
 *
 */
public class FileUtil {
    public static final Logger log = LoggerFactory.getLogger(FileUtil.class);

	/**
	 * An empty request gives flag true and an empty message. Checking stops at the first rejected
	 * file, so only that file's reason is reported.
	 */
	public static JSONObject checkUploadFile(MultipartHttpServletRequest multipartRequest) {
		JSONObject jsonObject = new JSONObject();
		Iterator<String> fileNames = multipartRequest.getFileNames();
		MultipartFile mFile = null;
		boolean flag = true;
		String message = "";
		while (fileNames.hasNext()) {
			mFile = multipartRequest.getFile(fileNames.next());
			String fileName = mFile.getOriginalFilename();
			String contendType = mFile.getContentType();
			String extendsName = getExtName(fileName, '.').toLowerCase(Locale.ROOT);
			long size = mFile.getSize();
			// The limit is 10 * 1024 * 1024 = 10485760 bytes, and a file of exactly that size
			// passes.
			if (size > 10 * 1024 * 1024) {
				flag = false;
				message = "上传文件过大，文件最大为：10M。";
				break;
			}
			// Image extensions pass only when the declared content type also contains "image". The
			// listed document, archive and text extensions pass whatever the content type. A name
			// without a usable extension yields " ", which matches nothing.
			if (!(contendType.contains("image") && isImageExt(extendsName))
					&& !".doc".equals(extendsName)
					&& !".docx".equals(extendsName)
					&& !".xls".equals(extendsName)
					&& !".xlsx".equals(extendsName)
					&& !".ppt".equals(extendsName)
					&& !".pptx".equals(extendsName)
					&& !".zip".equals(extendsName)
					&& !".rar".equals(extendsName)
					&& !".txt".equals(extendsName)
					&& !".xml".equals(extendsName)
					&& !".html".equals(extendsName)
					&& !".htm".equals(extendsName)
					&& !".js".equals(extendsName)
					&& !".css".equals(extendsName)
					&& !".jsp".equals(extendsName)) {
				flag = false;
				message = "上传文件格式不正确。";
				break;
			}

		}
		jsonObject.put("flag", flag);
		jsonObject.put("message", message);
		return jsonObject;
	}

	private static boolean isImageExt(String ext) {
		return ".jpg".equals(ext) || ".jpeg".equals(ext) || ".png".equals(ext)
				|| ".gif".equals(ext) || ".bmp".equals(ext)
				|| ".tif".equals(ext) || ".tiff".equals(ext) || ".webp".equals(ext);
	}

	private static String getExtName(String s, char split) {
		int i = s.lastIndexOf(split);
		int leg = s.length();
		// Keeps the dot: "a.PNG" gives ".PNG". No dot, a dot at index 0 (".bashrc") or a trailing
		// dot ("a.") each give a single space.
		return i > 0 ? (i + 1) == leg ? " " : s.substring(i, s.length()) : " ";
	}

	public static void downLoad(String path,HttpServletResponse response,String fileName) throws Exception{
		InputStream is = null;
		try{
            byte[] byteArray = (byte[])null;
            File file = new File(path);
		    is = new FileInputStream(file);
            //解决中文名称问题
             String encodeFileName = new String(fileName.getBytes("gbk"),"iso-8859-1");
			response.setContentType( "application/x-msdownload" );
			// The name's GBK bytes are reinterpreted as ISO-8859-1 so that the header carries
			// those raw bytes unchanged.
			response.setHeader( "Content-Disposition", "attachment;filename=\"" +encodeFileName + "\"");
			int lenth = is.available();
			// 一次性读取
			byteArray = new byte[lenth];
			is.read(byteArray);
			is.close();
			// 获得二进制字节输出流
		    ServletOutputStream out = response.getOutputStream();
		    // 向浏览器写出
		    out.write(byteArray);
		    // 刷新缓冲区，将流中剩余字节都写出
		    out.flush();
		    out.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			log.error("下载文件不存在"+e.toString());
			// Rethrown after logging so the caller decides the response, while the finally block
			// still closes the input stream.
			throw e;
		}catch(Exception e){
			e.printStackTrace();
			log.error("文件下载出错"+e.toString());
			throw e;
		}finally {
			if(is !=null){
				is.close();
			}
		}
	}
	
	/**
	 * 获取上传文件跟路径
	 * @return
	 */
	public static String getUploadFilePath(){
        String uploadType = ConfigUtil.getValue("uploadType");
        String filePath  = ConfigUtil.getValue("uploadfiles");
        String uploadFilePath = "";
        // Type "2" uses the configured path as given. Otherwise the path, defaulting to
        // "uploadfiles", is resolved against the parent of the application root, so a root of
        // /srv/app/ROOT gives /srv/app/uploadfiles.
        if("2".equals(uploadType)){//绝对路径
        	uploadFilePath = filePath;
        }else{
    		File rootDir = new File(ConfigUtil.getRootPath());
    		File webAppDir = rootDir.getParentFile();
    		if(StringUtil.isBlank(filePath)){
    			filePath="uploadfiles";
    		}
    		File fileDir = new File(webAppDir, filePath);
    		rootDir = null;
    		webAppDir = null;
    		uploadFilePath = fileDir.getPath();
        }
		// Adds a trailing separator so that callers can append a file name directly.
		if(!uploadFilePath.endsWith("/") && !uploadFilePath.endsWith("\\"))  {
			uploadFilePath +=File.separator;
		}
		return uploadFilePath;
	}

	/**
	 * 作用：获取时间戳主键
	 * @return
	 */
	public static synchronized Long getTime() {
		Date d = new Date();
		try {
			// Because the method is synchronized, the next caller reads the clock only after this
			// 50 ms pause, which keeps successive keys apart.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}
}
