/*
 * Renders an editable tree grid as HTML and client-side JavaScript, and reads the edited rows back
 * from the posted form. The GeneratePage overloads copy each TreeValueBase row into a ValueBase
 * and pass it to the superclass's page generation. GenerateTitleTR builds the header row and
 * GenerateDataTD builds one row per record, limiting the row count unless a license file is
 * present and verifies. GenerateInsertScript emits an InsertRec function that adds an empty child
 * row in the browser. getFormData rebuilds the records from parallel request parameters into the
 * ColumnWrapper stored in the session under AdapterID plus SESSION_ADAPTER_NAME, which must be
 * present before it is called.
 */
package com.alrilin.table;

import com.alrilin.table.model.ColumnBase;
import com.alrilin.table.model.TreeValueBase;
import com.alrilin.table.model.ValueBase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: 代码支撑平台-树形网格线适配器</p>
 * <p>Description: 产生树型网格线页面</p>
 */

public class TreeAdapter extends TableAdapter {
    /**
     * Hands all three arguments to TableAdapter unchanged; the Request and AdapterID fields read
     * by the methods below are inherited, not declared here.
     */
    public TreeAdapter(HttpServletRequest Request,HttpServletResponse Response,String AdapterID){
        super(Request,Response,AdapterID);
    }

    /**
     * Each element of ValueList must be a TreeValueBase or the cast throws ClassCastException; an
     * empty list yields an empty copy, which is still passed on.
     */
    public void GeneratePage(ArrayList ColList, ArrayList ValueList, String TablePageUrl)throws Exception{
        ArrayList NewValueList = new ArrayList();
        ValueBase val;
        TreeValueBase tmp;
        for (int i=0;i<ValueList.size();i++){
            tmp = (TreeValueBase)ValueList.get(i);
            // Only the key, record, tree ID and tree path are carried over, which is all
            // GenerateDataTD reads from a row besides its column values.
            val = new ValueBase(tmp.getKeyValue());
            val.setRecord(tmp.getRecord());
            val.setTreeID(tmp.getTreeID());
            val.setTreePath(tmp.getTreePath());
            NewValueList.add(val);
        }

        // The superclass receives the plain ValueBase copies, so the row rendering it drives sees
        // tree IDs and paths through ValueBase getters.
        super.GeneratePage(ColList,NewValueList,TablePageUrl);
    }

    /**
     * Same conversion as the three-argument overload, with ExtraPara passed through to the
     * superclass untouched.
     */
    public void GeneratePage(ArrayList ColList, ArrayList ValueList, String TablePageUrl,String ExtraPara)throws Exception{
        ArrayList NewValueList = new ArrayList();
        ValueBase val;
        TreeValueBase tmp;
        for (int i=0;i<ValueList.size();i++){
            tmp = (TreeValueBase)ValueList.get(i);
            val = new ValueBase(tmp.getKeyValue());
            val.setRecord(tmp.getRecord());
            val.setTreeID(tmp.getTreeID());
            val.setTreePath(tmp.getTreePath());
            NewValueList.add(val);
        }

        super.GeneratePage(ColList,NewValueList,TablePageUrl,ExtraPara);
    }

