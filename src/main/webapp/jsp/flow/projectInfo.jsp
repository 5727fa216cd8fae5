<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 我的项目：参与的项目、各项目的待办数 --%>
<% String c = request.getContextPath(); %>
<html>
<head><title>我的项目</title></head>
<body>
<h3>我的项目</h3>
<form method="post" action="<%=c%>/config/queryProcessProjectByUserId.do" target="out">
	用户 id <input name="userId"/> 项目名称 <input name="projectName"/> <button type="submit">参与的项目</button>
</form>
<form method="post" action="<%=c%>/process/myProjectInfoOwnerTaskNum.do" target="out">
	项目 id <input name="projectId"/> <button type="submit">待办数</button>
</form>
<iframe name="out" width="100%" height="200"></iframe>
</body>
</html>
