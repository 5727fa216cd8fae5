<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 网页流程设计器保存的流程定义：/jsflow/listDefintion.do 的各行（rows 为 JSON 字符串），编辑、部署、删除；新建 --%>
<% String j = request.getContextPath() + "/jsflow/"; %>
<html>
<head><title>流程定义</title></head>
<body>
<h3>流程定义（设计器）</h3>
<form method="post" action="<%=j%>toCreate.do">
	流程名 <input name="workflowName"/> 流程 key <input name="workflowCode"/> <button type="submit">新建</button>
</form>
<table border="1" cellspacing="0">
	<thead><tr><th>id</th><th>名称</th><th>key</th><th>资源名</th><th>保存时间</th><th>操作</th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<p id="total"></p>
<iframe name="out" width="100%" height="40"></iframe>
<script>
	var j = '<%=j%>';
	var x = new XMLHttpRequest();
	x.open('GET', j + 'listDefintion.do?page=1&rows=100');
	x.onload = function () {
		var r = JSON.parse(x.responseText), rows = typeof r.rows == 'string' ? JSON.parse(r.rows) : r.rows, h = '';
		rows.forEach(function (o) {
			h += '<tr><td>' + o.id + '</td><td>' + o.name + '</td><td>' + o.key + '</td><td>' + o.deploymentId + '</td><td>'
				+ o.createTime + '</td><td><a href="' + j + 'editDefintion.do?defintionId=' + o.id + '">编辑</a> '
				+ '<a target="out" href="' + j + 'depolyDefintion.do?defintionId=' + o.id + '">部署</a> '
				+ '<a target="out" href="' + j + 'delDefintion.do?defintionId=' + o.id + '">删除</a></td></tr>';
		});
		document.getElementById('rows').innerHTML = h;
		document.getElementById('total').innerHTML = '共 ' + r.total + ' 个';
	};
	x.send();
</script>
</body>
</html>
