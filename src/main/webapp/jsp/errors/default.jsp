<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- CustomExceptionHandler：name 为错误名称，msg 为说明 --%>
<html>
<head><title>错误</title></head>
<body>
<h3 id="name">${name}</h3>
<p id="msg">${msg}</p>
</body>
</html>
