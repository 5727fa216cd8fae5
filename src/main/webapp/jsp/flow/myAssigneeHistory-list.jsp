<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 我经办的：列表（JSON，isreturn 为 true 时可召回）、召回、查看 --%>
<% String p = request.getContextPath() + "/process/"; %>
<html>
<head><title>我经办的</title></head>
<body>
<h3>我经办的</h3>
<form method="post" action="<%=p%>myAssigneeHistory.do" target="out">
	流程 key <input name="processKey"/> 任务名称 <input name="taskName"/> 状态（2 已结束）<input name="processState"/>
	<input type="hidden" name="page" value="1"/><input type="hidden" name="rows" value="20"/> <button type="submit">查询</button>
</form>
<form method="post" action="<%=p%>returnTask.do">
	当前任务 id（taskId）<input name="taskId"/> 我的节点（activityId）<input name="activityId"/> <button type="submit">召回</button>
</form>
<form method="get" action="<%=p%>viewTask.do">流程实例 id <input name="processInstanceId"/> <button type="submit">查看</button></form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
