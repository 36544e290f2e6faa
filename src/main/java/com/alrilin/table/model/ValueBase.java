/*
 * One table row: a key string plus an ordered list of string values whose positions match
 * ColumnWrapper's columns. It also carries an edit flag and tree fields that are set from outside.
 * Values are added with AddValue and read back by position.
 */
package com.alrilin.table.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueBase
    implements Serializable {

  /**
   * setRecord keeps the caller's list itself, so later changes to that list show up in this
   * record.
   */
  private List record;
  String KeyValue = "";

  private String editFlag;
  private String treeID;
  private String treePath;
  private String treeParentID;


  public ValueBase(String Key) {
    this.KeyValue = Key;
    this.record = new ArrayList();
  }

  public void setRecord(List record) {
    this.record = record;
  }

  public void setEditFlag(String editFlag) {
    this.editFlag = editFlag;
  }

  public void setTreeID(String treeID) {
    this.treeID = treeID;
  }

  public void setTreePath(String treePath) {
    this.treePath = treePath;
  }

  public void setTreeParentID(String treeParentID) {
    this.treeParentID = treeParentID;
  }

  public List getRecord() {
    return record;
  }

  public String getEditFlag() {
    return editFlag;
  }

  public String getTreeID() {
    return treeID;
  }

  public String getTreePath() {
    return treePath;
  }

  public String getTreeParentID() {
    return treeParentID;
  }

  public String getKeyValue() {
    return KeyValue;
  }

  public int getFieldCount() {
    return this.record.size();
  }

  public void AddValue(String Value) {
    this.record.add(Value);
  }

  /**
   * Indexes at or past the field count give null; a negative index reaches List.get. Each element
   * is cast to String, so a list passed through setRecord must hold only strings.
   */
  public String getValueAt(int Index) {
    if (Index >= getFieldCount()) {
      return null;
    } else {
      return (String) this.record.get(Index);
    }
  }

}
