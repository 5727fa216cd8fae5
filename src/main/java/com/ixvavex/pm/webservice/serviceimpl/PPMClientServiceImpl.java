/*
 * Starts a plan-change approval flow for one project in three stages. First it exports the
 * project's plan as an XML document, sends it over a socket to the host and port named in the flow
 * properties, and reads back an int status and a UTF string. Only when the status is 1 does it
 * build the flow XML, with that string as the file field, and call startFlowByKey through an XFire
 * client signed by WSTOFlowCenterHandler. If the reply contains the expected success text, it sets
 * both the plan status and the project status to 2 in one JDBC transaction and returns success.
 * Every other path returns fail.
 */
package com.ixvavex.pm.webservice.serviceimpl;

import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.ProjectManageDao;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.impl.ProjectManageDaoImpl;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.service.impl.ExportProjectToXml;
import com.ixvavex.pm.webservice.dto.PlanChangeFlowDto;
import com.ixvavex.pm.webservice.service.PPMCilentService;
import com.ixvavex.pm.webservice.service.WSTOFlowCenterHandler;
import com.ixvavex.pm.webservice.util.ClientSocket;
import com.ixvavex.pm.webservice.util.LoadFlowConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.codehaus.xfire.client.Client;
import org.dom4j.Document;
import org.dom4j.io.XMLWriter;
import org.hibernate.Session;

public class PPMClientServiceImpl implements PPMCilentService {
	/** 对外公开的Token */
	private static final String IN_FLOWCENTER_PUBLIC_TOKE = "CRMWS";
	/** 私有的私钥 */
	private static final String IN_FLOWCENTER_PRIVATE_TOKE = com.ixvavex.security.ws.WSAuthenticationHandler.IN_FLOWCENTER_PRIVATE_TOKE;
	
