<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ include file="TestColumns.jspf" %>
<%
  // Applies the posted rows to the example tree: a new row goes under its parent, a deleted node
  // goes with its subtree.
  TreeAdapter adapter = new TreeAdapter(request, response, "Tree");
  ColumnWrapper cw = adapter.getFormData();
  boolean missing = false;
  synchronized (application) {
    TreeWrapper tree = (TreeWrapper) application.getAttribute("TestTree");
    List nodes = tree.GenerateTreeValueBaseList();
    int nextKey = 1;
    for (int i = 0; i < nodes.size(); i++) {
      nextKey = Math.max(nextKey, Integer.parseInt(((TreeValueBase) nodes.get(i)).getTreeID()) + 1);
    }
    for (int r = 0; r < cw.getRecordCount(); r++) {
      ValueBase posted = cw.getRecordAt(r);
      String flag = posted.getEditFlag();
      String known = ColumnBase.EDIT_FLAG_ADD.equals(flag) ? posted.getTreeParentID() : posted.getKeyValue();
      if (!ColumnBase.EDIT_FLAG_NORMAL.equals(flag) && !"".equals(known) && tree.getModelByTreeID(known) == null) {
        missing = true;
      }
    }
    HashSet deleted = new HashSet();
    for (int r = 0; r < cw.getRecordCount() && !missing; r++) {
      ValueBase posted = cw.getRecordAt(r);
      String flag = posted.getEditFlag();
      if (ColumnBase.EDIT_FLAG_ADD.equals(flag)) {
        TreeValueBase node = new TreeValueBase("" + nextKey);
        node.setTreeID("" + nextKey++);
        node.setRecord(rowValues(cw, r));
        if ("".equals(posted.getTreeParentID())) {
          tree.AddRootNode(node);
        } else {
          tree.AddChildNode(node, tree.getModelByTreeID(posted.getTreeParentID()));
        }
      } else if (ColumnBase.EDIT_FLAG_EDIT.equals(flag)) {
        tree.getModelByTreeID(posted.getKeyValue()).getNode().setRecord(rowValues(cw, r));
      } else if (ColumnBase.EDIT_FLAG_DELETE.equals(flag)) {
        deleted.add(posted.getKeyValue());
      }
    }
    if (!deleted.isEmpty()) {
      // TreeWrapper removes nothing: the tree is built again without the deleted subtrees, parents
      // first, as GenerateTreeValueBaseList lists them.
      TreeWrapper rest = new TreeWrapper();
      nodes = tree.GenerateTreeValueBaseList();
      for (int i = 0; i < nodes.size(); i++) {
        TreeValueBase node = (TreeValueBase) nodes.get(i);
        if (deleted.contains(node.getTreeID()) || deleted.contains(node.getTreeParentID())) {
          deleted.add(node.getTreeID());
        } else if (TreeValueBase.ROOT_PARENT_ID.equals(node.getTreeParentID())) {
          rest.AddRootNode(node);
        } else {
          rest.AddChildNode(node, rest.getModelByTreeID(node.getTreeParentID()));
        }
      }
      application.setAttribute("TestTree", rest);
    }
  }
  if (missing) {
    adapter.GenerateFailResult("该记录已被删除,请刷新列表");
  } else {
    adapter.GenerateSuccessResult("保存成功");
  }
%>
