<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 我的待办：列表（JSON）、打开任务 --%>
<% String p = request.getContextPath() + "/process/"; %>
<html>
<head><title>我的待办</title></head>
<body>
<h3>我的待办</h3>
<% if ("1".equals(String.valueOf(request.getAttribute("isSucc")))) { %><p>提交成功</p><% } %>
<form method="post" action="<%=p%>myOwnerTasks.do" target="out">
	流程 key <input name="processKey"/> 任务名称 <input name="taskName"/> 项目 id <input name="projectId"/>
	发起日期 <input name="startTime1" placeholder="yyyy-MM-dd"/> 至 <input name="startTime2" placeholder="yyyy-MM-dd"/>
	<input type="hidden" name="page" value="1"/><input type="hidden" name="rows" value="20"/> <button type="submit">查询</button>
</form>
<form method="get" action="<%=p%>initCompleteTask.do">任务 id <input name="taskId"/> <button type="submit">办理</button></form>
<form method="get" action="<%=p%>viewTask.do">流程实例 id <input name="processInstanceId"/> <button type="submit">查看</button></form>
<form method="post" action="<%=p%>cancelApplication.do">
	流程实例 id <input name="processInstanceId"/> 任务 id <input name="taskId"/> <button type="submit">撤销申请（未提交的）</button>
</form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
