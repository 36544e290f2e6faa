<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ include file="TestColumns.jspf" %>
<%
  // Applies the posted rows to the example table by their flags.
  TableAdapter adapter = new TableAdapter(request, response, "");
  ColumnWrapper cw = adapter.getFormData();
  boolean missing = false;
  synchronized (application) {
    ArrayList rows = (ArrayList) application.getAttribute("TestTableRows");
    HashMap byKey = new HashMap();
    int nextKey = 1;
    for (int i = 0; i < rows.size(); i++) {
      ValueBase row = (ValueBase) rows.get(i);
      byKey.put(row.getKeyValue(), row);
      nextKey = Math.max(nextKey, Integer.parseInt(row.getKeyValue()) + 1);
    }
    for (int r = 0; r < cw.getRecordCount(); r++) {
      ValueBase posted = cw.getRecordAt(r);
      String flag = posted.getEditFlag();
      boolean known = byKey.containsKey(posted.getKeyValue());
      if ((ColumnBase.EDIT_FLAG_EDIT.equals(flag) || ColumnBase.EDIT_FLAG_DELETE.equals(flag)) && !known) {
        missing = true;
      }
    }
    for (int r = 0; r < cw.getRecordCount() && !missing; r++) {
      ValueBase posted = cw.getRecordAt(r);
      String flag = posted.getEditFlag();
      ValueBase row = (ValueBase) byKey.get(posted.getKeyValue());
      if (ColumnBase.EDIT_FLAG_ADD.equals(flag)) {
        row = new ValueBase("" + nextKey++);
        row.setRecord(rowValues(cw, r));
        rows.add(row);
      } else if (ColumnBase.EDIT_FLAG_EDIT.equals(flag)) {
        row.setRecord(rowValues(cw, r));
      } else if (ColumnBase.EDIT_FLAG_DELETE.equals(flag)) {
        rows.remove(row);
      }
    }
  }
  if (missing) {
    adapter.GenerateFailResult("该记录已被删除,请刷新列表");
  } else {
    adapter.GenerateSuccessResult("保存成功");
  }
%>
