/*
 * Wraps one TreeValueBase together with a growing list of child models, forming the node type that
 * TreeWrapper links into a forest.
 */
package com.alrilin.table.model;

import java.util.ArrayList;
import java.util.List;

public class TreeModel {

  TreeValueBase Node;

  private List children = new ArrayList();

  public TreeModel(TreeValueBase Node) {
    this.Node = Node;
  }

  public void addChildren(TreeModel node) {
    children.add(node);
  }

  public List getChildren() {
    return children;
  }

  public TreeValueBase getNode() {
    return Node;
  }

}
