/*
 * Tests TreeWrapper: the tree path of each node is built from its ancestors' IDs joined by '/',
 * and adding a root sets the node's parent ID to ROOT_PARENT_ID. A node is refused if its ID is
 * blank or already used, if its parent is null, or if its parent model does not belong to the
 * wrapper. A refused node leaves both the node list and the parent's children unchanged.
 */
package com.alrilin.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alrilin.table.model.TreeModel;
import com.alrilin.table.model.TreeValueBase;

import org.junit.Test;

public class TreeWrapperTest {

  /**
   * Like Runnable, except that run may throw checked exceptions, so the lambdas below can call
   * methods that declare Exception.
   */
  interface Add {
    void run() throws Exception;
  }

  private static TreeValueBase node(String id) {
    TreeValueBase value = new TreeValueBase(id);
    value.setTreeID(id);
    return value;
  }

  /**
   * Passes only if the call throws an Exception. The AssertionError from fail is not an Exception,
   * so the catch below does not hide it.
   */
  private static void assertRefused(Add add) {
    try {
      add.run();
      fail("the node was accepted");
    } catch (Exception expected) {
      // refused, as it should be
    }
  }

  @Test
  public void pathsFollowTheParents() throws Exception {
    TreeWrapper wrapper = new TreeWrapper();
    TreeValueBase root = node("1");
    // The parent ID set here is overwritten: the assertion below shows that AddRootNode replaces
    // it with ROOT_PARENT_ID.
    root.setTreeParentID("9");
    TreeModel rootModel = wrapper.AddRootNode(root);
    TreeValueBase child = node("3");
    wrapper.AddChildNode(child, rootModel);
    TreeValueBase grandChild = node("5");
    // The grandchild is attached to the model that the wrapper holds for ID "3", so its path grows
    // to three IDs.
    wrapper.AddChildNode(grandChild, wrapper.getModelByTreeID("3"));

    assertEquals("1", root.getTreePath());
    assertEquals(TreeValueBase.ROOT_PARENT_ID, root.getTreeParentID());
    assertEquals("1/3", child.getTreePath());
    assertEquals("1", child.getTreeParentID());
    assertEquals("1/3/5", grandChild.getTreePath());
  }

  @Test
  public void badIDsAndParentsAreRefusedAndLeaveTheTreeAsItWas() throws Exception {
    final TreeWrapper wrapper = new TreeWrapper();
    final TreeModel rootModel = wrapper.AddRootNode(node("1"));
    final TreeModel childModel = new TreeModel(node("3"));
    wrapper.AddChildNode(childModel.getNode(), rootModel);

    // The cases in order are a blank ID, an empty ID, a duplicate ID used as a root, the root's ID
    // used again under a child, a null parent, and a parent model that was never added.
    assertRefused(() -> wrapper.AddRootNode(node(" ")));
    assertRefused(() -> wrapper.AddChildNode(node(""), rootModel));
    assertRefused(() -> wrapper.AddRootNode(node("3")));
    assertRefused(() -> wrapper.AddChildNode(node("1"), wrapper.getModelByTreeID("3")));
    assertRefused(() -> wrapper.AddChildNode(node("4"), null));
    assertRefused(() -> wrapper.AddChildNode(node("5"), new TreeModel(node("7"))));

    // Only root "1" and child "3" remain, so none of the refused calls added a node.
    assertEquals(2, wrapper.GenerateTreeValueBaseList().size());
    assertEquals(1, rootModel.getChildren().size());
    assertNull(wrapper.getModelByTreeID("4"));
    assertNull(wrapper.getModelByTreeID("5"));
  }
}
