<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="flow" uri="/WEB-INF/flow.tld" %>
<%-- 流程定义：上传部署 BPMN、列表、删除；节点办理人配置；启动表单预览（参数 processDefineId） --%>
<% String c = request.getContextPath(); %>
<html>
<head><title>流程定义</title></head>
<body>
<h3>流程定义</h3>
<form method="post" action="<%=c%>/processDefinition/deploy.do" enctype="multipart/form-data" target="out">
	BPMN 文件（.bpmn / .bpmn20.xml）<input type="file" name="myfiles"/> <button type="submit">部署</button>
</form>
<form method="post" action="<%=c%>/processDefinition/list.do" target="out">
	名称 <input name="processName"/> <input type="hidden" name="page" value="1"/><input type="hidden" name="rows" value="20"/>
	<button type="submit">流程定义列表</button>
</form>
<form method="post" action="<%=c%>/processDefinition/delete.do">部署 id <input name="deploymentId"/> <button type="submit">删除（连同流程实例）</button></form>
<form method="post" action="<%=c%>/config/taskkeys.do" target="out">流程定义 id <input name="processDefinitionId"/> <button type="submit">节点与办理人配置</button></form>
<form method="post" action="<%=c%>/config/addConfig.do" target="out">
	流程 key <input name="processdefineid"/> 节点配置 JSON（如 {"usertask2":{"type":"1","userId":"…"}}）<input name="content" size="60"/>
	可查看角色 id <input name="viewer"/> <button type="submit">新增配置</button>
</form>
<form method="post" action="<%=c%>/config/updateConfig.do" target="out">
	配置 id <input name="id"/> 流程 key <input name="processdefineid"/> 节点配置 JSON <input name="content" size="60"/>
	可查看角色 id <input name="viewer"/> <button type="submit">修改配置</button>
</form>
<form method="get" action="<%=c%>/processDefinition/listlayout.do">流程定义 id <input name="processDefineId"/> <button type="submit">启动表单预览</button></form>
<% if (request.getParameter("processDefineId") != null) { %>
<flow:initStartPage processDefineId="${param.processDefineId}"/>
<% } %>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