	/**
	 * Socket client for the call in progress; it is kept in a field so the finally block of
	 * startPlanChangeFlow can close its output stream.
	 */
	private  ClientSocket cs=null;
	private MainDAO mainDao = new MainDAOImpl();
	private ExportProjectToXml export = new ExportProjectToXml();
	@Override
	public String startPlanChangeFlow(PlanChangeFlowDto changeDto){
		Document document = export.createDocByProjectId(changeDto.getProjectId(), "plan");
		LoadFlowConfig loadFlowConfig = new LoadFlowConfig();
		// The properties must provide IP, PORT and planChange. A missing or non-numeric PORT makes
		// parseInt throw NumberFormatException, which the outer catch prints before the method
		// returns fail.
		Properties proper = loadFlowConfig.loadProperties();
		String backStr = "fail";
		try {
			String cilentIP = proper.getProperty("IP");
			int cilentPORT = Integer.parseInt(proper.getProperty("PORT"));
			cs = new ClientSocket(cilentIP, cilentPORT);
			try
			{
				// A failed connect is only logged; the method still goes on to send the payload.
				cs.CreateConnection();
				System.out.println("socket连接服务器成功!");
			}catch(Exception e){System.out.println("socket连接服务器失败!");
			}
			
			byte[] payload = getUploadSource(null, document, true);
			cs.sendMessage("项目计划.xml", payload.length, payload);
			if(cs!=null){
			DataInputStream inputStream=null;
			try {
				inputStream = cs.getMessageStream();
			} catch (Exception e) {
				System.out.print("接收消息缓存错误\n");
			}
			// flag starts at 0. If getMessageStream failed, inputStream is null, readInt throws
			// NullPointerException, the catch logs it and no flow is started. If readInt succeeds
			// but readUTF fails, flag keeps the value read while utfString stays empty.
			int flag = 0;
			String utfString = "";
			try {
				flag = inputStream.readInt();
				utfString = inputStream.readUTF();
				System.out.println(flag+"接收消息===========================Client============================"+utfString);
			} catch (Exception e) {
				System.out.println("接收消息错误\n");
			}
			if(flag==1)
				{
				    String cilentUrl = proper.getProperty("planChange");
					Client client = new Client(new URL(cilentUrl));
					changeDto.setUtfStr(utfString);
					// The new UUID is set before getFlowXMl runs, so the no element and the fourth
					// invoke argument carry the same value.
					changeDto.setNo(UUUid.getUUID());	
					String xmlString = getFlowXMl(changeDto);			
					String sign = IN_FLOWCENTER_PUBLIC_TOKE;
					// The signature is MD5(MD5(public token) + MD5(private token)); the handler
					// sends it along with the public token.
					sign = MD5Util.MD5(MD5Util.MD5(sign)+MD5Util.MD5(IN_FLOWCENTER_PRIVATE_TOKE));
					client.addOutHandler(new WSTOFlowCenterHandler(IN_FLOWCENTER_PUBLIC_TOKE, sign));
					Object[] results = client.invoke("startFlowByKey", new Object[] { "PlanChangeProcess", changeDto.getReportor(), "start", changeDto.getNo(), changeDto.getProjectId(), xmlString });
					System.out.println("--back----"+results[0]+"----end--");
					// Success is detected by a substring match on the text of the first result;
					// any other reply leaves backStr at fail.
					if (results[0].toString().contains("操作成功")) {
						Session session = HibernateSessionFactory.getSessionFactory().openSession();
						Connection conn = null;
						try {
							conn = session.connection();
							// Auto-commit is off so the two status updates commit together, or
							// roll back together on SQLException.
							conn.setAutoCommit(false);
							// The project status changes only when the plan status update reports
							// true; commit runs in both cases.
							if(mainDao.changeProjectPlanStatus(conn, changeDto.getProjectId(), "2"))
							{
								ProjectManageDao dao = new ProjectManageDaoImpl();
								dao.changeProjectStatus(conn,changeDto.getProjectId() , "2");
								backStr="success";
							}
							conn.commit();
						} catch (SQLException e) {
							try {
								conn.rollback();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
						finally{
							closeSession(null,null,conn,session);
						}
					}
				}
		}
		} catch (Exception e) {
			// Socket, URL, invocation and parsing failures all land here and are only printed. The
			// method then returns backStr, which is fail unless the status update had already set
			// success.
			e.printStackTrace();
		}finally{	
			try {
				if(cs!=null&&cs.getOut()!=null)
				cs.getOut().close();
			} catch (IOException e) {
			e.printStackTrace();

		}
		}
		return backStr;
	}
	
	/**
	 * startPlanChangeFlow calls this only with way set to true. In that case filePath is ignored
	 * and dom4j's XMLWriter writes the document into the byte array that becomes the socket
	 * payload.
	 */
	private byte[] getUploadSource(String filePath,Document document,boolean way) throws Exception {
		byte[] byteArr=(byte[])null;
		if(way){//直接序列化文档，不读取文件
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		XMLWriter xmlWriter = new XMLWriter(byteOut );
		xmlWriter.write(document);
		 byteArr=byteOut.toByteArray();
		}else{
		File fi = new File(filePath);
		System.out.println("文件长度:"+(int)fi.length());
		DataInputStream fis = new DataInputStream(
				new BufferedInputStream(new FileInputStream(filePath)));
		byteArr = new byte[8192];
		int read=0;
		do {
		  if(fis!=null){
		   read=fis.read(byteArr);
		  }
		 }while(read!=-1);
		 fis.close();
		}
		return byteArr;
	}
	
	/**
	 * Builds the flow request by string concatenation: the header elements flowKey, userId,
	 * projectId, optType and no, then six fields. The last field is a File field with an empty key
	 * that carries the socket reply. Every DTO value goes through escapeXml, so a null getter
	 * result is written as the text null. Returns an empty string if anything throws.
	 */
	public String getFlowXMl(PlanChangeFlowDto changeDto){
		try {
			StringBuffer xmlb = new StringBuffer(64);
			xmlb.append("<root>");
			xmlb.append("<flowKey>").append("PlanChangeProcess").append("</flowKey>");
			xmlb.append("<userId>").append(escapeXml(changeDto.getReportor())).append("</userId>");
			xmlb.append("<projectId>").append(escapeXml(changeDto.getProjectId())).append("</projectId>");
			xmlb.append("<optType>").append("start").append("</optType>");
			xmlb.append("<no>").append(escapeXml(changeDto.getNo())).append("</no>");
			xmlb.append("<fields>");
			xmlb.append("<field>");
			xmlb.append("<key>").append("SYS_TASKNAME").append("</key>");
			xmlb.append("<type>").append("String").append("</type>");
			xmlb.append("<data>").append(escapeXml(changeDto.getTaskName())).append("</data>");
			xmlb.append("</field>");
			xmlb.append("<field>");
			xmlb.append("<key>").append("Applicant").append("</key>");
			xmlb.append("<type>").append("String").append("</type>");
			xmlb.append("<data>").append(escapeXml(changeDto.getReportor())).append("</data>");
			xmlb.append("</field>");
			xmlb.append("<field>");
			xmlb.append("<key>").append("ApplicDate").append("</key>");
			xmlb.append("<type>").append("String").append("</type>");
			xmlb.append("<data>").append(escapeXml(changeDto.getReportDate())).append("</data>");
			xmlb.append("</field>");
			xmlb.append("<field>");
			xmlb.append("<key>").append("ChangeContent").append("</key>");
			xmlb.append("<type>").append("String").append("</type>");
			xmlb.append("<data>").append(escapeXml(changeDto.getChangeContent())).append("</data>");
			xmlb.append("</field>");
			xmlb.append("<field>");
			xmlb.append("<key>").append("ChangeReason").append("</key>");
			xmlb.append("<type>").append("String").append("</type>");
			xmlb.append("<data>").append(escapeXml(changeDto.getChangeReason())).append("</data>");
			xmlb.append("</field>");
			xmlb.append("<field>");
			xmlb.append("<key>").append("").append("</key>");
			xmlb.append("<type>").append("File").append("</type>");
			xmlb.append("<data>").append(escapeXml(changeDto.getUtfStr())).append("</data>");
			xmlb.append("</field>");
			xmlb.append("</fields>");
			xmlb.append("</root>");
			return xmlb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * null becomes the text "null". Example: a<b & "c" gives a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Covers the five XML special characters; every other character is copied unchanged.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * 关闭数据库连接对象
	 * @param rset 结果集ResultSet
	 * @param stmt Statement
	 * @param conn 数据库连接
	 */
	public void closeSession(ResultSet rset,Statement stmt,Connection conn,Session session)
	{
		// Closes in this order: result set, statement, connection, session. A failure on one close
		// is printed and does not stop the later closes.
		if(rset!=null)
		{
			try 
			{
			    rset.close();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
		if(stmt!=null)
		{
			try 
			{
			    stmt.close();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
		if(conn!=null)
		{
			try 
			{
			    conn.close();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
		// The session is closed only while it is still open, so a caller may pass one that is
		// already closed.
		if(session!=null && session.isOpen())
		{
			session.close();
		}
	}
}
