<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 某流程的全部实例（按可查看角色）；发起 --%>
<% String p = request.getContextPath() + "/process/"; String key = request.getParameter("processKey"); %>
<html>
<head><title>流程实例</title></head>
<body>
<h3>流程 <%=org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(key))%> 的实例</h3>
<% if ("isRelation".equals(request.getAttribute("isRelation"))) { %><p>您不是该流程第一个节点的办理人，暂不能发起。</p><% } %>
<form method="post" action="<%=p%>getAllProcessHistory.do" target="out">
	<input type="hidden" name="processKey" value="<%=org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(key))%>"/>
	任务名称 <input name="taskName"/> 项目 id <input name="projectId"/>
	<input type="hidden" name="page" value="1"/><input type="hidden" name="rows" value="20"/> <button type="submit">查询</button>
</form>
<form method="get" action="<%=p%>startwf.do">
	<input type="hidden" name="processKey" value="<%=org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(key))%>"/>
	流程菜单 id <input name="menuId"/> <button type="submit">发起</button>
</form>
<form method="get" action="<%=p%>viewTask.do">流程实例 id <input name="processInstanceId"/> <button type="submit">查看</button></form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
