<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 首页：当前用户、菜单（会话 models）、TC 项目列表（会话 projectModulelist）、当前项目切换、退出 --%>
<html>
<head><title>流程平台</title></head>
<body>
<p>用户：<span id="user">${sessionScope.userInfoBean.nickName}</span>（${sessionScope.userInfoBean.userName}）
	主题：${sessionScope.styleTheme}
	当前项目：${sessionScope.CurrProjectName}
	<a href="${logoutUrl}">退出</a></p>
<h4>菜单</h4>
<ul id="menus"></ul>
<h4>项目</h4>
<ul id="projects"></ul>
<form method="post" action="${pageContext.request.contextPath}/login/changeProject.do" target="out">
	切换项目：ProjectId <input name="ProjectId"/> ProjectName <input name="ProjectName"/> ProjectCode <input name="ProjectCode"/>
	<button type="submit">切换</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/project/changeModel.do" target="out">
	切换模式（0 TC，1 PPM）：<input name="projectType"/> <button type="submit">切换</button>
</form>
<iframe name="out" width="100%" height="60"></iframe>
<script>
	var ctx = '${pageContext.request.contextPath}';
	function show(list, ul, label, link) {
		(list || []).forEach(function (m) {
			var li = document.createElement('li');
			li.innerHTML = link(m) ? '<a href="' + ctx + link(m) + '">' + label(m) + '</a>' : label(m);
			ul.appendChild(li);
			if (m.children) {
				var sub = document.createElement('ul');
				li.appendChild(sub);
				show(typeof m.children == 'string' ? JSON.parse(m.children) : m.children, sub, label, link);
			}
		});
	}
	show(${empty sessionScope.models ? '[]' : sessionScope.models}, document.getElementById('menus'),
		function (m) { return m.name; }, function (m) { return m.path; });
	show(${empty sessionScope.projectModulelist ? '[]' : sessionScope.projectModulelist}, document.getElementById('projects'),
		function (m) { return m.text + ' (' + m.id + ')'; }, function () { return null; });
</script>
</body>
</html>
