/*
 * Single-instance enum that unpacks a zip file into a folder named after it and packs a folder
 * tree into a zip file, streaming all contents through one copy routine with an 8 KB buffer.
 */
package net.calnovan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import java.util.Enumeration;

/**
 * 压缩、解压工具类
 * */
public enum ZipUtil {
	instance;

	/**
	 * 解压文件：解压到 dir 下与 zip 文件同名（去掉 .zip）的目录中
	 * */
	public void unZip(String dir, String zip) throws IOException {
		File zipFile = new File(zip);
		String name = zipFile.getName();
		// The suffix test ignores case, so /tmp/a.ZIP unpacks into dir/a; a name without .zip
		// keeps its whole name as the folder name.
		if (name.toLowerCase().endsWith(".zip")) {
			name = name.substring(0, name.length() - 4);
		}
		File outDir = new File(dir, name);
		// The trailing separator makes the prefix test below match only paths inside outDir, not a
		// sibling such as dir/a2 when outDir is dir/a.
		String outPath = outDir.getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File f = new File(outDir, entry.getName());
				if (!f.getCanonicalPath().startsWith(outPath)) {
					throw new IOException("非法的压缩条目：" + entry.getName());
				}
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Creates parent folders for files whose directory entries come later or are
				// absent from the archive.
				f.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(f);
				try {
					copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
	}

	/**
	 * 压缩目录 dir 下的全部文件（路径相对于 dir）到 zip，zip 文件本身不压入
	 * */
	public void doZip(String dir, String zip) throws IOException {
		File root = new File(dir);
		if (!root.isDirectory()) {
			throw new IOException("目录不存在：" + dir);
		}
		File zipFile = new File(zip);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			// Starts with an empty prefix so entry names are relative to dir; the absolute zip
			// path lets zipDir skip the archive when it is written inside dir.
			zipDir(root, "", zipFile.getAbsoluteFile(), out);
		} finally {
			out.close();
		}
	}

	private void zipDir(File dir, String prefix, File zipFile, ZipOutputStream out) throws IOException {
		for (File f : dir.listFiles()) {
			if (f.getAbsoluteFile().equals(zipFile)) {
				continue;
			}
			if (f.isDirectory()) {
				// A directory gets its own entry ending in /, ahead of its contents, so empty
				// folders survive; dir/x/y.txt becomes the entries x/ and then x/y.txt.
				out.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
				out.closeEntry();
				zipDir(f, prefix + f.getName() + "/", zipFile, out);
			} else {
				out.putNextEntry(new ZipEntry(prefix + f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		}
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buff = new byte[8192];
		int len;
		while ((len = in.read(buff)) != -1) {
			out.write(buff, 0, len);
		}
	}
}
