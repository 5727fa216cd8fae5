/*
 * Manages project templates kept as XML files under the web root's projectXML folder, with a
 * database record for each one kept through the DAO. A template is made by exporting a project to
 * a dom4j document or by saving uploaded bytes, and .mpp uploads are converted to MSPDI XML with
 * MPXJ. The file is written first, and the record is added only when that succeeds. Deleting
 * removes the files first and then only the records whose files went. Export copies the chosen
 * files into a temporary folder, zips it, returns the archive bytes and removes both. An EPS tree
 * is also built from a flat list by parent id.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.service.impl;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dao.TempletManageDao;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dao.impl.TempletManageDaoImpl;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ExportFileDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ProjectTemplateDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.service.TempletManageService;
import com.ixvavex.pm.projectDocuments.util.FileUtil;
import com.ixvavex.pm.projectplan.plan.dto.ProjectForXmlDto;
import com.ixvavex.pm.projectplan.plan.service.impl.ExportProjectToXml;
import com.ixvavex.pm.projectplan.plan.service.impl.ImportXMLServiceImpl;

import flex.messaging.FlexContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.reader.ProjectReader;
import net.sf.mpxj.writer.ProjectWriter;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * @description:模板管理Service接口实现
 */
public class TempletManageServiceImpl implements TempletManageService {
	Logger log = Logger.getLogger(TempletManageServiceImpl.class);

	/**
	 * Each service instance builds its own DAO, and every database call below goes through it.
	 */
	TempletManageDao dao = new TempletManageDaoImpl();
	
	static String PROJECTFILENAME;

	public List<ProjectTemplateDto> getProjectTemplet(String projectId) {
		return dao.getProjectTemplet(projectId);
	}

	public List<ProjectTemplateDto> getNullProjectTemplet() {
		return dao.getNullProjectTemplet();
	}

