/*
 * Builds a four-record tree and prints each record in flattened order, with its tree ID and first
 * value. Records "1" and "2" become roots, and "3" and "4" become children of "1", so the printed
 * order is 1, 3, 4, 2. Any exception, such as one for a blank or repeated ID, is caught and its
 * stack trace printed.
 */
package com.alrilin.table.test;

import com.alrilin.table.TreeWrapper;
import com.alrilin.table.model.TreeValueBase;

import java.util.List;

public class TestTree {
  public static void main(String[] args) {
    try {
      TreeWrapper wrapper = new TreeWrapper();
      TreeValueBase value = new TreeValueBase("1");
      value.AddValue("张三");
      value.AddValue("20");
      value.AddValue("1980-10-10");
      value.AddValue("8000.00");
      value.AddValue("1");
      value.AddValue("0");
      value.AddValue("Y");
      // Without this call the node keeps its default ID "-1". That passes the blank check, so a
      // second node left at the default would be rejected as a duplicate.
      value.setTreeID("1");
      wrapper.AddRootNode(value);


      value = new TreeValueBase("2");
      value.AddValue("李四");
      value.AddValue("21");
      value.AddValue("1979-10-10");
      value.AddValue("8100.00");
      value.AddValue("0");
      value.AddValue("1");
      value.AddValue("N");
      value.setTreeID("2");
      wrapper.AddRootNode(value);


      value = new TreeValueBase("3");
      value.AddValue("王五");
      value.AddValue("22");
      value.AddValue("1978-10-10");
      value.AddValue("8200.00");
      value.AddValue("1");
      value.AddValue("2");
      value.AddValue("Y");
      value.setTreeID("3");
      // The parent model is looked up by ID; if the lookup gives null, AddChildNode throws.
      wrapper.AddChildNode(value, wrapper.getModelByTreeID("1"));

      value = new TreeValueBase("4");
      value.AddValue("王五aaaaaaaaa");
      value.AddValue("23");
      value.AddValue("1978-10-10");
      value.AddValue("8300.00");
      value.AddValue("0");
      value.AddValue("3");
      value.AddValue("N");
      value.setTreeID("4");
      // A second child of root "1", listed after "3" because siblings keep the order in which they
      // were added.
      wrapper.AddChildNode(value, wrapper.getModelByTreeID("1"));


      List result = wrapper.GenerateTreeValueBaseList();
      for (int i = 0; i < result.size(); i++) {
        TreeValueBase tmp = (TreeValueBase)result.get(i);
        // getValueAt(0) is the first value added to each record.
        System.out.println(tmp.getTreeID()+"   "+tmp.getValueAt(0));
      }


    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