    /**
     * 产生一个数据行，<TR>标签中内容
     * @param cw ColumnWrapper
     * @return String
     */
    public String GenerateDataTD(ColumnWrapper cw) {
        //检查License
        int LiceseCode = 0;
        // LiceseCode ends as 0 when the file verifies, 1 when the file is absent, 2 when any
        // exception is thrown while reading or verifying, and 3 when the signature check fails.
        Properties inProps = new Properties();
        String ServerName = "";
        try{
            // getRealPath("") resolves the web application root on disk, so the file is looked up
            // at WEB-INF/license.sec under it.
            String path = this.Request.getSession().getServletContext().getRealPath("");
            File fi = new File(path+"/WEB-INF/license.sec");
            if (fi.exists()){
                FileInputStream inMulti = new FileInputStream(fi);
                // The file is read as a java.util.Properties key=value file.
                inProps.load(inMulti);

                //读取信息并校验
                ServerName = inProps.getProperty ("ServerName");
                String DateString = inProps.getProperty ("DateString");
                String SignString = inProps.getProperty ("LiceseKey");
                inMulti.close();

                boolean result = true;
                // The key string is passed unchanged as the first argument to the inherited
                // isFormTrue.
                String pubKey = "30819f300d06092a864886f70d010101050003818d0030818902818100924bf0e2c1d09ffda66cc7171a7039e8a06a61dddd893a3e465d68beab78339d96ae66390d3fc48a9772769623f43baad4fd8ff6f7e2147be19332130e149b999b586d02d2a2bb97a45b41a504c5b17f814f91895090f13416d6a830fde061f87e3b023e7c846ba56df24a7de649c9dce99ef4d2753f558ad191f71209b4a7470203010001";
                // The signed text is ServerName followed directly by DateString; Java string
                // concatenation turns a missing property into the text "null", so a file lacking
                // either entry is checked against that text.
                result = super.isFormTrue(pubKey,ServerName+DateString,SignString);
                if (!result)LiceseCode=3;
            }else{
                LiceseCode=1;//没有License文件
            }
        }catch(Exception ex){
            ex.printStackTrace();
            // Any failure while reading or checking lands here, so a license that cannot be read
            // limits rows the same way as a missing or invalid one.
            LiceseCode = 2;
        }
        String LicenseDesc = "";
        boolean allow = false;
        // Unless rows are allowed without limit, at most rowLimit-1 rows render, as showRec says.
        int rowLimit = 6;
        String showRec = "只能显示"+(rowLimit-1)+"条记录";
        // Each nonzero code gets its own notice text, all ending with the row limit; code 0 leaves
        // LicenseDesc empty unless the host check below replaces it.
        if (LiceseCode==1){
            LicenseDesc = "缺少许可证文件,"+showRec;
        }else if (LiceseCode==2){
            LicenseDesc = "校验许可证发生错误,"+showRec;
        }else if (LiceseCode==3){
            LicenseDesc = "无效的许可证,"+showRec;
        }


        //检查主机名/域名
        String Host = Request.getServerName();
        // Only a verified license can lift the row limit, and only when the request's server name
        // equals the licensed ServerName exactly, case included; otherwise the notice names the
        // licensed host.
        if (LiceseCode==0){
            allow = true;
            if (!ServerName.equals(Host)) {
                allow = false;
                LicenseDesc = "你的许可证只能用于"+ServerName+"中,否则"+showRec+"<br> 请使用域名如：http://"+ServerName+":8080/fctable/TestIndex.htm";
            }

        }


        String Result = "";
        int count = 0;
        // One more than the column count because every row starts with the tree/menu cell; used as
        // the colspan of the notice row.
        int tdCount = cw.Size()+1;
        //产生批量更新的事件
        String SingleUpdateEven  = " onChange='SetButtonRowBatch()' ";
        String SingleUpdateEven2 = " onChange='SetButtonRowBatch()' ";
        String SingleUpdateEven3 = " onMouseDown='SetButtonRowBatch2()' ";
        String DeleteButtonEven = " onClick=\"ShowMenu()\" ";

        if (!cw.isBatchUpdate()) {
            SingleUpdateEven = " onChange='SetButtonRow()' ";
            SingleUpdateEven2 = " onChange='SetButtonRow()' ";
            SingleUpdateEven3 = " onMouseDown='SetButtonRow2()' ";
            DeleteButtonEven = " onClick=\"ShowMenu()\" ";
        }

        // count is incremented before the limit test, so the first row gets 1; it gives each row's
        // radio and checkbox groups distinct names and ids.
        for (int pos=0;pos<cw.getRecordCount();pos++){
            count ++;
            // Worked limit: with rowLimit 6 and allow false, rows at pos 0 to 4 render and the
            // loop stops at pos 5, giving the 5 rows the notice promises.
            if (!allow && pos>=rowLimit-1)break;
            ValueBase tmpBase = cw.getRecordAt(pos);
            // The struct, path and depth attributes on the row carry the node ID, its
            // slash-separated path and a depth derived from that path, for client-side tree
            // handling.
            String TreePath = " struct='Strut"+escapeAttr(tmpBase.getTreeID())+"' path='"+escapeAttr(tmpBase.getTreePath())+"' depth='"+this.getTreeDepth(tmpBase.getTreePath())+"'";
            Result += "   <tr align=\"center\"  class=\"dataTD\" "+TreePath+"> \n";
            Result += "     <td height=\"30\" width=\"100px\" align=\"left\" class=\"dataTD\" nowrap>";

            //嵌套表格：菜单按钮和树节点
            Result += "<table width='100' border='0'><tr><td  width='5' align='left'>";
            Result += "      <input type=\"button\" name=\"Submit2\" value=\"*\" "+DeleteButtonEven+" > \n";
            Result += " </td><td  width='95' align='left' nowrap> \n";
            Result += "     <span id='Strut"+escapeAttr(tmpBase.getTreeID())+"' oicon='image/bigproject_access.gif' cicon='image/bigproject_access.gif'></span>";
            Result += " </td></tr></table> \n";
            // These three hidden inputs appear once per row in this order; getFormData reads them
            // back as parallel arrays, so row i's key, edit flag and path share index i.
            Result += "       <input name='"+ColumnBase.KEY_VALUE_FIELD_NAME+"' type='hidden' id='"+ColumnBase.KEY_VALUE_FIELD_NAME+"' value='"+escapeAttr(tmpBase.getKeyValue())+"'> \n";
            Result += "       <input name='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' type='hidden' id='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' value='"+ColumnBase.EDIT_FLAG_NORMAL+"'> \n";
            Result += "       <input name='"+ColumnBase.TREE_PATH_VALUE_FIELD_NAME+"' type='hidden' id='"+ColumnBase.TREE_PATH_VALUE_FIELD_NAME+"' value='"+escapeAttr(tmpBase.getTreePath())+"'> \n";

            Result += "     </td> \n";
            for (int i=0;i<cw.Size();i++){
                String tmpField = "";
                ColumnBase tmpModel = cw.getColumnBase(i);
                String readOnly = "";
                String readOnlyCombo = "";
                // Text inputs take readonly, while select, radio and checkbox controls take
                // disabled because readonly does not stop them from being changed.
                if (tmpModel.isReadOnly()){
                    readOnly = " readonly ";
                    readOnlyCombo = " disabled ";
                }
                // The cell style width is the column's TDLength plus 10, written without a unit.
                String tdLen = " width:"+(tmpModel.getTDLength()+10)+";";//style="width:50;

                // Markup is chosen by column type; a type matching none of these branches leaves
                // the cell empty.
                if (tmpModel.getType().equals(ColumnBase.TYPE_STRING)){
                    tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' maxlength='"+tmpModel.getLength()+"'  class='infoListField'  "+
                                   " style='width:"+(tmpModel.getTDLength())+"px' "+" value='"+escapeAttr(tmpBase.getValueAt(i))+"' onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this)' "+
                                   readOnly+" "+SingleUpdateEven+">";
                }else if (tmpModel.getType().equals(ColumnBase.TYPE_INT)){
                    tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' class='infoListField'  "+
                                   " style='width:"+(tmpModel.getTDLength())+"px' "+" value='"+escapeAttr(tmpBase.getValueAt(i))+"' onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckInt(this)' "+
                                   readOnly+" "+SingleUpdateEven+">";
                }else if (tmpModel.getType().equals(ColumnBase.TYPE_NUMBER)){
                    tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' class='infoListField'  "+
                                   " style='width:"+(tmpModel.getTDLength())+"px' "+" value='"+escapeAttr(tmpBase.getValueAt(i))+"' onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckFloat(this)' "+
                                   readOnly+" "+SingleUpdateEven+">";
                }else if (tmpModel.getType().equals(ColumnBase.TYPE_COMBO)){
                    // A null list value gives a select with no options; the option whose value
                    // equals the record's value, with null treated as empty, gets selected.
                    tmpField = "<select name='"+tmpModel.getFieldID()+"' "+SingleUpdateEven2+" "+readOnlyCombo+"  onFocus='setOldValue()' > \n";
                    List value = tmpModel.getListValue();
                    String SelectedValue = tmpBase.getValueAt(i);
                    value = value==null?new ArrayList():value;
                    SelectedValue = SelectedValue==null?"":SelectedValue;
                    for (int itmp=0;itmp<value.size();itmp++){
                        String tmpValue = (String)value.get(itmp);
                        String tmpLabel = "";
                        try{
                            // A null label list, or one shorter than the value list, throws here
                            // and is ignored, leaving the label empty.
                            tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                        }catch(Exception ex){
                        }
                        tmpValue = tmpValue==null?"":tmpValue;
                        tmpLabel = tmpLabel==null?"":tmpLabel;
                        String sel = "";
                        if (tmpValue.equals(SelectedValue))sel = " selected ";
                        tmpField += "   <option value='"+tmpValue+"' "+sel+" >"+tmpLabel+"</option> \n";
                    }
                    tmpField+= "  </select>";
                }else if (tmpModel.getType().equals(ColumnBase.TYPE_DATE)){
                    // Date inputs are always readonly text; only the editable variant opens the
                    // calendar on focus and carries the change handler.
                    if (tmpModel.isReadOnly()) {
                        tmpField = "<input name='" + tmpModel.getFieldID() + "' type='text' id='" + tmpModel.getFieldID() +
                                "' class='infoListField' readonly " +
                                " style='width:" + (tmpModel.getTDLength()) + "px' " + " value='" +
                                escapeAttr(tmpBase.getValueAt(i)) + "' >";
                    } else {
                        tmpField = "<input name='" + tmpModel.getFieldID() + "' type='text' id='" + tmpModel.getFieldID() +
                            "' class='infoListField' readonly " +
                            " style='width:" + (tmpModel.getTDLength()) + "px' " + SingleUpdateEven + " value='" +
                            escapeAttr(tmpBase.getValueAt(i)) + "' onFocus='setOldValue();new calendar();' >";
                    }
                }else if (tmpModel.getType().equals(ColumnBase.TYPE_RADIO)){
                    String SelectedValue = tmpBase.getValueAt(i);
                    SelectedValue = SelectedValue==null?"":SelectedValue;
                    // The id suffix from count keeps this row's hidden input distinct from other
                    // rows' inputs that share the same name.
                    String tmpInputID=tmpModel.getFieldID()+"Tmp"+count;
                    // The hidden input carries the column's field name and the real value, while
                    // the radios are named field_radio_count so each row is its own group and they
                    // do not post under the field name; RadioClickValue copies a clicked value
                    // into the hidden input.
                    tmpField = "<input name='"+tmpModel.getFieldID()+"' type='hidden' value='"+escapeAttr(SelectedValue)+"' id="+tmpInputID+" >" +
                                      "<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";
                    tmpField += "<tr>";
                    List value = tmpModel.getListValue();
                    value = value==null?new ArrayList():value;
                    for (int itmp=0;itmp<value.size();itmp++){
                        String tmpValue = (String)value.get(itmp);
                        String tmpLabel = "";
                        try{
                            tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                        }catch(Exception ex){
                        }
                        tmpValue = tmpValue==null?"":tmpValue;
                        tmpLabel = tmpLabel==null?"":tmpLabel;
                        String sel = "";
                        if (tmpValue.equals(SelectedValue))sel = " checked ";
                        if (tmpModel.isReadOnly()){
                            tmpField += "<td width='20'><input type='radio' name='"+tmpModel.getFieldID()+"_radio_"+count+"' value='"+tmpValue+"' "+sel+" disabled ></td>";
                        }else{
                            tmpField += "<td width='20'><input type='radio' name='"+tmpModel.getFieldID()+"_radio_"+count+"' onFocus='setOldValue2()' value='"+tmpValue+"' "+SingleUpdateEven3+" "+sel+" onclick=\"RadioClickValue('"+tmpInputID+"','"+tmpValue+"')\"></td>";
                        }
                        tmpField += "<td align='left' nowrap class='TextFont3'>"+tmpLabel+"</td>";
                    }
                    tmpField += "</tr></table>";
                }else if (tmpModel.getType().equals(ColumnBase.TYPE_CHECK)){
                    String SelectedValue = tmpBase.getValueAt(i);
                    SelectedValue = SelectedValue==null?"":SelectedValue;
                    String tmpInputID=tmpModel.getFieldID()+"TmpChk"+count;
                    tmpField = "<input name='"+tmpModel.getFieldID()+"' type='hidden' value='"+escapeAttr(SelectedValue)+"' id="+tmpInputID+" >" +
                                      "<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";
                    tmpField += "<tr>";
                    String sel = "";
                    // The box is checked when the stored value equals the column's check value;
                    // the hidden input keeps the posted value and CheckBoxClickValue updates it on
                    // click.
                    if (SelectedValue.equals(tmpModel.getCheckValue()) )sel = " checked ";
                    if (tmpModel.isReadOnly()){
                        tmpField += "<td  align='center'  ><input type='checkbox' name='"+tmpModel.getFieldID()+"_checkbox_"+count+"' value='"+escapeAttr(SelectedValue)+"' "+sel+" disabled ></td>";
                    }else{
                        tmpField += "<td  align='center'  ><input type='checkbox' name='"+tmpModel.getFieldID()+"_checkbox_"+count+"' value='"+escapeAttr(SelectedValue)+"' "+SingleUpdateEven3+" "+sel+"  onFocus='setOldValue2()' onclick=\"CheckBoxClickValue('"+tmpInputID+"',this)\"></td>";
                    }
                    tmpField += "</tr></table>";
                }

                // Each column cell uses the widened tdLen style while the control inside uses the
                // plain TDLength in pixels.
                Result += "    <td height=\"30\"  class=\"dataTD\"  align='center' style=\""+tdLen+"\" >"+tmpField+" </td> \n";
            }
            Result += "</tr> \n";
        }
        // When rows are limited, the table the rows were in is closed and a new 703-wide table is
        // opened whose single row shows the notice across all tdCount columns.
        if (!allow){
            Result +="</table>";
            Result +="<table  cellspacing=0 cellpadding=0 width='703'   align=center  border=0>";
            Result += "   <tr align=\"center\"  class=\"dataTD\"> \n";
            Result += "     <td height=\"30\"  class=\"TextFont3\" colspan=\""+tdCount+"\">\n";
            Result += "<font color='red'>"+LicenseDesc+"</font>";
            Result += "     </td> \n";
            Result += "</tr> \n";

        }
        // With no records the page calls AddCol on load, so a first root row appears in the
        // browser.
        if (cw.getRecordCount()==0){ //加入第一个数据行，根节点
            Result += "<script>AddCol()</script> \n";
        }

        return Result;
    }