	/**
	 * Returns 1 on success, -1 when the file could not be saved or the record was not inserted
	 * (set by insertXmlToDb), and -3 when building the document or anything after it throws.
	 */
	public int transformProToXml(String projectId) {
		int bak = -3;
		try {
			ExportProjectToXml ept = new ExportProjectToXml();
			Document doc = ept.createDocByProjectId(projectId, "progress");
			// Pretty print with a four-space indent, encoded as UTF-8 to match the writer that
			// saveXML opens.
			OutputFormat outFmt = OutputFormat.createPrettyPrint();
			outFmt.setEncoding("UTF-8");
			outFmt.setIndent("    ");
			bak = insertXmlToDb(doc, outFmt, projectId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bak;
	}

	public int insertXmlToDb(Document doc, OutputFormat outFmt, String projectId) {
		// A random name, so exporting the same project twice never overwrites an earlier file. The
		// record stores this bare name, and saveXML, deleteTemplate and exportFiles each add the
		// "project_" prefix themselves.
		String fileName = UUUid.getUUID() + ".xml";
		int bak = -1;
		if (saveXML(doc, outFmt, projectId, fileName)) {
			if (dao.addProjectTemplet(projectId, fileName, projectId + "_Templet.xml") > 0) {
				bak = 1;
				log.info("模板记录插入成功");
			} else {
				bak = -1;
				log.info("模板记录插入失败");
			}
		}
		return bak;
	}

	/**
	 * Returns false when the folder or file cannot be created, or when writing throws an
	 * IOException. If the file already exists, the outcome of the folder step decides, and the
	 * file is overwritten.
	 */
	public Boolean saveXML(Document doc, OutputFormat outFmt, String projectId, String fileName) {
		File file = null;
		String dir = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML";
		String path = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML/project_" + fileName;
		file = new File(dir);
		Boolean importStatus = true;
		try {
			if (!file.exists()) {
				importStatus = file.mkdirs();
			}
			file = new File(path);
			if (!file.exists()) {
				importStatus = file.createNewFile();
			}
			if (importStatus) {
				String encoding = "UTF-8";
				// The stream is closed in finally, so it is released even when write throws. That
				// IOException then reaches the catch below, and the method returns false.
				OutputStreamWriter outstream = new OutputStreamWriter(new FileOutputStream(path), encoding);
				try {
					XMLWriter writer = new XMLWriter(outstream, outFmt);
					writer.write(doc);
					writer.close();
				} finally {
					outstream.close();
				}
				return importStatus;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			importStatus = false;
		}

		return importStatus;
	}

	/**
	 * Only templates whose file lies inside projectXML and was deleted are passed on. A record
	 * whose file could not be removed stays in the database, and the DAO's count is returned
	 * unchanged.
	 */
	public int deleteTemplate(List<ProjectTemplateDto> deleteList) {
		List<ProjectTemplateDto> finallyList = new ArrayList<ProjectTemplateDto>();
		String tempUrl = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML/project_";
		File baseDir = new File(FlexContext.getHttpRequest().getRealPath("/") + "/projectXML");
		for (ProjectTemplateDto dto : deleteList) {
			// Canonical resolution catches a stored name with enough ".." segments to climb out of
			// projectXML. That entry is skipped and its record is kept.
			if (!isWithinDir(baseDir, new File(tempUrl + dto.getFileName()))) {
				continue;
			}
			if (FileUtil.deleteFile(tempUrl + dto.getFileName())) {
				finallyList.add(dto);
			}
		}
		return dao.deleteTemplate(finallyList);
	}

	public boolean saveXML(byte[] dataByte, String storeName, String fileName) {
		File file = null;
		FileOutputStream fop = null;
		String dir = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML";
		// The callers pass a name ending in ".xml", so the raw upload, even an MPP file, is first
		// written under an .xml name.
		String path = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML/project_" + fileName;
		// Static, so every instance shares it and the last saveXML call of any instance wins.
		// importPlan builds the path itself from the file name it passed to saveXML.
		PROJECTFILENAME = path;
		
		file = new File(dir);
		Boolean importStatus = true;
		try {
			if (!file.exists()) {
				importStatus = file.mkdirs();
			}
			file = new File(path);
			if (!file.exists()) {
				importStatus = file.createNewFile();
			}
			// When the file already existed, importStatus holds the folder step's result, and the
			// bytes overwrite the old content.
			if (importStatus) {
				fop = new FileOutputStream(file);
				fop.write(dataByte);
				fop.flush();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			importStatus = false;
		} finally {
			try {
				if (fop != null) {
					fop.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//由mpp格式转换为xml格式
		if (importStatus && storeName.indexOf(".mpp") > 0) {
			ProjectReader reader = new MPPReader();
			try {
				ProjectFile _project = reader.read(path);
				ProjectWriter writer = new MSPDIWriter();
				try {
					// Swapping the extension of project_X.xml gives the same path, so the MSPDI
					// XML overwrites the raw MPP bytes in place, and callers find the converted
					// file under the name they chose.
					path = path.substring(0, path.lastIndexOf(".")) + ".xml";
					writer.write(_project, path);
				} catch (IOException ioe) {
					throw ioe;
				}
			} catch (MPXJException mpxje) {
				try {
					throw mpxje;
				} catch (MPXJException e) {
					e.printStackTrace();
				}
				importStatus = false;
			} catch (Exception e) {
				e.printStackTrace();
				importStatus = false;
			}
		}
		return importStatus;
	}
	
	/**
	 * Returns 1 when the file is saved and the record is added, otherwise -1. The record's display
	 * name is the uploaded name.
	 */
	public int importXml(byte[] dataByte, String name) {
		int bak = -1;
		String fileName = UUUid.getUUID() + ".xml";
		if (saveXML(dataByte, name, fileName)) {
			// The template is tied to the project held in the login session, and a null project ID
			// would throw NullPointerException here.
			if (dao.addProjectTemplet(LoginSession.getinstance().getLoginUserSummary().getProjectID().toString(),
					fileName, name) > 0) {
				bak = 1;
			} else {
				bak = -1;
			}
		}
		return bak;
	}
	
	public ExportFileDto exportFiles(List<ProjectTemplateDto> exportList) {
		
		File file_in = null;
		File file_out = null;
		
		String path = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML/";
		String exportId = UUUid.getUUID();
		String zipPath = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML/zip_" + exportId + "/";
		List<FileOutputStream> outEmpty = new ArrayList<FileOutputStream>();
		int index = 0;
		ExportFileDto returndto = new ExportFileDto();
		try{
			// Each export gets its own zip_<uuid> folder, so concurrent exports never share files.
			for(ProjectTemplateDto dto : exportList) {
				file_in = new File(path+"project_"+dto.getFileName());
				file_out = new File(zipPath);
				boolean importStatus = true;
				// create the zip directory if it does not exist yet
				if (!file_out.exists()) {
					importStatus = file_out.mkdirs();
				}
				// append ".xml" to the name if it lacks it
				if(dto.getName() != null && !"".equals(dto.getName()) && dto.getName().lastIndexOf(".xml") < 0){
					dto.setName(dto.getName() + ".xml");
				}

				// The index prefix keeps templates with the same display name apart. For example,
				// index 2 and name "plan" give doc_2plan.xml.
				file_out = new File(zipPath+"doc_"+index+dto.getName());
				if (!isWithinDir(new File(path), file_in) || !isWithinDir(new File(zipPath), file_out)) {
					// The index still advances for a skipped entry, so every prefix matches the
					// entry's position in exportList.
					index++;
					continue;
				}
				if (!file_out.exists()) {
					importStatus = file_out.createNewFile();
				}
				if(importStatus) {
					this.fileChannelCopy(file_in, file_out);
				}
				index++;
				
			}
			
			// The archive is written beside the zip folder rather than inside it, so the archive never
			// packs itself. The folder's entry is "/" and the files sit flat under it.
			zip(path+"DOC_"+exportId+".zip",new File(zipPath));
			file_out = new File(path+"DOC_"+exportId+".zip");
			// The whole archive is read into memory before the zip file and the temporary folder
			// are deleted. On any exception, the dto is returned without content.
			byte[] content = getContent(file_out);
			// The client always receives the fixed name DOC.zip, whatever the exportId.
			returndto.setFileName("DOC.zip");
			returndto.setFileContent(content);
			deleteAllFilesOfDir(file_out);
			deleteAllFilesOfDir(new File(zipPath));
			return returndto;
		}catch(Exception e){
			e.printStackTrace();
		}
		return returndto;
	}
	
	/**
	 * Canonical paths resolve ".." and links. The appended separator stops a sibling such as
	 * projectXML2 from matching projectXML, and the folder itself never counts as inside. An
	 * IOException is treated as outside.
	 */
	private boolean isWithinDir(File dir, File f) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Lines are joined with their separators dropped, and FileReader decodes with the platform
	 * charset. The buffer is sized to the file's byte length, and the elapsed time is printed.
	 */
	public String loadAFileToStringDE3(File f) throws IOException {
	    long beginTime = System.currentTimeMillis();
	    BufferedReader br = null;
	    String ret = null;
	    try {
	        br = new BufferedReader(new FileReader(f));
	        String line = null;
	        StringBuffer sb = new StringBuffer((int) (f.length()));

	        while ((line = br.readLine()) != null)
	            sb.append(line);

	        ret = sb.toString();

	    } finally {
	        if (br != null)
	            try {
	                br.close();
	            } catch (Exception ignore) {
	            }
	    }

	    long endTime = System.currentTimeMillis();
	    System.out.println("方法3用时" + (endTime - beginTime) + "ms");
	    return ret;
	}
	
	public void fileChannelCopy(File s, File t) {

		FileInputStream fi = null;

		FileOutputStream fo = null;

		FileChannel in = null;

		FileChannel out = null;

		try {

			fi = new FileInputStream(s);

			fo = new FileOutputStream(t);

			in = fi.getChannel();//得到对应的文件通道

			out = fo.getChannel();//得到对应的文件通道

			// A single transferTo call copies from position 0 for the source's size. Any
			// IOException is only printed, so the caller cannot tell that the copy failed.
			in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道

		} catch (IOException e) {

			e.printStackTrace();

		}finally{

			try {

				if (fi != null) {
					fi.close();
				}

				if (in != null) {
					in.close();
				}

				if (fo != null) {
					fo.close();
				}

				if (out != null) {
					out.close();
				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}
	
	// 使用ZIP格式压缩文件 
	private void zip(String zipFileName, File inputFile) throws Exception { 
		ZipOutputStream out = new ZipOutputStream( 
		new FileOutputStream(zipFileName)); 
		try {
		zip(out, inputFile, ""); 
		System.out.println("zip done"); 
		} finally {
		out.close(); 
		}
	 } 

	// 使用ZIP格式压缩文件 
	private void zip(ZipOutputStream out, File f, String base) throws Exception { 
		if (f.isDirectory()) { 
		File[] fl = f.listFiles(); 
		out.putNextEntry(new ZipEntry(base + "/")); 
		// At the top level base stays empty, so the children are named by their bare file name.
		// Deeper down, a folder "sub" gets the entry "sub/" and its children become "sub/name".
		base = base.length() == 0 ? "" : base + "/"; 
		for (int i = 0; i < fl.length; i++) { 
		zip(out, fl[i], base + fl[i].getName()); 
		} 
		} else { 
		out.putNextEntry(new ZipEntry(base)); 
		FileInputStream in = new FileInputStream(f); 
		try {
		System.out.println(base); 
		int b; 
		// Copies one byte per read call from an unbuffered stream.
		while ( (b = in.read()) != -1) { 
		out.write(b); 
		}
		} finally {
		in.close(); 
		}
		} 
	 } 
	
	public byte[] getContent(File file) throws IOException {
		long fileSize = file.length();
		// Returns null for a file over Integer.MAX_VALUE bytes, because no array can hold it.
		if (fileSize > Integer.MAX_VALUE) {
			System.out.println("file too big...");
			return null;
		}
		FileInputStream fi = new FileInputStream(file);
		try {
		byte[] buffer = new byte[(int) fileSize];
		int offset = 0;
		int numRead = 0;
		// The loop is needed because read may return fewer bytes than asked. It stops when the
		// buffer is full or at end of file (-1). An empty file gives a zero-length array without
		// entering the loop.
		while (offset < buffer.length&& (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
			offset += numRead;
		}
		// 确保所有数据均被读取
		
		if (offset != buffer.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}
		return buffer;
		} finally {
		fi.close();
		}
	}
	
	/**
	 * Depth-first: a plain file is deleted at once, and a folder only after its contents. A
	 * missing path is ignored, and failed deletes are not reported.
	 */
	public void deleteAllFilesOfDir(File path) {
		
			if (!path.exists())
	
					return;
	
			if (path.isFile()) {
	
					path.delete();
	
					return;
	
			}
	
			File[] files = path.listFiles();
	
			for (int i = 0; i < files.length; i++) {
	
					deleteAllFilesOfDir(files[i]);
	
			}
	
			path.delete();
	
	}
	
	/**
	 * The caller passes the web root and the connection. The connection goes straight to the DAO,
	 * and nothing here commits or closes it.
	 */
	public void createProjectByXml(ProjectTable project,Connection conn,String path) throws Exception{
		String filePath = path + "/projectXML/project_" + project.getFileName();
		ImportXMLServiceImpl importXml = new ImportXMLServiceImpl();
		ProjectForXmlDto pmProject = importXml.xmlToProject(filePath);
		String userId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		project.setLoginUserid(userId);
		dao.insertTaskList(project, pmProject,conn);
	}
	
	/**
	 * @description:导入计划
	 * @param dataByte
	 * @param path
	 * @return
	 */
	public int importPlan(byte[] dataByte, String path) {
		int result = -1;
		String fileName = UUUid.getUUID()+ ".xml";
		// The upload name goes to saveXML as storeName, which decides whether the MPP conversion
		// runs.
		if (this.saveXML(dataByte, path, fileName)) {
			// The path rebuilt here is the one saveXML wrote, since fileName already ends in
			// ".xml".
			String filePath = FlexContext.getHttpRequest().getRealPath("/") + "/projectXML/project_" + fileName;
			ImportXMLServiceImpl importXml = new ImportXMLServiceImpl();
			ProjectForXmlDto pmProject = importXml.xmlToProject(filePath);
			ProjectTable project = new ProjectTable();
			String userId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
			project.setLoginUserid(userId);
			// Project id, manager and user all come from the login session, so the plan is
			// imported into the session's current project.
			project.setId(LoginSession.getinstance().getLoginUserSummary().getProjectID());
			project.setManager(LoginSession.getinstance().getLoginUserSummary().getManager());
			dao.insertImportPlan(project, pmProject);
			FileUtil.deleteFile(filePath);
			result = 1;
			// A file that cannot be read or imported throws instead. The temporary file is
			// deleted first.
			return 1;
		}
		return result;
	}

	/**
	 * @description:获得EPS树
	 * @return
	 */
	public List<EpsForPortDto> getAllEpsAndProject() {
		List<EpsForPortDto> tempAllEpsList = dao.getAllEps();
		List<EpsForPortDto> epsTree = new ArrayList<EpsForPortDto>();
		if(tempAllEpsList.size() > 0){
			EpsForPortDto root = new EpsForPortDto();
			for(EpsForPortDto pdDto:tempAllEpsList){
				// Each entry with a null parent becomes a root. For example, A(null), B(parent A)
				// and C(parent B) give [A[B[C]]]. An entry whose parent id matches no id in the
				// list is never attached, and the DAO's own objects are modified.
				if(pdDto.getParentId() == null){
					root = pdDto;
					root.setChildren(new ArrayList<EpsForPortDto>());
					initEpsTree(root,tempAllEpsList);
					epsTree.add(root);
				}
			}
			return epsTree;
		}
		return epsTree;
	}

	public List<EpsForPortDto> getAllEpsAndProject(String id) {
		// Returns the DAO's flat list for that id, with no tree built.
		List<EpsForPortDto> tempAllEpsList = dao.getAllEps(id);
		
		return tempAllEpsList;
	}

	@SuppressWarnings("unchecked")
	private void initEpsTree(EpsForPortDto root, List<EpsForPortDto> allList) {
		if(root.getChildren() == null){
			root.setChildren(new ArrayList<EpsForPortDto>());
		}
		for(EpsForPortDto tempDto:allList){
			// equals on the ids attaches every matching entry, so an entry listed twice is added
			// twice.
			if(tempDto.getParentId() != null && tempDto.getParentId().equals(root.getId())){
				root.getChildren().add(tempDto);
				initEpsTree(tempDto,allList);
			}
		}
	}


	/**
	 * @description:更新模板视图
	 * @param dto
	 * @return boolean
	 */
	public boolean updateTem(ProjectTemplateDto dto) {
		// A count of zero still counts as success. Only a negative DAO result returns false.
		if(dao.updateTem(dto) >= 0){
			return true;
		}else{
			return false;
		}
	}
}
