<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="TestColumns.jspf" %>
<%
  // The example table: its rows live in the application scope, so a save shows on the next load.
  ArrayList rows;
  synchronized (application) {
    rows = (ArrayList) application.getAttribute("TestTableRows");
    if (rows == null) {
      rows = new ArrayList();
      for (int i = 0; i < PEOPLE.length; i++) {
        ValueBase row = new ValueBase(PEOPLE[i][0]);
        row.setRecord(record(i));
        rows.add(row);
      }
      application.setAttribute("TestTableRows", rows);
    }
    rows = new ArrayList(rows);
  }
  TableAdapter adapter = new TableAdapter(request, response, "");
  adapter.setTitle("表格示例");
  adapter.setFunctionName("员工列表");
  adapter.setFormUrl("TestTableSave.jsp");
  adapter.setFormAddUrl("TestTableSave.jsp");
  adapter.setFormEditUrl("TestTableSave.jsp");
  adapter.setFormDeleteUrl("TestTableSave.jsp");
  adapter.setBatchUpdate(!"N".equals(request.getParameter("batch")));
  adapter.GeneratePage(columns(), rows, "DyTable.jsp");
%>
