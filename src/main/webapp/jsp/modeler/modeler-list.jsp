<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 模型列表：/modeler/modelList.do 的各行（rows 为 JSON 字符串），部署、删除；已部署的流程定义转回模型 --%>
<% String m = request.getContextPath() + "/modeler/"; %>
<html>
<head><title>模型列表</title></head>
<body>
<h3>模型列表</h3>
<p><a href="<%=m%>createUI.do">新建模型</a></p>
<table border="1" cellspacing="0">
	<thead><tr><th>id</th><th>名称</th><th>key</th><th>版本</th><th>部署 id</th><th>创建</th><th>更新</th><th>操作</th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<p id="total"></p>
<form method="post" action="<%=m%>convertToModel.do">
	流程定义 id <input name="processDefinitionId"/> <button type="submit">转为模型并编辑</button>
</form>
<script>
	var m = '<%=m%>';
	var x = new XMLHttpRequest();
	x.open('GET', m + 'modelList.do?page=1&rows=100');
	x.onload = function () {
		var r = JSON.parse(x.responseText), rows = typeof r.rows == 'string' ? JSON.parse(r.rows) : r.rows, h = '';
		rows.forEach(function (o) {
			h += '<tr><td>' + o.id + '</td><td>' + o.name + '</td><td>' + o.key + '</td><td>' + o.version + '</td><td>'
				+ o.deploymentId + '</td><td>' + o.createTime + '</td><td>' + o.updateTime + '</td><td>'
				+ '<a href="' + m + 'deploy.do?modelId=' + o.id + '">部署</a> <a href="' + m + 'delete.do?modelId=' + o.id + '">删除</a></td></tr>';
		});
		document.getElementById('rows').innerHTML = h;
		document.getElementById('total').innerHTML = '共 ' + r.total + ' 个';
	};
	x.send();
</script>
</body>
</html>
