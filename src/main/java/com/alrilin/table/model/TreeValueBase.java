/*
 * Adds a tree ID, parent ID and path to a ValueBase record. These fields and accessors override
 * ValueBase's, so ValueBase's own tree fields stay unset here. ID and parent both start as
 * ROOT_PARENT_ID, and TreeWrapper overwrites the parent and path when it adds the node.
 */
package com.alrilin.table.model;

public class TreeValueBase
    extends ValueBase {
  public static final String ROOT_PARENT_ID = "-1";

  private String treeID = ROOT_PARENT_ID;
  private String treeParentID = ROOT_PARENT_ID; //根节点到父ID为-1
  private String treePath;

  public TreeValueBase(String Key) {
    super(Key);
  }

  public void setTreeID(String treeID) {
    this.treeID = treeID;
  }

  public void setTreeParentID(String treeParentID) {
    this.treeParentID = treeParentID;
  }

  public void setTreePath(String treePath) {
    this.treePath = treePath;
  }

  public String getTreeID() {
    return treeID;
  }

  public String getTreeParentID() {
    return treeParentID;
  }

  public String getTreePath() {
    return treePath;
  }



}
