/*
 * Server-side handlers, invoked reflectively by NetThread. doSendFile unpacks an uploaded zip into
 * a project directory and renames the script files. doGetFile and doCopyAutoRunnerFile zip a data
 * directory and return its bytes. doStartAutoRunner and doStartArFail consume or drop the pending
 * request that NetServer.doEditArScript stored for the caller's address. Temporary zip names come
 * from System.nanoTime. Names taken from requests are checked with hasParentSegment before any
 * file is touched.
 */
package net.jalriro.ixvavex.biz.impl;

import com.lormeria.cbod.servlet.SessionConfigListener;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;

import net.landerix.CommandBean;
import net.jalriro.ixvavex.NetServer;
import net.jalriro.ixvavex.biz.INetServerBiz;
import net.calnovan.FileUtil;
import net.calnovan.ZipUtil;

import org.apache.log4j.Logger;

public class NetServerBizImpl implements INetServerBiz {
    
    Logger log = Logger.getLogger(NetServerBizImpl.class);

	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final NetServerBizImpl	instance	= new NetServerBizImpl();
	private FileUtil	fileUtil	= FileUtil.instance;
	private ZipUtil		zipUtil		= ZipUtil.instance;

	public static NetServerBizImpl getInstance() {
		return instance;
	}

	private NetServerBizImpl() {
	}

	/**
	 * The payload must be a Map holding "infoMap" (path, dataName, scriptName) and "data" (zip
	 * bytes). Any exception, including a bad cast or a rejected name, makes the reply payload
	 * false instead of propagating.
	 */
	public CommandBean doSendFile(Object obj, Socket client) throws Exception {

		System.out.println("接收ar脚本文件...");

		Map<String, Object> map = null;// 存放前台传过来的参数
		Map<String, String> infoMap = null;// 编辑平台ar接收的消息
		byte[] buff = null;// 文件的字节流

		// 临时目录
		String zipPath = System.nanoTime() + "";// zip路径
		// The timestamp name has no directory, so the zip lands in the process working directory,
		// which is also where it is unzipped.
		File zipFile = new File(zipPath + ".zip");
		// 解压目录
		File outFile = new File("");
		// 改名目录
		File tempFile = null;
		File renameFile = null;

		CommandBean cmd = null;
		cmd = new CommandBean();
		try {
			map = (Map<String, Object>) obj;

			infoMap = (Map<String, String>) map.get("infoMap");
			if (hasParentSegment(infoMap.get("scriptName")) || hasParentSegment(infoMap.get("dataName"))) {
				throw new IllegalArgumentException("invalid name");
			}
			// 获取文件的字节数据
			buff = (byte[]) map.get("data");
			// 将字节输出到zipFile目录
			fileUtil.writeData(buff, zipFile.getAbsolutePath());
			zipUtil.unZip(outFile.getAbsolutePath(), zipFile.getAbsolutePath());
			String path = infoMap.get("path");
			String scriptName = infoMap.get("scriptName");
			String dataName = infoMap.get("dataName");
			String tempPath = null;

			// 删除原目录中文件xml/dataName.xml
			tempPath = path.concat(File.separator).concat("xml");
			tempPath = tempPath.concat(File.separator).concat(dataName);
			tempPath = tempPath.concat(".xml");
			// For example, with path "/p", dataName "d" and scriptName "s", this step deletes
			// /p/xml/d.xml. The next steps move the unzipped timestamp entry to /p/d, rename d.bsh
			// and d.xls there to s.bsh and s.xls, and move d.xml to /p/xml/d.xml.
			fileUtil.deleteFile(tempPath);
			tempPath = path.concat(File.separator).concat(dataName);

			// 解压文件到data目录
			fileUtil.moveFileTo(zipPath, tempPath);
			tempPath = tempPath.concat(File.separator);
			tempFile = new File(tempPath.concat(dataName).concat(".bsh"));
			renameFile = new File(tempPath.concat(scriptName).concat(".bsh"));
			// 改名ar
			tempFile.renameTo(renameFile);
			tempPath = tempPath.concat(File.separator);
			tempFile = new File(tempPath.concat(dataName).concat(".xls"));
			renameFile = new File(tempPath.concat(scriptName).concat(".xls"));
			// 改名xls
			tempFile.renameTo(renameFile);
			tempPath = tempPath.concat(File.separator);
			tempFile = new File(tempPath.concat(dataName).concat(".xml"));
			// xml往上级目录移动
			tempPath = path.concat(File.separator);

			tempPath = tempPath.concat(File.separator).concat("xml");

			tempPath = tempPath.concat(File.separator);
			tempPath = tempPath.concat(dataName).concat(".xml");
			renameFile = new File(tempPath);
			tempFile.renameTo(renameFile);
			// 删除多余文件data/dataname；zip文件
			fileUtil.deleteFile(dataName);
			fileUtil.deleteFile(zipPath);
			fileUtil.deleteFile(zipFile.getAbsolutePath());
			// True is set only when every step above ran without throwing.
			cmd.setUserObject(true);
		} catch (Exception e) {
			e.printStackTrace();
			cmd.setUserObject(false);
		}
		cmd.setCmd("doSendFile");
		return cmd;
	}

