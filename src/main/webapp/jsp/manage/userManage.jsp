<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 用户、部门、主题、用户设置管理：各表单提交到 /user/*.do，JSON 回复显示在下方 --%>
<% String u = request.getContextPath() + "/user/"; %>
<html>
<head><title>用户管理</title></head>
<body>
<h3>用户管理</h3>
<p>
	<a href="<%=u%>listUsers.do?page=1&rows=20" target="out">用户列表</a>
	<a href="<%=u%>queryAllOrganization.do" target="out">部门树</a>
	<a href="<%=u%>queryOrganizationByParentId.do?id=0" target="out">顶级部门</a>
	<a href="<%=u%>loadThemes.do" target="out">主题</a>
	<a href="<%=u%>getUserSetting.do" target="out">消息提醒设置</a>
	<a href="<%=u%>syncUserList.do" target="out">批量同步用户</a>
</p>
<form method="post" action="<%=u%>addOrUpdateUser.do" target="out">
	用户 id（空为新增）<input name="userId"/> 用户名 <input name="userName"/> 姓名 <input name="realName"/>
	密码 <input type="password" name="password"/> 邮箱 <input name="email"/>
	部门 id（逗号分隔）<input name="departmentIds"/> 角色 id（逗号分隔）<input name="roleIds"/>
	<button type="submit">保存用户</button>
</form>
<form method="post" action="<%=u%>deleteUser.do" target="out">用户 id <input name="userId"/> <button type="submit">删除用户</button></form>
<form method="post" action="<%=u%>syncUser.do" target="out">用户 id <input name="userId"/> <button type="submit">同步用户</button></form>
<form method="post" action="<%=u%>listUsernames.do" target="out">姓名 <input name="key"/> <button type="submit">按姓名查找</button></form>
<form method="post" action="<%=u%>addOrUpdateDepartment.do" target="out">
	部门 id（空为新增）<input name="departmentId"/> 名称 <input name="departmentName"/> 排序 <input name="orderIndex"/>
	上级 id <input name="parentId"/> 层级 <input name="level"/> 上级层级 <input name="Parlevel"/>
	<button type="submit">保存部门</button>
</form>
<form method="post" action="<%=u%>deleteDepartment.do" target="out">部门 id <input name="departmentId"/> <button type="submit">删除部门</button></form>
<form method="post" action="<%=u%>listProjectUser.do" target="out">项目 id <input name="projectId"/> <button type="submit">项目用户</button></form>
<form method="post" action="<%=u%>saveTheme.do" target="out">
	主题 id <input name="themeTypeId"/> 记住（0）<input name="rememberSelect" value="0"/> <button type="submit">设置主题</button>
</form>
<form method="post" action="<%=u%>setUserSetting.do" target="out">消息提醒（1 开，0 关）<input name="flag"/> <button type="submit">保存设置</button></form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
