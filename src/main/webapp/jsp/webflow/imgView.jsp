<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- 流程实例的流程图：webFlowData 为其定义的设计器 JSON，当前待办节点带 selected，标红 --%>
<html>
<head><title>流程图</title><script src="<%=request.getContextPath()%>/jsp/webflow/webflow.js"></script></head>
<body>
<svg id="flow" width="1200" height="600"></svg>
<script>drawWebFlow(document.getElementById('flow'), ${empty webFlowData ? '{}' : webFlowData});</script>
</body>
</html>
