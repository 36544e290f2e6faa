/*
 * Drives the batch-mode table page in a browser. It checks the initial rows and the licence
 * message, then saves new, changed and deleted rows together with one button. It also checks that
 * required fields are enforced unless the row is deleted, that a name with an apostrophe survives
 * repeated saves, and that an invalid number reverts to the old value. Finally it checks that
 * checkbox and radio values are saved, and that a row deleted in another window makes the save
 * fail.
 */
package com.alrilin.table.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlRadioButtonInput;
import org.junit.Test;

/** DyTable.jsp in batch mode, through TestTable.jsp and TestTableSave.jsp. */
public class TablePageTest extends ExampleAppTest {

  @Test
  public void newChangedAndDeletedRowsComeBackAsSaved() throws Exception {
    HtmlPage page = open("TestTable.jsp");
    assertEquals(Arrays.asList("张三", "李四", "王五", "王五aaaaaaaaa"), values(page, "name"));
    assertEquals(Arrays.asList("0", "1", "2", "3"), values(page, "dept"));
    assertTrue(((HtmlCheckBoxInput) page.getElementsByName("married_checkbox_1").get(0)).isChecked());
    assertTrue(((HtmlRadioButtonInput) page.getElementsByName("sex_radio_2").get(1)).isChecked());
    // With no licence file in the web application, the limit message is shown, and the four rows
    // fit within it.
    assertTrue(page.asNormalizedText().contains("缺少许可证文件,只能显示5条记录"));

    page = click(nth(page, "AddColButton", 0));
    edit(page, "name", 4, "赵六");
    edit(page, "age", 4, "30");
    // Focusing the birthday field opens a date picker. The date depends on the current month, so
    // it is only matched on the chosen day 15.
    nth(page, "birthday", 4).focus();
    page = click(page.getAnchorByText("15"));
    String birthday = (String) values(page, "birthday").get(4);
    assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-15"));
    edit(page, "salary", 4, "9000.5");
    edit(page, "name", 1, "李四四");
    // The third row's delete button only marks the row. The row is removed with the batch save
    // below.
    page = click(nth(page, "Submit2", 2));
    page = click(nth(page, "SaveButton", 0));

    assertEquals(Arrays.asList("保存成功"), alerts);
    assertEquals(Arrays.asList("张三", "李四四", "王五aaaaaaaaa", "赵六"), values(page, "name"));
    // Key 3, the deleted row, is gone, and the new row was stored with key 5.
    assertEquals(Arrays.asList("1", "2", "4", "5"), values(page, "Table_KeyValue"));
    assertEquals(birthday, values(page, "birthday").get(3));
    assertEquals("9000.5", values(page, "salary").get(3));
  }

  @Test
  public void anEmptyRequiredFieldStopsTheSaveUnlessItsRowIsDeleted() throws Exception {
    HtmlPage page = open("TestTable.jsp");
    edit(page, "name", 0, "");
    page = click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("姓名不能为空"), alerts);
    // Reopening the page shows the original name, so the refused save stored nothing.
    assertEquals("张三", values(open("TestTable.jsp"), "name").get(0));

    alerts.clear();
    page = open("TestTable.jsp");
    edit(page, "name", 0, " ");
    // The name is blank, but the row is marked for deletion, so the required-field check must not
    // block the save.
    page = click(nth(page, "Submit2", 0));
    page = click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("保存成功"), alerts);
    assertEquals(Arrays.asList("李四", "王五", "王五aaaaaaaaa"), values(page, "name"));
  }

  @Test
  public void aNameWithAnApostropheComesBackAsTypedAfterTwoSaves() throws Exception {
    HtmlPage page = open("TestTable.jsp");
    edit(page, "name", 0, "O'Neil");
    page = click(nth(page, "SaveButton", 0));
    edit(page, "age", 0, "31");
    // The second save posts the name again from the reloaded page, so it must come back as typed
    // and not with its quote doubled.
    page = click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("保存成功", "保存成功"), alerts);
    assertEquals("O'Neil", values(page, "name").get(0));
  }

  @Test
  public void wholeNumberAndNumberFieldsTakeBackTheOldValue() throws Exception {
    HtmlPage page = open("TestTable.jsp");
    edit(page, "age", 0, "2.5");
    edit(page, "salary", 0, "1.2.3");
    edit(page, "salary", 1, "-12.5");
    edit(page, "age", 1, "-3");
    // The alerts ask for a whole number and then for a number. Negative values are accepted
    // without an alert.
    assertEquals(Arrays.asList("请输入整数", "请输入数字"), alerts);
    // The age of 2.5 reverted to 20, and the salary of 1.2.3 reverted to 8000.00.
    assertEquals(Arrays.asList("20", "-3", "22", "23"), values(page, "age"));
    assertEquals(Arrays.asList("8000.00", "-12.5", "8200.00", "8300.00"), values(page, "salary"));
  }

  @Test
  public void checkBoxAndRadioValuesReachTheSave() throws Exception {
    HtmlPage page = open("TestTable.jsp");
    page = click(nth(page, "married_checkbox_1", 0));
    page = click(nth(page, "sex_radio_2", 0));
    // The new row has no clicks on its checkbox or radio, so it is saved with sex "1" and married
    // "N".
    page = click(nth(page, "AddColButton", 0));
    edit(page, "name", 4, "新人");
    page = click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("保存成功"), alerts);
    assertEquals(Arrays.asList("1", "1", "1", "0", "1"), values(page, "sex"));
    assertEquals(Arrays.asList("N", "N", "Y", "N", "N"), values(page, "married"));
  }

  @Test
  public void aRowDeletedElsewhereMakesTheSaveFail() throws Exception {
    HtmlPage page = open("TestTable.jsp");
    HtmlPage other = (HtmlPage) browser.openWindow(page.getUrl(), "other").getEnclosedPage();
    // The other window deletes row 1 and saves first, so the first window's edit targets a row
    // that no longer exists.
    other = click(nth(other, "Submit2", 1));
    click(nth(other, "SaveButton", 0));
    edit(page, "name", 1, "李四四");
    click(nth(page, "SaveButton", 0));
    assertEquals(Arrays.asList("保存成功", "该记录已被删除,请刷新列表"), alerts);
  }
}
