<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="flow" uri="/WEB-INF/flow.tld" %>
<%-- 查看流程：表单值、附件、审批历史（viewTaskPage），流程图 --%>
<% String c = request.getContextPath(); %>
<html>
<head><title>查看流程</title><base href="<%=c%>/"/></head>
<body>
<h3>流程 ${processInstanceId}（${processKey}）</h3>
<flow:viewTaskPage processId="${processInstanceId}"/>
<p>
	<a href="filetable/fileinfo.do?processInstanceId=${processInstanceId}" target="out">附件</a>
	<a href="process/extendForm.do?processInstanceId=${processInstanceId}" target="out">扩展表单</a>
	<a href="process/getImage.do?processInstanceId=${processInstanceId}" target="out">流程图（运行中）</a>
</p>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
