/*
 * File helpers on one enum constant: read a whole file, truncate and write, copy by channel,
 * delete recursively, move top-level files between directories and build a batch script. outFile
 * is the write path used by writeData and createBatAndRunBat. Each RandomAccessFile opened here is
 * closed in a finally block, even when a read or write throws. The methods keep no state between
 * calls.
 */
package net.calnovan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件操作工具类
 * */
public enum FileUtil {
	instance;
	/**
	 * 输出文件
	 * */
	public void outFile(File f,byte[] buff) throws IOException{
		FileChannel outChannel = null;
		RandomAccessFile rf = null;
		ByteBuffer src = null;
		// Mode "rws" creates the file if it is absent and writes content and metadata to the
		// device synchronously.
		rf = new RandomAccessFile(f, "rws");
		try {
			// Truncate first, so a shorter buffer leaves no tail of the old content.
			rf.setLength(0);
			outChannel = rf.getChannel();
			src = ByteBuffer.wrap(buff);
			outChannel.write(src);
		} finally {
			rf.close();
		}
		
	}
	
	/**
	 * 读取一个文件
	 * */
	public byte[] readFile(File f) throws IOException{
		FileChannel inChannel = null;
		ByteBuffer src = null;
		RandomAccessFile rf = null;
		rf = new RandomAccessFile(f, "r");
		try {
			inChannel = rf.getChannel();
			// The buffer is sized from the channel length cast to int, and its backing array is
			// returned after close.
			src = ByteBuffer.allocate((int) inChannel.size());
			inChannel.read(src);
		} finally {
			rf.close();
		}
		return src.array();
	}
	/**
	 * 复制文件
	 * */
	public void copyFileUtil(File inputf,File outputf) throws IOException{
		RandomAccessFile inFile = null;
		RandomAccessFile outFile = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;		
		
		inFile = new RandomAccessFile(inputf, "r");
		try {
			outFile = new RandomAccessFile(outputf, "rws");
			try {
				// Truncate the target, so a smaller source leaves no old bytes past its end.
				outFile.setLength(0);
				inChannel = inFile.getChannel();
				outChannel = outFile.getChannel();
				/*
				 * 参数：源通道 起始位置 传输字节数
				 * */
				outChannel.transferFrom(inChannel, 0, inChannel.size());
			} finally {
				outFile.close();
			}
		} finally {
			inFile.close();
		}
	}
	/**
	 * 删除文件
	 * */
	public void deleteFile(String path) 
	{ 
	    File f = new File(path); 
	    // A missing path is a no-op.
	    if(!f.exists()) return;
	    if(f.isDirectory()) 
	    {
	    	String[] list = f.list();
	    	// list() returns null on an I/O error, and then the directory itself is left in place.
	    	if(list == null)return;
	    	for(String str : list) 
	        { 
	    		// Children are deleted first, because File.delete fails on a non-empty directory.
	    		deleteFile(path.concat(File.separator).concat(str)); 
	        } 
	    }
	    System.gc();
	    // The delete() outcome only goes to stdout; the method returns void.
	    System.out.println("文件删除："+f.getName()+" 删除结果： "+f.delete());
	}
	
	/**
	 * 创建一个bat文件
	 * @param exePath
	 *            可执行文件路径
	 * @param cmd
	 *            执行命令
	 * @param dataDir
	 *            执行目录
	 * @param bshPath
	 *            追加的参数
	 * @return bat文件的绝对路径
	 */
	public String createBatAndRunBat(String exePath,String cmd,String dataDir,String ... bshPath) {
		// For example "C:\a b\t.exe" gives ["C:", "a b", "t.exe"]: switches to drive C:, then cd "a
		// b", then runs t.exe.
		String[] cmds = exePath.split("\\\\");
		String content = "";
		String line = System.getProperty("line.separator");
		// The name comes from System.nanoTime() and is relative, so the file lands in the working
		// directory.
		String batPath = System.nanoTime()+".bat";
		File batFile = new File(batPath);
		if(cmds==null)return null;
		// A path made only of backslashes splits into an empty array, so null is returned.
		if(cmds.length == 0) return null;
		content = cmds[0].concat(line);
		// cd\ goes to the root of the drive just selected before descending.
		content = content.concat("cd\\").concat(line);
		for(int i=1;i<cmds.length-1;i++){
			// Each middle segment becomes a quoted cd, so folder names with spaces work.
			content = content.concat("cd \"");
			content = content.concat(cmds[i]).concat("\"").concat(line);
		}
		// The last segment is the executable, followed by cmd, the quoted dataDir and each extra
		// argument unquoted.
		content=content.concat(cmds[cmds.length-1]);
		content=content.concat(" ");
		content=content.concat(cmd);
		content=content.concat(" ");
		content=content.concat("\""+dataDir+"\"");
		for (String str : bshPath) {
			content=content.concat(" ").concat(str);
		}
		System.out.println(content);
		try {
			// getBytes() uses the platform default charset.
			outFile(batFile, content.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		System.out.println("执行命令：\n"+content);
		// Null instead when writing the file failed.
		return batFile.getAbsolutePath();
	}
	
	/*
	 * 向指定的输出文件输出指定的字节数组
	 * 参数：
	 * 		buff:输出的字节数组
	 * 		path:输出的文件名字
	 * */	
	public void writeData(byte[] buff,String path) throws IOException {
		// Overwrites path after truncating it, and creates it if missing.
		outFile(new File(path),buff);
	}
	/*
	 * 将旧文件夹中的文件移到新文件夹下 暂时支持 从一级目录中的文件移到目标文件夹 
	 * 参数：
	 * 		oldDir：旧目录 暂时支持 从一级目录中的文件移到目标文件夹
	 * 		newDir：目标目录 ，新目目录如果不存在将自动创建
	 * */
	public void moveFileTo(String oldDir,String newDir){
		File f = new File(oldDir);
		if(!f.exists())  return;
		if(!f.isDirectory()) return;
		File newDirFile = new File(newDir);
		// mkdirs also creates any missing parent directories.
		if(!newDirFile.exists()) newDirFile.mkdirs();
		for(File tmpFile:f.listFiles()){
			// Only regular files at the top level move; subdirectories stay where they are.
			if(tmpFile.isFile()){
				String path = newDir.concat(File.separator).concat(tmpFile.getName());
				// The renameTo result is not checked, so a file that can't move stays in oldDir
				// without notice.
				tmpFile.renameTo(new File(path));
			}
		}
	}
	
}
