/*
 * Drives the tree page in a browser. It checks the tree paths and names, the collapse and expand
 * of a node's children, and a single save that inserts a child, adds a root, edits a node and
 * deletes one. It also checks that deleting a node removes its subtree, and that after the last
 * node is gone a newly entered row is saved as a root.
 */
package com.alrilin.table.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/** DyTree.jsp through TestTreeTable.jsp and TestTreeSave.jsp. */
public class TreePageTest extends ExampleAppTest {

  /**
   * The input name holding each row's tree path, such as "1/3".
   */
  private static final String PATH = "Tree_Path_KeyValue_123";

  @Test
  public void showsTheTreeAndSavesAnInsertedChildAndANewRootInOnePost() throws Exception {
    HtmlPage page = open("TestTreeTable.jsp");
    assertEquals(Arrays.asList("1", "1/3", "1/4", "2"), values(page, PATH));
    assertEquals(Arrays.asList("张三", "王五", "王五aaaaaaaaa", "李四"), values(page, "name"));
    // The icon for node 1 hides its two children on the first click and shows them again on the
    // second.
    HtmlElement icon = page.getHtmlElementById("Strut1");
    page = click(icon);
    assertFalse(nth(page, "name", 1).isDisplayed() || nth(page, "name", 2).isDisplayed());
    page = click(icon);
    assertTrue(nth(page, "name", 1).isDisplayed() && nth(page, "name", 2).isDisplayed());

    // Index 3 selects the row for 李四, path "2", so the inserted child goes under node 2.
    page = click(nth(page, "Submit2", 3));
    page = click(page.getAnchorByText("插入子节点"));
    edit(page, "name", 4, "李四的孩子");
    page = click(page.getAnchorByText("添加根节点"));
    edit(page, "name", 5, "新根");
    edit(page, "name", 1, "王五改");
    // Index 2 is the row at path "1/4", which the link below deletes.
    page = click(nth(page, "Submit2", 2));
    page = click(page.getAnchorByText("删除"));
    page = click(nth(page, "SaveButton", 0));

    assertEquals(Arrays.asList("保存成功"), alerts);
    // The new child and the new root take IDs 5 and 6, after the existing 1 to 4, which gives the
    // paths "2/5" and "6".
    assertEquals(Arrays.asList("1", "1/3", "2", "2/5", "6"), values(page, PATH));
    assertEquals(Arrays.asList("张三", "王五改", "李四", "李四的孩子", "新根"), values(page, "name"));
    // New rows are saved with sex "1", while 李四 keeps "0".
    assertEquals(Arrays.asList("1", "1", "0", "1", "1"), values(page, "sex"));
  }

  @Test
  public void deletingNodesRemovesTheirSubtreesAndAnEmptiedTreeSavesItsNewRowAsARoot() throws Exception {
    HtmlPage page = open("TestTreeTable.jsp");
    page = click(nth(page, "Submit2", 0));
    // Deleting node 1 also removes "1/3" and "1/4", leaving only "2".
    page = click(page.getAnchorByText("删除"));
    page = click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("保存成功"), alerts);
    assertEquals(Arrays.asList("2"), values(page, PATH));

    page = click(nth(page, "Submit2", 0));
    page = click(page.getAnchorByText("删除"));
    click(nth(page, "SaveButton", 0));
    // The last root is gone, so the page is reopened and its first row is named and saved.
    page = open("TestTreeTable.jsp");
    edit(page, "name", 0, "新根");
    page = click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("保存成功", "保存成功", "保存成功"), alerts);
    // The new row is saved as a root and takes path "1".
    assertEquals(Arrays.asList("1"), values(page, PATH));
    assertEquals(Arrays.asList("新根"), values(page, "name"));
  }
}
