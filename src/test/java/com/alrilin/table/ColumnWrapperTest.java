/*
 * Checks how ColumnWrapper looks up a row's value by field ID: the match ignores case, an unknown
 * ID gives an empty string, and single quotes come back doubled. A second test shows that when the
 * flag is true, GBK bytes that were read as ISO-8859-1 come back as the original Chinese text.
 */
package com.alrilin.table;

import static org.junit.Assert.assertEquals;

import com.alrilin.table.model.ColumnBase;
import com.alrilin.table.model.ValueBase;

import java.util.ArrayList;

import org.junit.Test;

public class ColumnWrapperTest {

  /**
   * Builds a wrapper with one column and one row, keyed "1", that holds the given value, so each
   * test reads row 0.
   */
  private static ColumnWrapper wrapperWith(String fieldID, String value) {
    ColumnBase col = new ColumnBase();
    col.setFieldID(fieldID);
    ArrayList cols = new ArrayList();
    cols.add(col);
    ColumnWrapper cw = new ColumnWrapper(cols);
    ValueBase row = new ValueBase("1");
    row.AddValue(value);
    cw.AddRecord(row);
    return cw;
  }

  @Test
  public void fieldIDMatchesWhateverItsCaseAndQuotesAreDoubled() {
    ColumnWrapper cw = wrapperWith("UserName", "O'Neil");
    // The stored "UserName" is found by "username", and the single quote comes back doubled.
    assertEquals("O''Neil", cw.getValueByFieldID(0, "username", false));
    assertEquals("", cw.getValueByFieldID(0, "other", false));
  }

  @Test
  public void gbkBytesReadAsIsoLatinComeBackAsChinese() throws Exception {
    // Encodes the Chinese text as GBK and then reads those bytes as ISO-8859-1, which gives the
    // garbled form the test stores.
    String posted = new String("张三".getBytes("GBK"), "ISO-8859-1");
    ColumnWrapper cw = wrapperWith("name", posted);
    assertEquals("张三", cw.getValueByFieldID(0, "NAME", true));
  }
}
