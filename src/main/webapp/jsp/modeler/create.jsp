<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 新建模型：提交到 /modeler/create.do，之后转到 Activiti 的模型编辑器（/modeler/service/editor?id=…） --%>
<html>
<head><title>新建模型</title></head>
<body>
<h3>新建模型</h3>
<form method="post" action="${pageContext.request.contextPath}/modeler/create.do">
	名称 <input name="name"/> 说明 <input name="description"/> <button type="submit">创建并编辑</button>
</form>
<p><a href="${pageContext.request.contextPath}/modeler/list.do">模型列表</a></p>
</body>
</html>
