<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 单据查询：附件按名称、项目、上传日期查询；下载、打包下载、删除 --%>
<% String f = request.getContextPath() + "/filetable/"; %>
<html>
<head><title>单据查询</title></head>
<body>
<h3>单据查询</h3>
<form method="post" action="<%=f%>queryDocumentSelect.do" target="out">
	文件名 <input name="documentName"/> 项目 id <input name="projectId"/>
	上传日期 <input name="startTime1" placeholder="yyyy-MM-dd"/> 至 <input name="startTime2" placeholder="yyyy-MM-dd"/>
	<input type="hidden" name="page" value="1"/><input type="hidden" name="rows" value="20"/> <button type="submit">查询</button>
</form>
<form method="get" action="<%=f%>downloadFile.do">附件 id <input name="id"/> <button type="submit">下载</button></form>
<form method="post" action="<%=f%>saveLoadFileInfo.do" target="out">
	附件 id（JSON 数组，如 ["…","…"]）<input name="detail" size="60"/> <button type="submit">选定</button>
	<a href="<%=f%>downloadMul.do">打包下载选定的</a>
</form>
<form method="post" action="<%=f%>deleteFile.do" target="out">
	附件（JSON，如 [{"id":"…","path":"…"}]）<input name="fileIds" size="60"/> <button type="submit">删除</button>
</form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
