<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head>
<%@ include file="DyPage.jspf" %>
<%
  TreeAdapter adapter = new TreeAdapter(request, response, "");
%>
<script>
TreePage = true;
<%=adapter.GenerateAddScript(cw)%>
<%=adapter.GenerateInsertScript(cw)%>
<%=TableAdapter.GenerateCheckRequired(cw)%>
<%=TableAdapter.GenerateCheckSingleRequired(cw)%>
</script>
</head>
<body>
<h3><%=functionName%></h3>
<form id="tableForm" method="post" action="<%=formUrl%>" target="resultFrame">
<input type="hidden" name="ParentID" value="<%=parentID%>">
<table id="tableObject" cellspacing="1" cellpadding="0" border="0">
<%=TreeAdapter.GenerateTitleTR(cw)%>
<%=adapter.GenerateDataTD(cw)%>
</table>
<script>initTree()</script>
<% if (cw.isBatchUpdate()) { %>
<p><input type="button" name="SaveButton" value="保存" onclick="SaveAll()"></p>
<% } %>
</form>
<iframe name="resultFrame" style="display:none"></iframe>
</body>
</html>
