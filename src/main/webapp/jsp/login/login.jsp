<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 流程平台登录：本地账号（口令 MD5 校验）或统一认证（CAS） --%>
<html>
<head><title>流程平台登录</title></head>
<body>
<h3>流程平台登录</h3>
<% if (request.getAttribute("logerr") != null) { %><p id="logerr">用户名或密码错误</p><% } %>
<form method="post" action="${pageContext.request.contextPath}/login/siteLogin.do">
	用户名 <input name="username"/> 密码 <input type="password" name="password"/>
	<button type="submit">登录</button>
</form>
<p><a href="<%= com.ixvavex.security.CasShiroRealm.casLoginUrl %>">统一认证登录</a></p>
</body>
</html>
