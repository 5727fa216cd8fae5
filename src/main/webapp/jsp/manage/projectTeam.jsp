<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 项目团队：项目、项目成员、项目角色成员、同步，TC 首页数据；各表单提交到 /project/*.do --%>
<% String p = request.getContextPath() + "/project/"; %>
<html>
<head><title>项目团队</title></head>
<body>
<h3>项目团队</h3>
<p>
	<a href="<%=p%>listProject.do" target="out">项目列表</a>
	<a href="<%=p%>listAllProjectTree.do" target="out">项目树</a>
	<a href="<%=p%>listAllProjectForSelect.do?userId=${sessionScope.userInfoBean.userId}" target="out">我的项目</a>
	<a href="<%=p%>projectTCList.do" target="out">TC 项目（会话）</a>
	<a href="<%=p%>projectModuleList.do" target="out">TC 项目（实时）</a>
	<a href="<%=p%>syncProjectList.do?projectType=0" target="out">同步 TC 项目</a>
	<a href="<%=p%>syncProjectList.do?projectType=1" target="out">同步 PPM 项目</a>
</p>
<form method="post" action="<%=p%>addOrUpdateProject.do" target="out">
	项目 id（空为新增）<input name="projectIdForProject"/> 名称 <input name="projectNameForProject"/>
	编号 <input name="projectCodeForProject"/> 上级 id <input name="parentIdForProject"/>
	类型（1 项目，0 目录）<input name="typeForProject"/> 状态 <input name="statusForProject"/>
	项目经理 id <input name="managerIdForProject"/> 开始 <input name="startTimeForProject"/> 结束 <input name="endTimeForProject"/>
	来源（0 TC，1 PPM）<input name="projectType"/> <button type="submit">保存项目</button>
</form>
<form method="post" action="<%=p%>listProject.do" target="out">名称 <input name="proName"/> <button type="submit">查找项目</button></form>
<form method="post" action="<%=p%>deleteProject.do" target="out">项目 id <input name="projectId"/> <button type="submit">删除项目</button></form>
<form method="post" action="<%=p%>syncProject.do" target="out">项目 id <input name="projectId"/> <button type="submit">同步项目</button></form>
<form method="post" action="<%=p%>saveProjectUser.do" target="out">
	项目 id <input name="projectId"/> 用户 id（逗号分隔）<input name="userIds"/> <button type="submit">添加成员</button>
	<button type="submit" formaction="<%=p%>deleteProjectUser.do">删除成员</button>
</form>
<form method="post" action="<%=p%>addOrUpdateProjectRoleUser.do" target="out">
	项目 id <input name="projectId"/> 角色 id <input name="roleId"/> 用户 id（逗号分隔）<input name="userIds"/>
	<button type="submit">设置项目角色成员</button>
	<button type="submit" formaction="<%=p%>deleteProjectRoleUser.do">删除项目角色</button>
	<button type="submit" formaction="<%=p%>listProjectRoleUser.do">项目角色成员</button>
</form>
<form method="post" action="<%=p%>getProjectDataInfo.do" target="out">
	TC 项目 id <input name="projectId"/> <button type="submit">需求/用例/缺陷</button>
	<button type="submit" formaction="<%=p%>getTPITotal.do">TPI</button>
	<button type="submit" formaction="<%=p%>getPcbDataInfo.do">PCB</button>
</form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
