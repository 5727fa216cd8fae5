<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 数据字典：字典类型（pid 0）及其下各项；各表单提交到 /dict/*.do --%>
<% String d = request.getContextPath() + "/dict/"; %>
<html>
<head><title>数据字典</title></head>
<body>
<h3>数据字典</h3>
<p>
	<a href="<%=d%>findDictAll.do" target="out">字典类型（分页）</a>
	<a href="<%=d%>findDictType.do" target="out">字典类型</a>
</p>
<form method="post" action="<%=d%>findDictAll.do" target="out">
	类型 id <input name="id"/> 类型键 <input name="name"/> <button type="submit">类型下的项</button>
</form>
<form method="post" action="<%=d%>sortDictItem.do" target="out">
	类型 id <input name="pid"/> 类型键 <input name="selType"/> <button type="submit">按排序号列出</button>
</form>
<form method="post" action="<%=d%>createDictItem.do" target="out">
	所属类型 id（空为新类型）<input name="pid"/> 类型键 <input name="name"/> 名称 <input name="selName"/> 值 <input name="selValue"/>
	备注 <input name="remark"/> 状态（1 启用，0 禁用）<input name="status" value="1"/> 排序 <input name="selSort"/>
	<button type="submit">新增</button>
</form>
<form method="post" action="<%=d%>updateDictItem.do" target="out">
	id <input name="id"/> 名称 <input name="selName"/> 值 <input name="selValue"/> 备注 <input name="remark"/>
	状态 <input name="status" value="1"/> 排序 <input name="selSort"/> <button type="submit">修改</button>
</form>
<form method="post" action="<%=d%>deleteDictItem.do" target="out">id <input name="id"/> <button type="submit">删除</button></form>
<form method="post" action="<%=d%>searchDictItem.do" target="out">名称 <input name="name"/> <button type="submit">查找</button></form>
<form method="post" action="<%=d%>getDictItemByKey.do" target="out">
	类型键 <input name="dictKey"/> 状态 <input name="status" value="1"/> <button type="submit">按键取项</button>
</form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
