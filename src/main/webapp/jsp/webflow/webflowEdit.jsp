<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 网页流程设计器：webFlowData 为设计器 JSON（props、states、paths），可保存（/jsflow/saveProcessDefintion.do）、
     部署（/jsflow/deployProcessDefintion.do）或部署并生成菜单；下方按 JSON 画出流程 --%>
<% String j = request.getContextPath() + "/jsflow/";
	Object data = request.getAttribute("webFlowData");
	String flowData = data == null ? "{\"props\":{},\"states\":{},\"paths\":{}}" : data.toString().replace("&", "&amp;").replace("<", "&lt;"); %>
<html>
<head><title>流程设计</title><script src="<%=request.getContextPath()%>/jsp/webflow/webflow.js"></script></head>
<body>
<h3>流程设计 ${flowName}</h3>
<p>保存的定义 id：${processDefintionId}　流程定义 id：${activitiDefintionId}　部署 id：${deploymentId}
	<a href="<%=j%>toListDefintion.do">定义列表</a></p>
<form method="post" action="<%=j%>saveProcessDefintion.do" target="out">
	<textarea name="flowdata" id="flowdata" rows="12" cols="120" onchange="show()"><%=flowData%></textarea><br/>
	资源名 <input name="flowName" value="${flowName}"/>
	<input type="hidden" name="processDefintionId" value="${processDefintionId}"/>
	<button type="submit">保存</button>
	<button type="submit" formaction="<%=j%>deployProcessDefintion.do">部署</button>
	菜单名 <input name="workflowName"/>
	<button type="submit" formaction="<%=j%>deployWebFlowProcessDefinitionAndGenerateMenu.do">部署并生成菜单</button>
</form>
<iframe name="out" width="100%" height="40"></iframe>
<svg id="flow" width="1200" height="600"></svg>
<script>
	function show() { try { drawWebFlow(document.getElementById('flow'), JSON.parse(document.getElementById('flowdata').value)); } catch (e) {} }
	show();
</script>
</body>
</html>
