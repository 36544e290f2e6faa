/*
 * Describes one table column: a display name, a one-letter type code, lengths, the field ID used
 * to find its values, required and read-only flags, and option lists and values for choice-style
 * columns. The class also holds shared string constants: type codes, reserved field names, and
 * edit-flag states.
 */
package com.alrilin.table.model;

import java.io.Serializable;
import java.util.List;

public class ColumnBase
    implements Serializable {
  /**
   * These constants are static but not final, so reassigning one changes it for every user of the
   * class.
   */
  public static String TYPE_STRING = "S";
  public static String TYPE_NUMBER = "N";
  public static String TYPE_INT = "I";
  public static String TYPE_DATE = "D";
  public static String TYPE_COMBO = "C";
  public static String TYPE_RADIO = "R";
  public static String TYPE_CHECK = "K";
  /**
   * Reserved field names for the key, edit-flag, tree-ID and tree-path values.
   */
  public static String KEY_VALUE_FIELD_NAME = "Table_KeyValue";
  public static String EDIT_FLAG_FIELD_NAME = "EDIT_FLAG_Value";
  public static String TREE_ID_VALUE_FIELD_NAME = "Tree_ID_KeyValue_123";
  public static String TREE_PATH_VALUE_FIELD_NAME =
      "Tree_Path_KeyValue_123";
  /**
   * Edit-flag strings. ValueBase stores its edit flag as a plain String, so nothing limits it to
   * these four.
   */
  public static String EDIT_FLAG_NORMAL = "NORMAL";
  public static String EDIT_FLAG_ADD = "ADD";
  public static String EDIT_FLAG_EDIT = "EDIT";
  public static String EDIT_FLAG_DELETE = "DELETE";

  private String name;

  /**
   * Expected to hold one of the TYPE_ codes, but setType accepts any string.
   */
  private String type;

  private int length;

  /**
   * ColumnWrapper.getValueByFieldID compares this case-insensitively to choose the value at this
   * column's position in a record.
   */
  private String fieldID;

  private int tdLength;

  private boolean required;

  /**
   * Label and value lists are stored separately. Nothing here checks that they have the same
   * length or that listSelected appears in either list.
   */
  private List listLabel;
  private List listValue;
  private String listSelected;

  private String checkValue;

  /**
   * readOnly starts false. required also starts false, and both lengths start at 0.
   */
  private boolean readOnly = false;

  public ColumnBase() {
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setLength(int length) {

    this.length = length;
  }

  public void setFieldID(String fieldID) {
    this.fieldID = fieldID;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public void setListLabel(List listLabel) {
    this.listLabel = listLabel;
  }

  public void setListValue(List listValue) {
    this.listValue = listValue;
  }

  public void setListSelected(String listSelected) {
    this.listSelected = listSelected;
  }

  public void setCheckValue(String checkValue) {
    this.checkValue = checkValue;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * The parameter is named TDLength but the value is stored in tdLength.
   */
  public void setTDLength(int TDLength) {
    this.tdLength = TDLength;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public int getLength() {
    return length;
  }

  public String getFieldID() {
    return fieldID;
  }

  public boolean isRequired() {
    return required;
  }

  public List getListLabel() {
    return listLabel;
  }

  public List getListValue() {
    return listValue;
  }

  public String getListSelected() {
    return listSelected;
  }

  public String getCheckValue() {
    return checkValue;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public int getTDLength() {
    return tdLength;
  }
}
