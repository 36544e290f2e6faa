<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="TestColumns.jspf" %>
<%
  // The example tree, built as TestTree.java builds it and kept in the application scope.
  TreeWrapper tree;
  synchronized (application) {
    tree = (TreeWrapper) application.getAttribute("TestTree");
    if (tree == null) {
      tree = new TreeWrapper();
      for (int i = 0; i < PEOPLE.length; i++) {
        TreeValueBase node = new TreeValueBase(PEOPLE[i][0]);
        node.setTreeID(PEOPLE[i][0]);
        node.setRecord(record(i));
        if (i < 2) {
          tree.AddRootNode(node);
        } else {
          tree.AddChildNode(node, tree.getModelByTreeID("1"));
        }
      }
      application.setAttribute("TestTree", tree);
    }
  }
  TreeAdapter adapter = new TreeAdapter(request, response, "Tree");
  adapter.setTitle("树形表格示例");
  adapter.setFunctionName("员工树");
  adapter.setFormUrl("TestTreeSave.jsp");
  adapter.GeneratePage(columns(), tree.GenerateTreeValueBaseList(), "DyTree.jsp");
%>
