/*
 * Builds a forest of TreeModel nodes from TreeValueBase records and flattens it back into a list.
 * Adding a root or a child rejects an ID that is blank or already used. It then sets the node's
 * parent ID and slash-separated path and records the node in three places: the root list or the
 * parent's children, the ID-to-model table, and the list of used IDs. Callers get a parent model
 * back with getModelByTreeID before attaching children. GenerateTreeValueBaseList walks the roots
 * in insertion order and emits each parent before its children.
 */
package com.alrilin.table;

import com.alrilin.table.model.TreeModel;
import com.alrilin.table.model.TreeValueBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TreeWrapper
    implements Serializable {

  private List rootNodes = new ArrayList();
  private List treeIDs = new ArrayList();
  private Hashtable nodesByID = new Hashtable();

  public TreeModel AddRootNode(TreeValueBase Node) throws Exception {
    checkNewTreeID(Node.getTreeID());
    // A root gets ROOT_PARENT_ID as its parent, and its path is just its own ID, so ID "1" gets
    // path "1".
    Node.setTreeParentID(TreeValueBase.ROOT_PARENT_ID);
    Node.setTreePath(Node.getTreeID());

    TreeModel model = new TreeModel(Node);

    rootNodes.add(model);
    nodesByID.put(Node.getTreeID(), model);
    treeIDs.add(Node.getTreeID());
    return model;
  }

  private void checkNewTreeID(String TreeID) throws Exception {
    // Blank means null or whitespace only. The duplicate check is an exact string match, so "1"
    // and " 1" count as different IDs.
    if (TreeID==null || TreeID.trim().equals("")) {
      throw new Exception("节点的TreeID为空，不能加入到树中");
    }

    if (treeIDs.contains(TreeID)) {
      throw new Exception("该TreeID节点已经存在，不能加入到树中");
    }
  }

  private void checkParentExists(String TreeID) throws Exception{

    if (TreeID==null || TreeID.trim().equals("")) {
      throw new Exception("父节点ParentID为空，不能加入到子树中");
    }

    // The parent counts as present only if its ID was registered by an earlier add on this
    // wrapper.
    if (!treeIDs.contains(TreeID)) {
      throw new Exception("该父节点不存在，不能加入到子树中");
    }

  }

  public void AddChildNode(TreeValueBase Node, TreeModel ParentNode) throws Exception {
    if (ParentNode == null) {
      throw new Exception("父节点ParentID为空，不能加入到子树中");
    }
    checkNewTreeID(Node.getTreeID());
    String ParentID = ParentNode.getNode().getTreeID();
    checkParentExists(ParentID);

    Node.setTreeParentID(ParentID);
    // The path extends the parent's path: a parent with path "1" and a child with ID "3" give
    // "1/3", and a grandchild "5" under it gets "1/3/5".
    Node.setTreePath(ParentNode.getNode().getTreePath() + "/" + Node.getTreeID());

    TreeModel model = new TreeModel(Node);
    ParentNode.addChildren(model);

    nodesByID.put(Node.getTreeID(), model);
    treeIDs.add(Node.getTreeID());
  }

  /**
   * The output is a pre-order listing. With roots 1 and 2, where 1 has children 3 and 4, the
   * result is 1, 3, 4, 2.
   */
  public ArrayList GenerateTreeValueBaseList() {
    ArrayList result = new ArrayList();
    for (int i = 0; i < rootNodes.size(); i++) {
      TreeModel model = (TreeModel) rootNodes.get(i);
      result.add(model.getNode());
      addDescendants(model.getChildren(), result);
    }
    return result;
  }

  /**
   * Recursion goes one level deeper for each tree level, and siblings keep the order in which they
   * were added.
   */
  private void addDescendants(List ChildrenList, ArrayList result) {
    for (int j = 0; j < ChildrenList.size(); j++) {
      TreeModel tmpModel = (TreeModel) ChildrenList.get(j);
      result.add(tmpModel.getNode());
      addDescendants(tmpModel.getChildren(), result);
    }
  }

  public TreeModel getModelByTreeID(String TreeID) {
    // Gives null for an unknown ID. Hashtable.get throws NullPointerException for a null ID.
    return (TreeModel) nodesByID.get(TreeID);
  }


}