    /**
     * Depth is the number of segments plus one: "10/25" splits into 2 parts and gives "3"; null
     * gives "2", as does "" since it splits into one empty part.
     */
    private String getTreeDepth(String TreePath){
        if (TreePath==null)return "2";
        // String.split drops trailing empty parts, so "10/25/" also gives "3", while a leading
        // slash adds one: "/10" splits into 2 parts and gives "3".
        String[] level = TreePath.split("/");
        if (level==null)return "2";
        return (level.length+1)+"";
    }

    /**
     * Replaces the five characters that could end a quoted attribute or open a tag with entities,
     * so "a'b" becomes "a&#39;b"; a null value becomes the text "null" through String.valueOf.
     */
    private static String escapeAttr(Object value){
        String text = String.valueOf(value);
        StringBuffer sb = new StringBuffer(text.length());
        for (int i=0;i<text.length();i++){
            char c = text.charAt(i);
            switch (c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 返回表格标题的TR
     * @return String
     */
    public static String GenerateTitleTR(ColumnWrapper cw){
        // The first header cell links to AddCol for adding a root node and lines up with the
        // tree/menu cell of each data row; one header follows per column with the column's name.
        String Result = "";
        Result += "<tr class=\"TextFont1\" > \n";
        Result += "  <td height=\"40\"  width=\"100px\"   align=\"center\"  class=\"titleTD\"  background=\"image/title.gif\" > \n";
        Result += "    [<a href=\"javascript:AddCol()\">添加根节点</a>] \n";
        Result += "  </td> \n";
        for (int i=0;i<cw.Size();i++){
            ColumnBase tmpModel = cw.getColumnBase(i);
            Result += "  <td align=\"center\"  class=\"titleTD\" nowrap background=\"image/title.gif\" >"+tmpModel.getName()+"</td>  \n";
        }
        Result += "   </tr>  \n";
        return Result;
    }


    /**
     * 产生添加记录和表信息的脚本
     * @return String
     */
    public String GenerateInsertScript(ColumnWrapper cw){
        // This Java count is the 1-based column index and appears only in the checkbox name; the
        // "+ count +" pieces inside the emitted text refer to the script's own count variable.
        int count = 0;
        String SingleUpdateEven  = " onChange='SetButtonRowBatch()' ";
        String SingleUpdateEven2 = " onChange='SetButtonRowBatch()' ";
        String SingleUpdateEven3 = " onMouseDown='SetButtonRowBatch2()' ";
        String DeleteButtonEven = " onClick='DelRowBatch()' ";

        if (!cw.isBatchUpdate()) {
            SingleUpdateEven = " onChange='SetButtonRow()' ";
            SingleUpdateEven2 = " onChange='SetButtonRow()' ";
            SingleUpdateEven3 = " onMouseDown='SetButtonRow2()' ";
            DeleteButtonEven = " onClick='DelRowLogic()' ";
        }

        // The result is JavaScript source: InsertRec relies on page variables count, tableObject,
        // CurrentActionRow and ParentTreePath, and inserts the new row right after
        // CurrentActionRow.
        String Result = " ";
        Result += "function InsertRec(){ \n";
        Result += "   count++; \n";
        Result += "   var myNewRow=tableObject.insertRow(CurrentActionRow+1);\n";
        Result += "   //myNewRow.setAttribute(\"path\") = ParentTreePath; \n";
        Result += "   var myNewCell;\n";
        Result += "   myNewCell=myNewRow.insertCell(); \n";
        Result += "   myNewCell.align=\"center\";  \n";
        Result += "   myNewCell.bgColor=\"white\";  \n";
        // The first cell holds a cancel button plus the same three hidden inputs a data row has,
        // with an empty key, the ADD edit flag and the parent's path read at run time, so
        // getFormData picks the new row up at the same indexes.
        Result += "   myNewCell.innerHTML=\"<input type='button' name='Submit' value='[取消插入]' "+DeleteButtonEven+"> \" \n";
        Result += "                     + \"<input name='"+ColumnBase.KEY_VALUE_FIELD_NAME+"' type='hidden' id='"+ColumnBase.KEY_VALUE_FIELD_NAME+"'>" +
                  "<input name='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' type='hidden' id='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' value='"+ColumnBase.EDIT_FLAG_ADD+"'>\" \n";
        Result += "                     + \"<input name='"+ColumnBase.TREE_PATH_VALUE_FIELD_NAME+"' type='hidden' id='"+ColumnBase.TREE_PATH_VALUE_FIELD_NAME+"' value='\" + ParentTreePath + \"'>\"; \n";

        for (int i=0;i<cw.Size();i++){
            count ++;
            String tmpField = "";
            ColumnBase tmpModel = cw.getColumnBase(i);
            if (tmpModel.getType().equals(ColumnBase.TYPE_STRING)){
                tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' maxlength='"+tmpModel.getLength()+"'  class='infoListField'  "+SingleUpdateEven+" style='width:"+tmpModel.getTDLength()+"px' onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this)'>";
            }else if (tmpModel.getType().equals(ColumnBase.TYPE_INT)){
                tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' class='infoListField'  "+SingleUpdateEven+" style='width:"+tmpModel.getTDLength()+"px'  onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckInt(this)'>";
            }else if (tmpModel.getType().equals(ColumnBase.TYPE_NUMBER)){
                tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' class='infoListField'  "+SingleUpdateEven+" style='width:"+tmpModel.getTDLength()+"px'  onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckFloat(this)'>";
            }else if (tmpModel.getType().equals(ColumnBase.TYPE_DATE)){
                tmpField = "<input name='"+tmpModel.getFieldID()+"' type='text' id='"+tmpModel.getFieldID()+"' class='infoListField' readonly "+SingleUpdateEven+" style='width:"+tmpModel.getTDLength()+"px'  onFocus='setOldValue();new calendar();' >";
            }else if (tmpModel.getType().equals(ColumnBase.TYPE_COMBO)){
                tmpField = "<select name='"+tmpModel.getFieldID()+"' "+SingleUpdateEven2+" onFocus='setOldValue()' > ";
                List value = tmpModel.getListValue();
                value = value==null?new ArrayList():value;
                for (int itmp=0;itmp<value.size();itmp++){
                    String tmpValue = (String)value.get(itmp);
                    String tmpLabel = "";
                    try{
                        tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                    }catch(Exception ex){
                    }
                    tmpValue = tmpValue==null?"":tmpValue;
                    tmpLabel = tmpLabel==null?"":tmpLabel;
                    String sel = "";
                    // A new row's select always starts on its first option.
                    if (itmp==0)sel = " selected ";
                    tmpField += "   <option value='"+tmpValue+"' "+sel+" >"+tmpLabel+"</option> ";
                }
                tmpField+= "  </select>";
            }else if (tmpModel.getType().equals(ColumnBase.TYPE_RADIO)){
                // The hidden input's id becomes field plus "TmpAdd" plus the script's count at run
                // time, by closing and reopening the JavaScript string around count.
                String tmpInputID=tmpModel.getFieldID()+"TmpAdd";
                List value = tmpModel.getListValue();
                value = value==null?new ArrayList():value;
                // The hidden value starts as the first item's value, the one checked below.
                tmpField = "<input name='"+tmpModel.getFieldID()+"' type='hidden' value='"+(value.isEmpty()?"":value.get(0))+"' id="+tmpInputID+"\"+ count +\" >" +
                                  "<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";
                tmpField += "<tr>";
                for (int itmp=0;itmp<value.size();itmp++){
                    String tmpValue = (String)value.get(itmp);
                    String tmpLabel = "";
                    try{
                        tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                    }catch(Exception ex){
                    }
                    tmpValue = tmpValue==null?"":tmpValue;
                    tmpLabel = tmpLabel==null?"":tmpLabel;
                    String sel = "";
                    // The first radio starts checked, matching the hidden value set above.
                    if (itmp==0)sel = " checked ";
                    // The escaped quotes in the source become \" in the emitted script, which is a
                    // literal double quote inside the JavaScript string, so the onclick attribute
                    // stays intact in innerHTML.
                    tmpField += "<td width='20'><input type='radio' name='"+tmpModel.getFieldID()+"Add\"+ count +\"' "+SingleUpdateEven3+" onFocus='setOldValue2()' value='"+tmpValue+"' "+sel+" onclick=\\\"RadioClickValue('"+tmpInputID+"\"+ count +\"','"+tmpValue+"')\\\"></td>";
                    tmpField += "<td align='left' nowrap class='TextFont3'>"+tmpLabel+"</td>";
                }
                tmpField += "</tr></table>";
            }else if (tmpModel.getType().equals(ColumnBase.TYPE_CHECK)){
                // A new checkbox posts N through its hidden input until clicked; the box itself
                // carries Y and starts unchecked because sel stays empty.
                String SelectedValue = "Y";
                SelectedValue = SelectedValue==null?"":SelectedValue;
                String tmpInputID=tmpModel.getFieldID()+"TmpChkAdd";
                tmpField = "<input name='"+tmpModel.getFieldID()+"' type='hidden' value='N' id="+tmpInputID+"\"+ count +\" >" +
                                  "<table width='5"+"px' border='0' cellspacing='0' cellpadding='0'>";
                tmpField += "<tr>";
                String sel = "";
                if (SelectedValue.equals(tmpModel.getCheckValue())){
                }
                tmpField += "<td width='20'><input type='checkbox' name='"+tmpModel.getFieldID()+""+count+"' value='"+SelectedValue+"' "+sel+" "+SingleUpdateEven3+" onFocus='setOldValue2()' onclick=\\\"CheckBoxClickValue('"+tmpInputID+"\"+ count +\"',this)\\\"></td>";
                tmpField += "</tr></table>";
            }
            // Each column gets its own appended cell, in column order, so the new row's fields
            // line up under the headers.
            Result += "   myNewCell=myNewRow.insertCell();\n";
            Result += "   myNewCell.align=\"center\";\n";
            Result += "   myNewCell.bgColor=\"white\";\n";
            Result += "   myNewCell.innerHTML=\""+tmpField+"\";\n";
        }
        // setExtraTD runs after every column cell has been added to the new row.
        Result += "    setExtraTD(); \n";
        Result += "  } \n";
        return Result;
    }



    /**
     * 通过Http Request获取新的显示数据
     *
     * @throws Exception Exception
     * @return ColumnWrapper
     */
    public ColumnWrapper getFormData()throws Exception{
        // The wrapper must already be in the session under this key; its columns drive the parsing
        // and its record list is replaced, so the same session object is changed and returned.
        HttpSession session = Request.getSession();
        ColumnWrapper wrapper = (ColumnWrapper)session.getAttribute(this.AdapterID+SESSION_ADAPTER_NAME);

        // Parallel arrays: browsers submit inputs in document order, and each row, rendered or
        // inserted, contributes one key, one flag and one path, so index i refers to the same row
        // in all three.
        String[] KeyValue       = Request.getParameterValues(ColumnBase.KEY_VALUE_FIELD_NAME);
        String[] EditFlagValue  = Request.getParameterValues(ColumnBase.EDIT_FLAG_FIELD_NAME);
        String[] TreePathValue  = Request.getParameterValues(ColumnBase.TREE_PATH_VALUE_FIELD_NAME);
        // No posted keys means zero records, and the wrapper ends with an empty list.
        if (KeyValue==null)KeyValue=new String[0];

        ValueBase[] db = new ValueBase[KeyValue.length];
        for (int i=0;i<db.length;i++){
            db[i] = new ValueBase(KeyValue[i]);
            db[i].setEditFlag(EditFlagValue[i]);
            if (TreePathValue!=null){
                // Each record's parent ID is the last segment of its posted tree path; with no
                // path parameters it is left unset.
                db[i].setTreeParentID(this.getParentID(TreePathValue[i]));
            }
        }

        // Values are appended column by column, so after this loop each record's values follow
        // column order and getValueAt(i) pairs with getColumnBase(i); value j of a column goes to
        // record j.
        for (int i=0;i<wrapper.Size();i++){
            ColumnBase tmpModel = wrapper.getColumnBase(i);
            String[] tmpValue = Request.getParameterValues(tmpModel.getFieldID());
            if (tmpValue==null)tmpValue=new String[0];
            for (int j=0;j<tmpValue.length;j++){
                db[j].AddValue(tmpValue[j]);
            }
        }

        ArrayList list = new ArrayList();
        for (int i=0;i<db.length;i++){
            list.add(db[i]);
        }
        // The rebuilt list replaces whatever records the session wrapper held before.
        wrapper.SetRecordList(list);
        return wrapper;
    }

    /**
     * Null or blank gives ""; a path without a slash comes back whole; otherwise the last segment,
     * so "10/25/31" gives "31" and "7" gives "7". Because split drops trailing empty parts, "10/"
     * has one part and comes back as "10/".
     */
    private String getParentID(String TreePath){
        if (TreePath==null || TreePath.trim().equals(""))return "";
	String[] TreeParentIDs = TreePath.split("/");
	if (TreeParentIDs==null)return TreePath;
	if (TreeParentIDs.length<=1) return TreePath;
	return TreeParentIDs[TreeParentIDs.length-1]; 	
    }

}
