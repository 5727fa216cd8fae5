<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 项目事务（任务树）：各表单提交到 /problem/*.do，JSON 回复显示在下方；删除后回到本页 --%>
<% String p = request.getContextPath() + "/problem/"; %>
<html>
<head><title>项目事务</title></head>
<body>
<h3>项目事务</h3>
<form method="post" action="<%=p%>getProblemlist.do" target="out">
	项目 id <input name="projectId"/> 上级事务 id（空为顶层）<input name="pid"/> 标题 <input name="title"/>
	<button type="submit">事务树表</button>
	<button type="submit" formaction="<%=p%>getProblemTree2.do">上级事务选择树</button>
	<button type="submit" formaction="<%=p%>getProblemgantt.do">甘特图数据</button>
	<a href="<%=p%>getProblemTree.do" target="out">当前项目的事务树</a>
</form>
<form method="post" action="<%=p%>saveOrUptProblem.do" target="out">
	事务 id（空为新增）<input name="id"/> 项目 id <input name="projectId"/> 标题 <input name="title"/>
	状态 <input name="blstates" value="0"/> 计划开始 <input name="starttime" placeholder="yyyy-MM-dd"/> 计划结束 <input name="endtime"/>
	实际开始 <input name="Actualstarttime"/> 实际结束 <input name="Actualendtime"/>
	上级 id（-1 为顶层）<input name="parentId" value="-1"/> 指派人 id <input name="assignus"/> 预计耗时 <input name="expectedtime"/>
	完成 % <input name="percompletion" value="0"/> 依赖事务 id（-1 为无）<input name="depend" value="-1"/> 序号 <input name="orderby"/>
	原项目 id <input name="oldProjectId"/> 原上级 id <input name="oldParentId"/>
	<button type="submit">保存</button>
</form>
<form method="post" action="<%=p%>getProblemById.do" target="out">
	事务 id <input name="id"/> <button type="submit">详情</button>
	<button type="submit" formaction="<%=p%>getProblemParentId.do">有无下级</button>
	<button type="submit" formaction="<%=p%>delProblem.do" formtarget="_self">删除</button>
</form>
<form method="post" action="<%=p%>updtProjectTask.do" target="out">
	事务 id <input name="id"/> 现上级 id <input name="pid"/> 项目 id <input name="projectId"/>
	升降级（1 升级，2 降级）<input name="flag"/> 或拖放：order <input name="order"/> point（append、top、bottom）<input name="point"/>
	目标事务 id <input name="tarId"/> <button type="submit">调整层级/顺序</button>
</form>
<form method="post" action="<%=p%>impProjecttask.do" target="out" enctype="multipart/form-data">
	项目 id <input name="impProject"/> 项目文件（.mpp 或 MS Project XML）<input type="file" name="file"/>
	<button type="submit">导入任务</button>
</form>
<iframe name="out" width="100%" height="300"></iframe>
</body>
</html>
