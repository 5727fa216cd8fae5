<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="flow" uri="/WEB-INF/flow.tld" %>
<%-- 办理任务：表单由 doTaskPage 生成，提交到 process/completeTask.do；附件上传、下一步处理人 --%>
<% String c = request.getContextPath(); %>
<html>
<head><title>办理任务</title><base href="<%=c%>/"/></head>
<body>
<h3>办理任务 ${taskId}</h3>
<flow:doTaskPage taskId="${taskId}" isFrist="${isFrist}"/>
<p>
	下一步处理人 id（逗号分隔）<input id="nextIds"/>
	<a href="config/getNextStepUser.do?type=0&taskId=${taskId}" target="out">建议的处理人</a>
	<a href="filetable/fileinfo.do?processInstanceId=${processInstanceId}&taskId=${taskId}" target="out">附件</a>
	<a href="process/myOwnerTasklayout.do">我的待办</a>
</p>
<form method="post" action="filetable/uploadFile.do" enctype="multipart/form-data" target="out">
	<input type="hidden" name="processInstanceId" value="${processInstanceId}"/><input type="hidden" name="taskId" value="${taskId}"/>
	附件 <input type="file" name="file"/> <button type="submit">上传</button>
</form>
<iframe name="out" width="100%" height="200"></iframe>
<script>
	function send(type) {
		var form = document.getElementById('form');
		if (!form) return;
		document.getElementById('taskOptType').value = type;
		var next = document.getElementById('nextIds').value;
		if (next) document.getElementById('sysNextOperationIds').value = next;
		form.target = 'out';
		form.submit();
	}
	['next', 'svnsumbit'].forEach(function (id) { var a = document.getElementById(id); if (a) a.onclick = function () { send('next'); }; });
	var s = document.getElementById('save'); if (s) s.onclick = function () { send('save'); };
</script>
</body>
</html>
