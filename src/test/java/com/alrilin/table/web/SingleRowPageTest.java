/*
 * Drives the single-row page in a browser. Each row has its own save button and there is no batch
 * save button. An unsaved edit in another row is lost when the page reloads. A new row with an
 * empty name is refused until it is named. A delete in another window makes a later delete of the
 * same row fail while the row stays on screen.
 */
package com.alrilin.table.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/** DyTable.jsp in single-row mode, through TestTable.jsp?batch=N and TestTableSave.jsp. */
public class SingleRowPageTest extends ExampleAppTest {

  @Test
  public void eachRowIsSavedAloneWithItsOwnButton() throws Exception {
    HtmlPage page = open("TestTable.jsp?batch=N");
    assertTrue(page.getElementsByName("SaveButton").isEmpty());
    edit(page, "name", 0, "张三丰");
    edit(page, "name", 1, "李四X");
    // Only row 0 is saved. The reloaded page shows row 1's original name, so its edit was
    // discarded.
    page = click(nth(page, "SaveRowButton", 0));
    assertEquals(Arrays.asList("张三丰", "李四", "王五", "王五aaaaaaaaa"), values(page, "name"));

    page = click(nth(page, "AddColButton", 0));
    edit(page, "age", 4, "33");
    // The new row has no name yet, so this save must be refused with the "name must not be empty"
    // alert.
    page = click(nth(page, "SaveRowButton", 0));
    edit(page, "name", 4, "新员工");
    page = click(nth(page, "SaveRowButton", 0));
    assertEquals(Arrays.asList("保存成功", "姓名不能为空", "保存成功"), alerts);
    assertEquals("新员工", values(page, "name").get(4));
    assertEquals(Arrays.asList("1", "2", "3", "4", "5"), values(page, "Table_KeyValue"));
  }

  @Test
  public void aConfirmedDeleteRemovesTheRowAndAFailedOneShowsItAgain() throws Exception {
    HtmlPage page = open("TestTable.jsp?batch=N");
    // The second window deletes row 1 first. Its alert is the first one in the expected list,
    // because in this mode a delete is posted at once.
    HtmlPage other = (HtmlPage) browser.openWindow(page.getUrl(), "other").getEnclosedPage();
    click(nth(other, "Submit2", 1));

    // Declining the confirm must leave row 0 in place and add no alert.
    confirmAnswer = false;
    page = click(nth(page, "Submit2", 0));
    confirmAnswer = true;
    page = click(nth(page, "Submit2", 1));
    assertEquals(Arrays.asList("保存成功", "该记录已被删除,请刷新列表"), alerts);
    // The failed delete leaves the row shown, and every row's flag stays NORMAL.
    assertTrue(nth(page, "Submit2", 1).isDisplayed());
    assertEquals(Arrays.asList("NORMAL", "NORMAL", "NORMAL", "NORMAL"), values(page, "EDIT_FLAG_Value"));

    page = click(nth(page, "Submit2", 0));
    assertEquals(Arrays.asList("王五", "王五aaaaaaaaa"), values(page, "name"));
  }
}
