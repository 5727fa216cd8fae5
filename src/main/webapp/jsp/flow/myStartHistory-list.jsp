<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 我发起的：列表（JSON）、查看、删除 --%>
<% String p = request.getContextPath() + "/process/"; %>
<html>
<head><title>我发起的</title></head>
<body>
<h3>我发起的</h3>
<form method="post" action="<%=p%>myStartHistory.do" target="out">
	流程 key <input name="processKey"/> 任务名称 <input name="taskName"/>
	<input type="hidden" name="page" value="1"/><input type="hidden" name="rows" value="20"/> <button type="submit">查询</button>
</form>
<form method="get" action="<%=p%>viewTask.do">流程实例 id <input name="processInstanceId"/> <button type="submit">查看</button></form>
<form method="post" action="<%=p%>deleteProcessInstance.do">流程实例 id <input name="id"/> <button type="submit">删除（连同表单、附件）</button></form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