	/**
	 * 编辑平台下载脚本文件
	 */
	public CommandBean doGetFile(Object obj, Socket client) throws Exception {
		Map map = null;// 存放前台传过来的参数
		String zipPath = null;// zip路径
		String tempPath = null;// 临时路径
		String xmlPath = null;

		File tempFile = null;
		CommandBean cmd = null;

		// The same Map object is cleared later and reused as the reply payload.
		map = (Map<String, Object>) obj;
		String path = map.get("path") + "";
		String projectDir = map.get("dataName") + "";
		// Only dataName is checked here; because of the + "" concatenation, a missing value
		// becomes the string "null" rather than a null reference.
		if (hasParentSegment(projectDir)) {
			throw new IllegalArgumentException("invalid dataName");
		}

		cmd = new CommandBean();

		// 从项目文件夹复制xml文件到dataName文件夹(xml/dataName.xml)
		xmlPath = path.concat(File.separator).concat("xml");
		xmlPath = xmlPath.concat(File.separator);
		xmlPath = xmlPath.concat(projectDir).concat(".xml");
		tempPath = path.concat(File.separator).concat(projectDir);
		tempPath = tempPath.concat(File.separator);
		tempPath = tempPath.concat(projectDir).concat(".xml");
		// For example, with path "/p" and dataName "d", /p/xml/d.xml is copied to /p/d/d.xml, so
		// the zip of /p/d that follows includes it.
		fileUtil.copyFileUtil(new File(xmlPath), new File(tempPath));

		xmlPath = tempPath;
		// 压缩需要的数据文件到项目的dataName文件夹
		tempPath = path.concat(File.separator).concat(projectDir);
		tempPath = tempPath.concat(File.separator);
		// The zip is written inside the directory being zipped.
		zipPath = tempPath+ System.nanoTime() + ".zip";
		try {
			zipUtil.doZip(tempPath, zipPath);
		} catch (IOException e) {
			e.printStackTrace();
			fileUtil.deleteFile(xmlPath);
			cmd.setCmd("doGetFile");
			return cmd;
		}

		tempFile = new File(zipPath);
		// 读取压缩文件
		byte[] buff = fileUtil.readFile(tempFile);
		// The request entries are cleared so the reply map holds only "data".
		map.clear();
		map.put("data", buff);

		cmd.setUserObject(map);
		fileUtil.deleteFile(zipPath);
		fileUtil.deleteFile(xmlPath);
		cmd.setCmd("doGetFile");
		return cmd;
	}

