/*
 * Keeps a table's column definitions next to a list of row records and reads single cells by
 * record index and column field ID. The i-th ColumnBase describes the value at position i of every
 * ValueBase record. getValueByFieldID finds the column by field ID, optionally re-decodes the
 * value as GBK, and doubles every single quote.
 */
package com.alrilin.table;

import com.alrilin.table.model.ColumnBase;
import com.alrilin.table.model.ValueBase;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColumnWrapper
    implements Serializable {

  List ColData;

  List ValueData;

  private boolean batchUpdate;

  public ColumnWrapper(List data) {
    this.ColData = data;
    this.ValueData = new ArrayList();
  }

  public int Size() {
    return this.ColData.size();
  }

  public ColumnBase getColumnBase(int Index) {
    // Only indexes past the end give null here; a negative index still goes on to List.get.
    if (Index > (Size() - 1)) {
      return null;
    }
    return (ColumnBase) this.ColData.get(Index);
  }

  /**
   * Replaces the record list with the caller's own list, so later changes to that list show up
   * here.
   */
  public void SetRecordList(List Records) {
    ValueData = Records;
  }

  public void AddRecord(ValueBase Record) {
    ValueData.add(Record);
  }

  public int getRecordCount() {
    return ValueData.size();
  }

  public ValueBase getRecordAt(int Index) {
    if (Index >= getRecordCount()) {
      return null;
    } else {
      return (ValueBase) ValueData.get(Index);
    }
  }

  /**
   * The loop does not stop at a match, so if two columns share a field ID the later one wins. If
   * no column matches, the result is the empty string. The field ID is compared
   * case-insensitively, so "name" matches a column with ID "NAME".
   */
  public String getValueByFieldID(int RecIndex, String FieldID,
                                  boolean encodeGbk) {
    String Result = "";
    ValueBase value = getRecordAt(RecIndex);
    for (int i = 0; i < Size(); i++) {
      ColumnBase tmpModel = getColumnBase(i);
      if (tmpModel.getFieldID().equalsIgnoreCase(FieldID)) {
        Result = value.getValueAt(i);
        if (encodeGbk) {
          Result = toGbk(Result);
        }
      }
    }
    // Every single quote is doubled, so it's becomes it''s.
    return Result.replaceAll("'", "''");
  }

  // Re-decodes a string read as ISO-8859-1 bytes into GBK text.
  private static String toGbk(String strSrc) {
    if (strSrc == null) {
      return "";
    }
    try {
      // The text is trimmed both before and after the byte conversion.
      strSrc = new String(strSrc.trim().getBytes("ISO-8859-1"),
                          "GBK");
    }
    catch (IOException IOe) {
      // If the conversion fails, the stack trace is printed and the original text is returned
      // trimmed.
      IOe.printStackTrace();
    }
    return strSrc.trim();
  }

  public void setBatchUpdate(boolean batchUpdate) {
    this.batchUpdate = batchUpdate;
  }

  public boolean isBatchUpdate() {
    return batchUpdate;
  }

}
