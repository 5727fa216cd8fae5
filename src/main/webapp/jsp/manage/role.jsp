<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 角色与角色目录管理：各表单提交到 /role/*.do，JSON 回复显示在下方 --%>
<% String r = request.getContextPath() + "/role/"; %>
<html>
<head><title>角色管理</title></head>
<body>
<h3>角色管理</h3>
<p>
	<a href="<%=r%>listRole.do?page=1&rows=20" target="out">角色列表</a>
	<a href="<%=r%>listRole2.do" target="out">目录与角色树</a>
	<a href="<%=r%>listAllRole.do" target="out">全部角色</a>
	<a href="<%=r%>getCatalogTree.do" target="out">目录树</a>
</p>
<form method="post" action="<%=r%>addOrUpdateRole.do" target="out">
	角色 id（空为新增）<input name="roleId"/> 名称 <input name="roleName"/> 键 <input name="roleKey"/>
	类型 <input name="type"/> 目录 id <input name="catalogParentId"/> <button type="submit">保存角色</button>
</form>
<form method="post" action="<%=r%>deleteRole.do" target="out">角色 id <input name="roleId"/> <button type="submit">删除角色</button></form>
<form method="post" action="<%=r%>addOrUpdateCatalog.do" target="out">
	目录 id（空为新增）<input name="catalogId"/> 名称 <input name="catalogName"/> 键 <input name="catalogKey"/>
	上级目录 id（顶级为 root）<input name="catalogParentId" value="root"/> <button type="submit">保存目录</button>
</form>
<form method="post" action="<%=r%>deleteCatalog.do" target="out">目录 id <input name="catalogId"/> <button type="submit">删除目录</button></form>
<form method="post" action="<%=r%>getUserTree.do" target="out">角色 id <input name="id"/> <button type="submit">角色的用户树</button></form>
<form method="post" action="<%=r%>saveUserMapping.do" target="out">
	角色 id <input name="roleId"/> 用户节点（JSON，如 [{"id":"…","attributes":{"nodeType":"u"}}]）<input name="nodes" size="60"/>
	<button type="submit">保存角色用户</button>
</form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