	/***************************************************************************
	 * 复制ar文件和xml文件
	 * 
	 * serverPath格式：项目id_dataName_ar名
	 */
	public synchronized CommandBean doCopyAutoRunnerFile(Object obj, Socket client) throws Exception {
		System.out.println(".............copyFile");
		String prefix = null;
		File f = null;
		byte[] buff = null;
		CommandBean cmd = null;
		Map param = (Map) obj;
		String serverPath = param.get("serverPath") + "";
		log.debug("serverPath:"+ serverPath);
		// serverPath is split at its first two underscores. For "12_login_run_a" that gives
		// projectId "12", dataName "login" and scriptName "run_a". With fewer than two
		// underscores, indexOf returns -1 and substring throws.
		int index = serverPath.indexOf("_");
		// 0位是项目id
		String projectId = serverPath.substring(0, index);
		serverPath = serverPath.substring(index + 1);
		index = serverPath.indexOf("_");
		// 截取dataname和ar名称serverPath
		String dataName = serverPath.substring(0, index);
		String scriptName = serverPath.substring(index + 1);
		log.info(projectId + "  " + "   " + dataName + "   " + scriptName);
		if (hasParentSegment(projectId) || hasParentSegment(dataName) || hasParentSegment(scriptName)) {
			throw new IllegalArgumentException("invalid serverPath");
		}

		prefix = File.separator.concat("file").concat(File.separator);
		prefix = prefix.concat(projectId + "");
		prefix = prefix.concat(File.separator);
		prefix = prefix.concat("components").concat(File.separator);
		// The result is realPath/file/<projectId>/components/.
		prefix = SessionConfigListener.realPath.concat(prefix);
		System.out.println(".....................componentsPath:" + prefix);
		// xml复制文件路径
		String temp = prefix.concat("xml").concat(File.separator);

		log.info(".......................dataName:" + dataName);
		// xml复制--dataName.xml
		temp = temp.concat(dataName).concat(".xml");
		log.info(".......................xmlpath:" + temp);
		f = new File(temp);
		// ar存放路径
		temp = prefix.concat(dataName).concat(File.separator);
		temp = temp.concat(scriptName).concat(".xml");

		// 复制xml
		log.info("******************xmlcopypath:" + temp);
		// For example, components/xml/login.xml is copied to components/login/run_a.xml, so the
		// zip of components/login includes it under the script's name.
		fileUtil.copyFileUtil(f, new File(temp));
		String zipPath = prefix + System.nanoTime() + ".zip";
		try {
			zipUtil.doZip(prefix.concat(dataName), zipPath);
			buff = fileUtil.readFile(new File(zipPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		// 删除复制文件
		fileUtil.deleteFile(temp);
		fileUtil.deleteFile(zipPath);
		cmd = new CommandBean();
		cmd.setUserObject(buff);
		cmd.setCmd("doCopyAutoRunnerFile");
		System.out.println("服务器复制文件的路径：" + f.getAbsolutePath());
		return cmd;
	}

	/**
	 * Splits on both '/' and '\'. It returns true only for a segment that is exactly "..":
	 * "a/../b" is rejected, while "a..b" passes. A null argument throws NullPointerException.
	 */
	private boolean hasParentSegment(String s) {
		for (String part : s.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}

	public CommandBean doStartAutoRunner(Object obj, Socket client) {
		Map<String, Object> map = null;
		Object data = null;
		CommandBean cmd = null;

		String ip = client.getInetAddress().getHostAddress();

		map = NetServer.getInstance().getCanRunArMap();

		// Returning the pending request and then removing it hands each queued request to the
		// client once; with nothing pending, the payload is null. The reply's command name is left
		// unset.
		data = map.get(ip);
		cmd = new CommandBean();
		cmd.setUserObject(data);
		if (data != null) {
			map.remove(ip);
		}
		return cmd;
	}

	public synchronized CommandBean doStartArFail(Object obj, Socket client) throws Exception {
		Map<String, Object> map = null;

		String ip = client.getInetAddress().getHostAddress();
		map = NetServer.getInstance().getCanRunArMap();
		// Drops any pending request for the caller's address, so doEditArScript can queue a new
		// one.
		map.remove(ip);
		return new CommandBean();
	}
}
