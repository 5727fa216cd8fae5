/*
 * Converts the Word file at src into HTML at html, choosing the path from the file's magic bytes:
 * OOXML goes through the XWPF-to-XHTML converter, and anything else is parsed as a binary .doc,
 * built into a DOM and written out by an identity transformer. Exceptions are printed and the
 * output file deleted, so callers learn of a failure only from the file's absence.
 */
package com.ixvavex.pm.projectplan.reqmanage.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLConverter;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLOptions;

/**
 * Word 文档转 HTML（需求描述导入用）：.doc 由 POI HWPF 转换，.docx 由 POI XWPF 转换，HTML 以 UTF-8 写入 html。
 * 转换失败时不留下 html 文件。
 */
public class HTMLConverter {

	public static void ConvertToHtml(String src, String html) {
		File target = new File(html);
		// Removes any earlier output first.
		target.delete();
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
			// Detection reads src by its own path, so in is still at the start when a converter
			// reads it.
			if (FileMagic.valueOf(new File(src)) == FileMagic.OOXML) {
				XHTMLConverter.getInstance().convert(new XWPFDocument(in), out, XHTMLOptions.create());
			} else {
				// The .doc is rendered into a fresh empty DOM, which the transformer below then
				// serialises as HTML in UTF-8.
				WordToHtmlConverter converter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
				converter.processDocument(new HWPFDocument(in));
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.METHOD, "html");
				transformer.transform(new DOMSource(converter.getDocument()), new StreamResult(out));
			}
		} catch (Exception e) {
			// 不是可读的 Word 文档：不留下 html 文件
			e.printStackTrace();
			// try-with-resources has closed both streams before this runs, so the partial file is
			// no longer open when it is deleted.
			target.delete();
		}
	}
}
