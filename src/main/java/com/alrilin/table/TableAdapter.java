/*
 * Drives a session-backed editable HTML table for a servlet application. GeneratePage wraps the
 * caller's column definitions and records in a ColumnWrapper and stores it, along with the page
 * settings, in the HTTP session under keys prefixed by AdapterID. It then forwards to the table
 * JSP with that ID in the query string. The Generate* builders turn that wrapper into header rows,
 * data rows and JavaScript (an add-row function and required-field checks). After the form posts
 * back, getFormData rebuilds the session wrapper's records from the request parameters, and the
 * result writers send a script that alerts and calls back into the parent frame.
 */
package com.alrilin.table;

import com.alrilin.table.model.ColumnBase;
import com.alrilin.table.model.ValueBase;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One instance wraps one request/response pair; session state it writes is found again only by an
 * instance built with the same AdapterID suffix.
 */
public class TableAdapter{
	
	/**
	 * Used by GeneratePage, getFormData, the result writers and GenerateDataTD; the static
	 * builders never touch the request or response.
	 */
	HttpServletRequest  Request ;
	HttpServletResponse Response;
	private String title        = "列表功能";
	private String functionName = "列表编辑器";
	
	/**
	 * Starts as null and is stored into the session unchanged; under the Servlet API, setting a
	 * null attribute value behaves like removing that attribute.
	 */
	private String formUrl = null; 
	private String parentID = "-1";
	
	/**
	 * The constructor appends its argument to this prefix, so every session key and the forwarded
	 * AdapterID parameter carry that suffix.
	 */
	protected String AdapterID = "TableAdapter";
	
	/**
	 * Each suffix is appended to AdapterID to form a session attribute name, so adapters with
	 * different IDs keep separate state within one session.
	 */
	public static String SESSION_LIST_NAME = "_LIST";
	public static String SESSION_VALUE_NAME = "_VALUE";
	public static String SESSION_TITLE_NAME = "_TITLE";
	public static String SESSION_FUNCITON_NAME = "_FUNCTION_NAME";
	public static String SESSION_FORMURL_NAME = "_FORMURL";
	public static String SESSION_PARENTID_NAME = "_PARENTID";
	public static String SESSION_ADAPTER_NAME = "_ADAPTER";
	public static String SESSION_JSP_PATH_NAME = "_JSP_PATH";
	public static String SESSION_ADD_URL_NAME = "_ADD_URL";
	public static String SESSION_EDIT_URL_NAME = "_EDIT_URL";
	public static String SESSION_DELETE_URL_NAME = "_DELETE_URL";
	
	/**
	 * Copied into the ColumnWrapper by GeneratePage; the HTML builders then read
	 * cw.isBatchUpdate() to choose between the batch and single-row JavaScript handlers.
	 */
	boolean batchUpdate = true;

	/** 新增表单的URL,可以通过setFormAddUrl来设置
	 */
	private String formAddUrl = "";
	
	/** 编辑表单的URL,可以通过setFormEditUrl来设置
	 */
	private String formEditUrl = "";
	
	/** 删除表单的URL,可以通过setFormDeleteUrl来设置
	 */
	private String formDeleteUrl = "";

	
	/**
	 * Only stores the references; nothing is read from the request until a Generate or getFormData
	 * call.
	 */
	public TableAdapter(HttpServletRequest Request, HttpServletResponse Response,String AdapterID) {
		this.Request  = Request;		
		this.Response = Response;
		// For example, an argument of "User" gives the ID "TableAdapterUser", and the wrapper is
		// then kept under "TableAdapterUser_ADAPTER".
		this.AdapterID = this.AdapterID+AdapterID;
		
	}	
	
	/**
	 * 设置标题,
	 * 如果没有设置的话,将使用缺省的值"列表功能"
	 * @param title 标题
	 */
	public void setTitle(String title)
	{
		this.title = title;		
	}
	
	/** 设置功能名称,
	 *	如果没有设置的话,将使用缺省的值"列表编辑器"
	 * 	@param functionName 功能名称
	 */
	public void setFunctionName(String functionName)
	{
		this.functionName = functionName;		
	}
	
	public void setFormUrl(String formUrl)
	{
		this.formUrl = formUrl;		
	}	
	public void setParentID(String parentID)
	{
		this.parentID = parentID;		
	}	
	
	/**
	 * Takes effect only at the next GeneratePage call, because that is when the flag is copied
	 * into the wrapper.
	 */
	public void setBatchUpdate(boolean batchUpdate)
	{
		this.batchUpdate = batchUpdate;		
	}
	
	public void setFormAddUrl(String formAddUrl)
	{
		this.formAddUrl = formAddUrl;		
	}	
	public void setFormEditUrl(String formEditUrl)
	{
		this.formEditUrl = formEditUrl;		
	}	
	public void setFormDeleteUrl(String formDeleteUrl)
	{
		this.formDeleteUrl = formDeleteUrl;		
	}	

	public String getTitle()
	{
		return this.title;
	}
	
	public String getFunctionName()
	{
		return this.functionName;
	}
	
	public String getFormUrl()
	{
		return this.formUrl;
	}	
	public String getParentID()
	{
		return this.parentID;
	}	
	
	public boolean isBatchUpdate()
	{
		return batchUpdate ;
	}	
	
	public String getFormAddUrl()
	{
		return this.formAddUrl;
	}
	public String getFormEditUrl()
	{
		return this.formEditUrl;
	}
	public String getFormDeleteUrl()
	{
		return this.formDeleteUrl;
	}
	
	/**
	 *  @param ColList 数组控制列表
	 *  @param ValueList 数据列表
	 *  @param TablePageUrl 列表界面的URL
	 */
	public void GeneratePage(ArrayList ColList,ArrayList ValueList,String TablePageUrl)
									throws Exception
	{
		// Only null is rejected; an empty string still reaches the dispatcher.
		if(TablePageUrl==null)
		{
			throw new Exception("请设置参数TablePageUrl为\"DyTable.jsp\"所在的路径");
		}
		

		// The JSP path is the servlet path up to and including its last slash. For example,
		// "/table/list.do" has its last slash at index 6, so the result is "/table/"; a path with
		// no slash leaves it "".
		String servletPath = Request.getServletPath();
		int pos = servletPath.lastIndexOf("/");
		String jspPath = "";
		if(pos>=0)
		{
			jspPath = servletPath.substring(0,pos+1);
		}
		// getSession() creates a session when none exists, so the attributes below always have a
		// place to go.
		HttpSession session=Request.getSession();
		ColumnWrapper wrapper = new ColumnWrapper(ColList);
		wrapper.setBatchUpdate(this.batchUpdate);
		wrapper.SetRecordList(ValueList);
		// The wrapper has to stay in the session because a later request (the form post) reads the
		// column definitions back through getFormData.
		session.setAttribute(AdapterID+SESSION_ADAPTER_NAME,wrapper);
		session.setAttribute(AdapterID+SESSION_TITLE_NAME, this.title);
		session.setAttribute(AdapterID+SESSION_FUNCITON_NAME,this.functionName);
		session.setAttribute(AdapterID+SESSION_FORMURL_NAME, this.formUrl);
		session.setAttribute(AdapterID+SESSION_PARENTID_NAME, this.parentID);
		session.setAttribute(AdapterID+SESSION_JSP_PATH_NAME, jspPath);
		
		session.setAttribute(AdapterID+SESSION_ADD_URL_NAME, this.formAddUrl);
		session.setAttribute(AdapterID+SESSION_EDIT_URL_NAME, this.formEditUrl);
		session.setAttribute(AdapterID+SESSION_DELETE_URL_NAME, this.formDeleteUrl);
		
		//generate the HTML		
		Request.getRequestDispatcher(TablePageUrl+"?AdapterID="+this.AdapterID).forward(Request, Response);
	}
	
	
	/** 概况页面
     * @param ColList 数组控制列表
	 * @param ValueList 数据列表
	 * @param TablePageUrl 列表界面的URL
	 * @param ExtraPara 附加的请求参数,会以"&"接在URL之后
	 * */
	public void GeneratePage(ArrayList ColList,ArrayList ValueList,
							 String TablePageUrl,String ExtraPara)
		throws Exception
	{
		if(TablePageUrl==null)
		{
			throw new Exception("请设置参数TablePageUrl为\"DyTable.jsp\"所在的路径");
		}
		

		String servletPath = Request.getServletPath();
		int pos = servletPath.lastIndexOf("/");
		String jspPath = "";
		if(pos>=0)
		{
			jspPath = servletPath.substring(0,pos+1);
		}
		HttpSession session=Request.getSession();
		ColumnWrapper wrapper = new ColumnWrapper(ColList);
		wrapper.SetRecordList(ValueList);
		wrapper.setBatchUpdate(this.batchUpdate);
		session.setAttribute(AdapterID+SESSION_ADAPTER_NAME,wrapper);
		session.setAttribute(AdapterID+SESSION_TITLE_NAME, this.title);
		session.setAttribute(AdapterID+SESSION_FUNCITON_NAME,this.functionName);
		session.setAttribute(AdapterID+SESSION_FORMURL_NAME, this.formUrl);
		session.setAttribute(AdapterID+SESSION_PARENTID_NAME, this.parentID);
		session.setAttribute(AdapterID+SESSION_JSP_PATH_NAME, jspPath);
		
		session.setAttribute(AdapterID+SESSION_ADD_URL_NAME, this.formAddUrl);
		session.setAttribute(AdapterID+SESSION_EDIT_URL_NAME, this.formEditUrl);
		session.setAttribute(AdapterID+SESSION_DELETE_URL_NAME, this.formDeleteUrl);
		
		//generate the HTML	
		if(ExtraPara==null||ExtraPara.trim().equals(""))
		{
			Request.getRequestDispatcher(TablePageUrl+"?AdapterID="+this.AdapterID).forward(Request, Response);
		}else{
			Request.getRequestDispatcher(TablePageUrl+"?AdapterID="+this.AdapterID+"&"+ExtraPara).forward(Request, Response);
		}
	}	
	
	/** 表单提交后产生的页面
	 * @param SuccessMessage 成功信息
	 * 
	 * */
	public void GenerateSuccessResult( String SuccessMessage)
		throws Exception
	 {
	   Response.setContentType("text/html; charset=GBK");

	   // Reparses the posted form; the choice of script rests on the edit flag of the first posted
	   // row alone.
	   ColumnWrapper cw = getFormData();
	   ValueBase tmpBase = cw.getRecordAt(0);
	   String EDIT_FLAG = tmpBase.getEditFlag();
	   // A missing flag becomes "", which never matches the delete flag and so takes the plain
	   // success branch.
	   EDIT_FLAG = EDIT_FLAG==null?"":EDIT_FLAG;
	   
	   String strContent ="";
	   // A delete calls parent.setSuccessDelete(), and every other flag calls parent.setSuccess();
	   // escapeScript keeps the message inside the double-quoted alert argument.
	   if(EDIT_FLAG.equals(ColumnBase.EDIT_FLAG_DELETE))
	   {
		  strContent = 
			"<script> \n"+ 
			"    alert(\""+escapeScript(SuccessMessage)+"\");\n"+
			"    parent.setSuccessDelete(); \n"+
			"</script>";		  
	   }else
	   {
		  strContent = 
			"<script> \n"+ 
			"    alert(\""+escapeScript(SuccessMessage)+"\");\n"+
			"    parent.setSuccess(); \n"+
			"</script>";		  
		}
	   Response.getWriter().write(convert(strContent));
	 }

	public void GenerateFailResult( String ErrorMessage)
		throws Exception
	 {
	   Response.setContentType("text/html; charset=GBK");

	   ColumnWrapper cw = getFormData();
	   ValueBase tmpBase = cw.getRecordAt(0);
	   String EDIT_FLAG = tmpBase.getEditFlag();
	   EDIT_FLAG = EDIT_FLAG==null?"":EDIT_FLAG;
	   
	   String strContent ="";
	   // As in GenerateSuccessResult, a delete notifies the parent through setFailDelete(); any
	   // other failure only shows the alert.
	   if(EDIT_FLAG.equals(ColumnBase.EDIT_FLAG_DELETE)) {
		   
		  strContent = 
			"<script> \n"+ 
			"    alert(\""+escapeScript(ErrorMessage)+"\");\n"+
			"    parent.setFailDelete(); \n"+
			"</script>";		  
	   }else {
			strContent = 
				"<script> \n"+ 
				"    alert(\""+escapeScript(ErrorMessage)+"\");\n"+
				"</script>";		  
	   	}
	   Response.getWriter().write(convert(strContent));
	 }	
	
	/** 把提交的表单处理一下，把数据显示的字段组合
	 * 
	 * @return ColumnWrapper 返回值
	 */
	public ColumnWrapper getFormData()
							throws Exception
	{
		// Precondition: GeneratePage must have run earlier in this session with the same
		// AdapterID, otherwise the wrapper read here is null.
		HttpSession session=Request.getSession();
		ColumnWrapper wrapper = (ColumnWrapper)session.getAttribute(AdapterID+SESSION_ADAPTER_NAME);
		
		
		// One key and one edit flag are posted per row, in page order. Row i's key, row i's flag
		// and the i-th value of each column are matched purely by position.
		String[] KeyValue              = Request.getParameterValues(ColumnBase.KEY_VALUE_FIELD_NAME);
		String[] EditFlagValue		   = Request.getParameterValues(ColumnBase.EDIT_FLAG_FIELD_NAME);

		// When no key fields are posted, the record list ends up empty rather than null.
		if(KeyValue==null)
		{
			KeyValue = new String[0];			
		}
		ValueBase[] db = new ValueBase[KeyValue.length];		
		for(int i=0;i< db.length;i++)
		{
			db[i] = new ValueBase(KeyValue[i]);
			// Assumes the edit-flag array has at least as many entries as the key array, since
			// both hidden inputs are emitted together for every row.
			db[i].setEditFlag(EditFlagValue[i]);
		}
		
		
		// Walks the columns in wrapper order and appends the j-th posted value to row j. For
		// example, name=[a,b] and age=[1,2] give row0 [a,1] and row1 [b,2], the order
		// GenerateDataTD reads back with getValueAt(i).
		for(int i=0;i<wrapper.Size();i++)
		{
			ColumnBase tmpModel           = wrapper.getColumnBase(i);
			// For radio and check columns, the posted value comes from the hidden input named with
			// the field ID, because the visible controls use other names.
			String[] tmpValue             = Request.getParameterValues(tmpModel.getFieldID());
			if(tmpValue==null)
			{
				tmpValue = new String[0];				
			}
			for(int j=0;j<tmpValue.length;j++)
			{
				db[j].AddValue(tmpValue[j]);				
			}			
			
		}
		ArrayList list = new ArrayList();
		for(int i=0;i<db.length;i++)
		{
			list.add(db[i]);
		}
		// The list is set on the wrapper object taken from the session, so the session attribute
		// now holds the posted rows too.
		wrapper.SetRecordList(list);
		return wrapper;
		
	}	
	


	/** 产生增加一条记录的脚本
	 * @param cw ColumnWrapper
	 * @return String
	 */	
	public String GenerateAddScript(ColumnWrapper cw)
	{
		
		String SingleUpdateEven=" onChange='SetButtonRowBatch()' ";
		String SingleUpdateEven2=" onChange='SetButtonRowBatch()' ";
		String SingleUpdateEven3=" onMouseDown='SetButtonRowBatch2()' ";
		String DeleteButtonEven=" onClick='DelRowBatch()' ";
		// In single-row mode each control calls the SetButtonRow handlers, and the delete button
		// calls DelRowLogic instead of DelRowBatch.
		if(!cw.isBatchUpdate())
		{
			SingleUpdateEven=" onChange='SetButtonRow()' ";
			SingleUpdateEven2=" onChange='SetButtonRow()' ";
			SingleUpdateEven3=" onMouseDown='SetButtonRow2()' ";
			DeleteButtonEven=" onClick='DelRowLogic()' ";			
		}
		
		// The JS count rises once per AddCol call, so the radio and checkbox names built with it
		// stay unique per added row.
		String Result = " var count = 0 ; \n";
		
		Result += "function AddCol(){ \n";
		Result += "   count++; \n";		
		Result += "   var myNewRow=tableObject.insertRow();\n";
		Result += "   var myNewCell;\n";
		
		Result += "   myNewCell=myNewRow.insertCell(); \n";
		Result += "   myNewCell.align=\"center\";  \n";
		Result += "   myNewCell.bgColor=\"white\";  \n";
		Result += "   myNewCell.innerHTML=\"<input type='button' name='Submit' value='-' "+DeleteButtonEven+"> \" \n";
		// New rows get an empty key and the ADD edit flag, so getFormData yields them with that
		// flag once posted.
		Result += "                     + \"<input name='"+ColumnBase.KEY_VALUE_FIELD_NAME+"' type='hidden' id='"+ColumnBase.KEY_VALUE_FIELD_NAME+"'>"
			   +  "<input name='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' type='hidden' id='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' value='"+ColumnBase.EDIT_FLAG_ADD+"'>\"; \n";
		
		int count = 0;
		for(int i=0;i<cw.Size();i++)
		{
			count++;
			String tmpField = "";
			ColumnBase tmpModel = cw.getColumnBase(i);
			// Column types not matched by any branch leave tmpField empty, which produces an empty
			// cell.
			if(tmpModel.getType().equals(ColumnBase.TYPE_STRING))
			{
				tmpField = "<input name='"+tmpModel.getFieldID()
				+"' type='text' id='"+tmpModel.getFieldID()+"' maxlength='"+tmpModel.getLength()+"'"
				+"  class='infoListField'  "+SingleUpdateEven
				+" style='width:"+tmpModel.getTDLength()+"px'"
				+" onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this)'>";

			}else if(tmpModel.getType().equals(ColumnBase.TYPE_INT))
			{
				tmpField = "<input name='"+tmpModel.getFieldID()
				+"' type='text' id='"+tmpModel.getFieldID()+"'"
				+" class='infoListField'  "+SingleUpdateEven
				+" style='width:"+tmpModel.getTDLength()+"px' "
				+" onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckInt(this)'>";

			}else if(tmpModel.getType().equals(ColumnBase.TYPE_NUMBER))
			{
				tmpField = "<input name='"+tmpModel.getFieldID()
				+"' type='text' id='"+tmpModel.getFieldID()+"'"
				+" class='infoListField'  "+SingleUpdateEven
				+" style='width:"+tmpModel.getTDLength()+"px' "
				+" onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckFloat(this)'>";

			}else if(tmpModel.getType().equals(ColumnBase.TYPE_DATE))
			{
				tmpField = "<input name='"+tmpModel.getFieldID()
				+"' type='text' id='"+tmpModel.getFieldID()+"'"
				+" class='infoListField' readonly "+SingleUpdateEven
				+" style='width:"+tmpModel.getTDLength()+"px' "
				+" onFocus='setOldValue();new calendar();' >";
			}else if(tmpModel.getType().equals(ColumnBase.TYPE_COMBO))
			{
				tmpField = "<select name='"+tmpModel.getFieldID()+"' "+SingleUpdateEven2
             +	          " onFocus='setOldValue()' > ";
              // A missing value list is treated as empty, which yields a select with no options.
              List value = tmpModel.getListValue();
              value = value==null?new ArrayList():value;
              for(int itmp=0;itmp<value.size();itmp++)
              {
                  String tmpValue = (String)value.get(itmp);
                  String tmpLabel = "";
                  // A label list that is missing, shorter than the values or not holding strings
                  // leaves the label as "" instead of failing.
                  try{
                    tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                  }catch(Exception ex){
                    
                  }
                  tmpValue = tmpValue==null?"":tmpValue;
                  tmpLabel = tmpLabel==null?"":tmpLabel;
                  String sel = "";
                  // 新增行默认选中第一项
                  if(itmp==0)
                  {
				     // Only the first option is preselected, so a new row starts with the first
				     // value.
				     sel = " selected ";                	  
                  }
                  tmpField+="   <option value='"+tmpValue+"' "+sel+" >"+tmpLabel+"</option> ";
              }
              tmpField+="  </select>";

			}else if(tmpModel.getType().equals(ColumnBase.TYPE_RADIO))
			{
              // The sequence "\"+ count +\"" closes the JS string, adds the JS counter and reopens
              // the string. For field "sex", the third AddCol gives the hidden input the id
              // "sexTmpAdd3".
              String tmpInputID = tmpModel.getFieldID()+"TmpAdd";
              List value = tmpModel.getListValue();
              value = value==null?new ArrayList():value;
              // 隐藏域的初值是默认选中的第一项的值
              tmpField = "<input name='"+tmpModel.getFieldID()
              +"' type='hidden' value='"+(value.isEmpty()?"":value.get(0))+"' id="+tmpInputID+"\"+ count +\" >"              
              +"<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";
			  tmpField += "<tr>";
              for(int itmp=0;itmp<value.size();itmp++)
              {
                  String tmpValue = (String)value.get(itmp);
                  String tmpLabel = "";
                  try{
                    tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                  }catch(Exception ex){
                    
                  }
                  tmpValue = tmpValue==null?"":tmpValue;
                  tmpLabel = tmpLabel==null?"":tmpLabel;
                  String sel = "";
                  // 新增行默认选中第一项
                  if(itmp==0)
                  {
				     sel = " checked ";                	  
                  }
                  // Naming the radios fieldID+"Add"+count groups only this row's buttons;
                  // RadioClickValue receives the matching hidden-input id and the clicked value.
                  tmpField+="<td width='20'><input type='radio' name='"+tmpModel.getFieldID()+"Add\"+ count +\"' "+SingleUpdateEven3
                            +" onFocus='setOldValue2()' value='"+tmpValue+"' "+sel+" onclick=\\\"RadioClickValue('"+tmpInputID+"\"+ count +\"','"+tmpValue+"')\\\"></td>";
                  tmpField+="<td align='left' nowrap class='TextFont3'>"+tmpLabel+"</td>";                
              }
              tmpField+="</tr></table>";

			}else if(tmpModel.getType().equals(ColumnBase.TYPE_CHECK))
			{
              String SelectedValue = "Y";
              SelectedValue = SelectedValue==null?"":SelectedValue;
              String tmpInputID = tmpModel.getFieldID()+"TmpChkAdd";
              // The hidden input starts at "N" while the checkbox value is "Y"; CheckBoxClickValue
              // is handed the hidden id and the checkbox element.
              tmpField = "<input name='"+tmpModel.getFieldID()
              +"' type='hidden' value='N' id="+tmpInputID+"\"+ count +\" >"
              +"<table width='5"+"px' border='0' cellspacing='0' cellpadding='0'>";
			  tmpField += "<tr>";
              String sel = "";
              if(SelectedValue.equals(tmpModel.getCheckValue()))
              {
              }
              
              tmpField+="<td width='20'><input type='checkbox' name='"+tmpModel.getFieldID()
                        +""+count
                        +"' value='"+SelectedValue+"' "+sel+" "+SingleUpdateEven3
                        +" onFocus='setOldValue2()' onclick=\\\"CheckBoxClickValue('"+tmpInputID+"\"+ count +\"',this)\\\"></td>";              
              tmpField+="</tr></table>";
			}
			Result += "   myNewCell=myNewRow.insertCell();\n";
			Result += "   myNewCell.align=\"center\";\n";
			Result += "   myNewCell.bgColor=\"white\";\n";
			Result += "   myNewCell.innerHTML=\""+tmpField+"\";\n";			
		}

		Result += "    setExtraTD(); \n";		
		Result += "  } \n";		
		
		
		
		// The extra column is the delete-button column, so 4 data columns give cols = 5.
		int rowNum = cw.Size()+1;		
		Result +=  "  var cols = "+rowNum+" \n";
		
		return Result;
	}	
	
	/** 产生标题
	 * @param cw ColumnWrapper
	 * @return String
	 */	
	public static String GenerateTitleTR(ColumnWrapper cw){
		
		String Result = "";
		Result += "<tr class=\"TextFont1\" style='display:none'> \n";		
		Result += "  <td height=\"40\"  width=\"5px\"   align=\"center\"  class=\"titleTD\"  background=\"image/title.gif\" > \n";		
		Result += "    <input type=\"button\" name=\"Submit\" value=\"+\" onClick=\"AddCol()\"> \n";				
		Result += "  </td> \n";	
		for(int i=0;i<cw.Size();i++){
			ColumnBase tmpModel = cw.getColumnBase(i);
			Result += "  <td align=\"center\"  class=\"titleTD\" nowrap background=\"image/title.gif\" >"
			+tmpModel.getName()+"</td>  \n";
		}
		Result += "   </tr>  \n";		
		return Result;
	}
	
	/**
	 * 组成用户界面上的标题
	 * @param cw ColumnWrapper
	 * @return String
	 */
	public static String GenerateVirtualTitleTR(ColumnWrapper cw){
		
		String Result = "";
		Result += "<tr class=\"TextFont1\"> \n";		
		Result += "  <td height=\"40\" align=\"center\" width=\"5px\" class=\"titleTD\"  background=\"image/title.gif\" > \n";		
		Result += "    <input type=\"button\" name=\"AddColButton\" value=\"+\" onClick=\"AddCol()\"> \n";				
		Result += "  </td> \n";	
		for(int i=0;i<cw.Size();i++){
			ColumnBase tmpModel = cw.getColumnBase(i);
			Result += "  <td align=\"center\"  class=\"titleTD\" nowrap background=\"image/title.gif\" >"
			+tmpModel.getName()+"</td>  \n";
		}
		Result += "   </tr>  \n";
		// Runs exactly once with pos 0; the record fetched on the next line is not used.
		for(int pos=0;pos < 1;pos++){ // 这里只显示一行
			cw.getRecordAt(pos);
			Result += "   <tr align=\"center\"  class=\"dataTD\"> \n";		
			Result += "     <td height=\"30\"  class=\"dataTD\"> <input type=\"button\" name=\"Submit20\" value=\"-\" > \n";
			Result += "     </td> \n";
			
			for(int i=0;i<cw.Size();i++){
				String tmpField = "";			
				
				ColumnBase tmpModel = cw.getColumnBase(i);
                // For example, a TDLength of 100 gives the cell style " width:110;".
                String tdLen = " width:"+(tmpModel.getTDLength()+10)+";";
				if(tmpModel.getType().equals(ColumnBase.TYPE_STRING)){
					
						tmpField = "<input name='Title_Field_12345' type='text'   class='infoListField'  "
									+" style='width:"+tmpModel.getTDLength()+"px' > ";					
					
				}else if(tmpModel.getType().equals(ColumnBase.TYPE_COMBO)){
					
					tmpField = "<select name='Title_Field_12345' > \n";
                  	List value = tmpModel.getListValue();
					value = value==null?new ArrayList():value;
				  	for(int itmp=0;itmp<value.size();itmp++)
				  	{
				      	String tmpValue = (String)value.get(itmp);
				      	String tmpLabel = "";
				      	try{
				      	  tmpLabel = (String)tmpModel.getListLabel().get(itmp);
				      	}catch(Exception ex){

				      	}
				      	tmpValue = tmpValue==null?"":tmpValue;
				      	tmpLabel = tmpLabel==null?"":tmpLabel;
						tmpField+="   <option value='"+tmpValue+"' "
						+" >"+tmpLabel+"</option> \n";
				  	}
				  	tmpField+="  </select>";
					
				}else if(tmpModel.getType().equals(ColumnBase.TYPE_RADIO)){

					tmpField = "<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";
			  		tmpField += "<tr>"; 
			          List value = tmpModel.getListValue();
			          value = value==null?new ArrayList():value;
			          for(int itmp=0;itmp<value.size();itmp++)
			          {
			              String tmpValue = (String)value.get(itmp);
			              String tmpLabel = "";
			              try{
			                tmpLabel = (String)tmpModel.getListLabel().get(itmp);
			              }catch(Exception ex){
                            
			              }
			              tmpValue = tmpValue==null?"":tmpValue;
			              tmpLabel = tmpLabel==null?"":tmpLabel;
			              String sel = "";

					      // The demonstration radios and checkbox are disabled, with empty values;
					      // only the labels come from the column definition.
					      tmpField+="<td width='20'><input type='radio' name='Title_Field_12345' value='' "+sel+" disabled ></td>";
			              tmpField+="<td align='left' nowrap class='TextFont3'>"+tmpLabel+"</td>";                
			          }
			          tmpField+="</tr></table>";
					
				}else if(tmpModel.getType().equals(ColumnBase.TYPE_CHECK)){

		              tmpField = "<table  width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";
					  tmpField += "<tr>";
		              	String sel = "";
		              	
				      tmpField+="<td  align='center'  ><input type='checkbox' name='Title_Field_12345' value='' "+sel+" disabled ></td>";
		              tmpField+="</tr></table>";
				
				}else{
					tmpField = "<input name='Title_Field_12345' type='text'   class='infoListField'  "
								+" style='width:"+tmpModel.getTDLength()+"px' > ";					
				}
				Result += "    <td height=\"30\"  class=\"dataTD\"  align='center' style=\""+tdLen+"\" >"+tmpField+" </td> \n";			
			}
			Result += "</tr> \n";
		}		
		return Result;
	}
		
	
	/** 产生具体的列表
	 * @param cw ColumnWrapper
	 * @return String
	 */	
	public String GenerateDataTD(ColumnWrapper cw){

	    // 0 means verified, 1 means the file is missing, 2 means reading or verifying threw an
	    // exception, and 3 means the signature did not match.
	    int LiceseCode=0;
	    Properties inProps = new Properties();
	    String ServerName="";
	    String DateString="";
	    try {
	      String path = Request.getSession().getServletContext().getRealPath("");
	      //默认的 key 文件
	      File fi = new File(path+"/WEB-INF/license.sec");
	      if (!fi.exists()) {
	        LiceseCode=1;
	      }
	      else
	      {
	        //读取许可证文件的属性
	        FileInputStream inMulti = new FileInputStream(fi);
	        // The signed message is ServerName followed directly by DateString. A property that is
	        // absent comes back as null, and the concatenation then contains the text "null".
	        inProps.load( inMulti );
	        ServerName = inProps.getProperty( "ServerName" );
	        DateString= inProps.getProperty( "DateString" );
	        String SignString = inProps.getProperty( "LiceseKey" );
	        inMulti.close();
	        
	        // This is the hex text of an X.509-encoded public key; isFormTrue turns it into bytes
	        // with hexStrToBytes.
	        String pubKey = "30819f300d06092a864886f70d010101050003818d0030818902818100924bf0e2c1d09ffda66cc7171a7039e8a06a61dddd893a3e465d68beab78339d96ae66390d3fc48a9772769623f43baad4fd8ff6f7e2147be19332130e149b999b586d02d2a2bb97a45b41a504c5b17f814f91895090f13416d6a830fde061f87e3b023e7c846ba56df24a7de649c9dce99ef4d2753f558ad191f71209b4a7470203010001";
	        
	        boolean result = true;
	        result = isFormTrue(pubKey,ServerName+DateString,SignString);
	        if (!result) {
	          LiceseCode=3;
	        }
	      }
	    }catch(Exception ex){
	    	ex.printStackTrace();                      
	    	// Any failure while reading or loading the file, caught here, lands on code 2.
	    	LiceseCode=2;
	    }
		
	    String LicenseDesc="";
	    boolean allow = false;
	    // Output stops once pos reaches rowLimit-1, so at most 5 rows are shown, matching the
	    // count in the notice.
	    int rowLimit = 6;
	    String showRec = "只能显示"+(rowLimit-1)+"条记录";
	    if(LiceseCode==1)
	    {
	    	LicenseDesc = "缺少许可证文件,"+showRec;
	    }else if(LiceseCode==2)
	    {
	      LicenseDesc = "校验许可证发生错误,"+showRec;
	    }else if(LiceseCode==3)
	    {
	      LicenseDesc = "无效的许可证,"+showRec;
	    }
	    // Even a verified license allows full output only when the request host equals ServerName
	    // exactly, as a case-sensitive string match. The same server reached through an IP address
	    // is therefore limited.
	    String Host = Request.getServerName();
	    if(LiceseCode==0){
	    	allow = true;
			if(!ServerName.equals(Host)){
				allow = false;
		    	LicenseDesc = "你的许可证只能用于"+ServerName+"中,否则"+showRec
		    				+"<br> 请使用域名如：http://"+ServerName+":8080/fctable/TestIndex.htm";				
			}
	    }
		String Result = "";
		// count is the 1-based row number; it makes each row's radio or checkbox group and
		// hidden-input id unique, for example "sexTmp3" in row 3.
		int count = 0;
		int tdCount=cw.Size()+1;
		String SingleUpdateEven=" onChange='SetButtonRowBatch()' ";
		String SingleUpdateEven2=" onChange='SetButtonRowBatch()' ";
		String SingleUpdateEven3=" onMouseDown='SetButtonRowBatch2()' ";
		// Same handler choice as in GenerateAddScript, so rows rendered here and rows added later
		// behave alike.
		String DeleteButtonEven=" onClick=\"DelRowBatch()\" ";
		if(!cw.isBatchUpdate())
		{
			SingleUpdateEven=" onChange='SetButtonRow()' ";
			SingleUpdateEven2=" onChange='SetButtonRow()' ";
			SingleUpdateEven3=" onMouseDown='SetButtonRow2()' ";
			DeleteButtonEven=" onClick=\"DelRowLogic()\" ";			
		}
		
		for(int pos=0;pos<cw.getRecordCount();pos++){
			count++;
			// count has already been increased for the row that triggers the break, but it is not
			// used after the loop.
			if(!allow&&pos>=rowLimit-1) // 没有有效许可证时限制输出的行数
			{
				break;   
			}
			ValueBase tmpBase = cw.getRecordAt(pos);
			Result += "   <tr align=\"center\"  class=\"dataTD\"> \n";		
			Result += "     <td height=\"30\" width=\"5px\" align=\"center\" class=\"dataTD\"> <input type=\"button\" name=\"Submit2\" value=\"-\" "+DeleteButtonEven+" > \n";
			// The stored key is escaped for the single-quoted attribute, and existing rows start
			// with the NORMAL edit flag.
			Result += "       <input name='"+ColumnBase.KEY_VALUE_FIELD_NAME+"' type='hidden' id='"+ColumnBase.KEY_VALUE_FIELD_NAME+"' value='"
					 +escapeAttribute(tmpBase.getKeyValue())+"'> \n";
			Result += "       <input name='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' type='hidden' id='"+ColumnBase.EDIT_FLAG_FIELD_NAME+"' value='"
					 +ColumnBase.EDIT_FLAG_NORMAL+"'> \n";
			Result += "     </td> \n";
			for(int i=0;i<cw.Size();i++){
				
				String tmpField = "";			
				
				ColumnBase tmpModel = cw.getColumnBase(i);
				// Text inputs use readonly, but a select has no readonly attribute in HTML, so
				// read-only combos are disabled instead.
				String readOnly = "";
				String readOnlyCombo = "";
				if(tmpModel.isReadOnly())
				{
					readOnly = " readonly ";
					readOnlyCombo = " disabled ";
				}
                String tdLen = " width:"+(tmpModel.getTDLength()+10)+";";
				if(tmpModel.getType().equals(ColumnBase.TYPE_STRING))
				{
								
					tmpField = "<input name='"+tmpModel.getFieldID()
								+"' type='text' id='"+tmpModel.getFieldID()+"' maxlength='"+tmpModel.getLength()+"'"
								+"  class='infoListField'  "
								+" style='width:"+tmpModel.getTDLength()+"px' "
								+" value='"+escapeAttribute(tmpBase.getValueAt(i))+"'"
								+" onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this)' "
								+readOnly
								+" "+SingleUpdateEven
								+">";

				}else if(tmpModel.getType().equals(ColumnBase.TYPE_INT))
				{
					tmpField = "<input name='"+tmpModel.getFieldID()
					+"' type='text' id='"+tmpModel.getFieldID()+"'"
					+" class='infoListField'  "
					+" style='width:"+tmpModel.getTDLength()+"px' "
					+" value='"+escapeAttribute(tmpBase.getValueAt(i))+"'"
					+" onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckInt(this)' "
					+readOnly
					+" "+SingleUpdateEven
					+">";

				}else if(tmpModel.getType().equals(ColumnBase.TYPE_NUMBER))
				{
					tmpField = "<input name='"+tmpModel.getFieldID()
								+"' type='text' id='"+tmpModel.getFieldID()+"'"
								+" class='infoListField'  "
								+" style='width:"+tmpModel.getTDLength()+"px' "
								+" value='"+escapeAttribute(tmpBase.getValueAt(i))+"'"
								+" onFocus='setOldValue();ShowEditStatus(this);' onBlur='ShowNormalStatus(this);CheckFloat(this)' "
								+readOnly
								+" "+SingleUpdateEven	
								+">";				

				}else if(tmpModel.getType().equals(ColumnBase.TYPE_COMBO))
				{
					tmpField = "<select name='"+tmpModel.getFieldID()+"' "+SingleUpdateEven2+" "+readOnlyCombo+"  onFocus='setOldValue()' > \n";
	              	List value = tmpModel.getListValue();
	              	// The option whose value equals the record's value is selected; a null value
	              	// becomes "", so only an option with an empty value could match.
	              	String SelectedValue = tmpBase.getValueAt(i);
	              	value = value==null?new ArrayList():value;
	              	SelectedValue = SelectedValue==null?"":SelectedValue;
	              	for(int itmp=0;itmp<value.size();itmp++)
	              	{
	                  	String tmpValue = (String)value.get(itmp);
	                  	String tmpLabel = "";
	                  	try{
	                    	tmpLabel = (String)tmpModel.getListLabel().get(itmp);
	                  	}catch(Exception ex){
                            
	                  	}
	                  	tmpValue = tmpValue==null?"":tmpValue;
	                  	tmpLabel = tmpLabel==null?"":tmpLabel;
	                  	String sel = "";
	                  	if(tmpValue.equals(SelectedValue) )
	                  	{
	                     	sel = " selected ";
	                  	}
	                  	tmpField+="   <option value='"+tmpValue+"' "+sel+" >"+tmpLabel+"</option> \n";
	              	}
	              	tmpField+="  </select>";
				}else if(tmpModel.getType().equals(ColumnBase.TYPE_DATE))
				{
					// Date inputs are always readonly because values come from the calendar popup.
					// A read-only date column also omits the calendar and change handlers.
					if(tmpModel.isReadOnly())
					{
						tmpField = "<input name='"+tmpModel.getFieldID()
						+"' type='text' id='"+tmpModel.getFieldID()+"'"
						+" class='infoListField' readonly "
						+" style='width:"+tmpModel.getTDLength()+"px' "
						+" value='"+escapeAttribute(tmpBase.getValueAt(i))+"'"			    
				 		+" >";
					}else{
					
						tmpField = "<input name='"+tmpModel.getFieldID()
						+"' type='text' id='"+tmpModel.getFieldID()+"'"
						+" class='infoListField' readonly "
						+" style='width:"+tmpModel.getTDLength()+"px' "
									+SingleUpdateEven
						+" value='"+escapeAttribute(tmpBase.getValueAt(i))+"'"			    
						+" onFocus='setOldValue();new calendar();' >";
					}
				}else if(tmpModel.getType().equals(ColumnBase.TYPE_RADIO))
				{
              		String SelectedValue = tmpBase.getValueAt(i);
              		SelectedValue = SelectedValue==null?"":SelectedValue;
              		// The hidden input holds the real value under the field ID. The visible radios
              		// are named fieldID_radio_count, which groups them per row and keeps them from
              		// posting under the field ID.
              		String tmpInputID = tmpModel.getFieldID()+"Tmp"+count;
              		tmpField = "<input name='"+tmpModel.getFieldID()
              					+"' type='hidden' value='"+escapeAttribute(SelectedValue)+"' id="+tmpInputID+" >"
              		    	+"<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";

			  		tmpField += "<tr>";
              		List value = tmpModel.getListValue();
              		value = value==null?new ArrayList():value;
              		for(int itmp=0;itmp<value.size();itmp++)
              		{
                  	String tmpValue = (String)value.get(itmp);
                  	String tmpLabel = "";
                  	try{
                    	tmpLabel = (String)tmpModel.getListLabel().get(itmp);
                  	}catch(Exception ex){
                            
                  	}
                  	tmpValue = tmpValue==null?"":tmpValue;
                  	tmpLabel = tmpLabel==null?"":tmpLabel;
                  	String sel = "";
                  	// A radio is checked when its value equals the stored value, so a value that
                  	// is not in the list leaves all of them unchecked.
                  	if(tmpValue.equals(SelectedValue) )
                  	{
                     	sel = " checked ";
                  	}
					if(tmpModel.isReadOnly())
					{
						tmpField+="<td width='20'><input type='radio' name='"+tmpModel.getFieldID()+"_radio_"+count+"'"
						+" value='"+tmpValue+"' "+sel+" disabled ></td>";						
					}else{

                   		tmpField+="<td width='20'><input type='radio' name='"+tmpModel.getFieldID()+"_radio_"+count+"'"
                        	+" onFocus='setOldValue2()' value='"+tmpValue+"' "+SingleUpdateEven3+" "+sel
                        	+" onclick=\"RadioClickValue('"+tmpInputID+"','"+tmpValue+"')\"></td>";
					}
                  	tmpField+="<td align='left' nowrap class='TextFont3'>"+tmpLabel+"</td>";                
              		}
              		tmpField+="</tr></table>";
				}else if(tmpModel.getType().equals(ColumnBase.TYPE_CHECK))
				{
              		String SelectedValue = tmpBase.getValueAt(i);
              		SelectedValue = SelectedValue==null?"":SelectedValue;
              		String tmpInputID = tmpModel.getFieldID()+"TmpChk"+count;
              		tmpField = "<input name='"+tmpModel.getFieldID()
              		          +"' type='hidden' value='"+escapeAttribute(SelectedValue)+"' id="+tmpInputID+" >"
              		          +"<table width='"+tmpModel.getTDLength()+"px' border='0' cellspacing='0' cellpadding='0'>";

			  		tmpField += "<tr>";
              		String sel = "";
              		// The box is checked only when the stored value equals the column's check
              		// value; the hidden input keeps the stored value either way.
              		if(SelectedValue.equals(tmpModel.getCheckValue()))
              		{
              			sel = " checked ";
              		}
					if(tmpModel.isReadOnly())
					{
                   		tmpField+="<td  align='center'  ><input type='checkbox' name='"+tmpModel.getFieldID()+"_checkbox_"+count+"'"
                   			  +" value='"+escapeAttribute(SelectedValue)+"' "+sel+" disabled ></td>";
					}else{

                   		tmpField+="<td  align='center'  ><input type='checkbox' name='"+tmpModel.getFieldID()+"_checkbox_"+count+"'"
                        	+" value='"+escapeAttribute(SelectedValue)+"' "+SingleUpdateEven3+" "+sel+" "
                        	+" onFocus='setOldValue2()' onclick=\"CheckBoxClickValue('"+tmpInputID+"',this)\"></td>";
					}
              		tmpField+="</tr></table>";
				}
				Result += "    <td height=\"30\"  class=\"dataTD\"  align='center' style=\""+tdLen+"\" >"+tmpField+" </td> \n";			
			}
			Result += "</tr> \n";
		}
		// Without permission to show everything, the data table is closed and a second table holds
		// the notice, spanning tdCount columns (column count plus the button column).
		if(!allow)
		{
			Result += "</table>"; // 表示结束
			Result += "<table  cellspacing=0 cellpadding=0 width='703'   align=center  border=0>";
			Result += "   <tr align=\"center\"  class=\"dataTD\"> \n";		
			Result += "     <td height=\"30\"  class=\"TextFont3\" colspan=\""+tdCount+"\">\n";
			Result += "<font color='red'>"+LicenseDesc+"</font>";
			Result += "     </td> \n";
			Result += "</tr> \n";			
		}
		
		// With no records, the page gets one blank input row by calling AddCol, which requires
		// GenerateAddScript's output on the same page.
		if(cw.getRecordCount()==0){
			Result += "<script>AddCol()</script> \n"; // 如果没有记录,则显示一行空的记录; 
		}

		
		return Result;
	}
	
	
	/** 检查必须输入的字段
	 * @param cw ColumnWrapper
	 * @return String
	 */	
	public static String GenerateCheckRequired(ColumnWrapper cw){
		
		String Result = "";
		
		Result += "function CheckRequired(){ \n";
		Result += "\tvar ObjName; \n";
		Result += "\tvar Obj;\n";
		for(int i=0;i<cw.Size();i++){
			
			ColumnBase tmpModel = cw.getColumnBase(i);
			if(tmpModel.isRequired())
			{
				Result += "   ObjName = \""+tmpModel.getName()+"\"; \n";
				Result += "   Obj = document.getElementsByName(\""+tmpModel.getFieldID()+"\"); \n";
				Result += "   if (!checkObjEmpty(Obj,ObjName)){ \n";
				Result += "     \treturn false; \n";
				Result += "   } \n";				
			}			
		}
		
		Result += "  return true; \n";		
		Result += "} \n";
		
		return Result;
	}		

	/** 检查单行必须输入的字段
	 * @param cw ColumnWrapper
	 * @return String
	 */	
	public static String GenerateCheckSingleRequired(ColumnWrapper cw){
		
		String Result = "";
		
		Result += "function CheckSingleRequired(rIndex){ \n";
		Result += "\tvar ObjName; \n";
		Result += "\tvar Obj;\n";
		for(int i=0;i<cw.Size();i++){
			
			ColumnBase tmpModel = cw.getColumnBase(i);
			if(tmpModel.isRequired())
			{
				Result += "   ObjName = \""+tmpModel.getName()+"\"; \n";
				Result += "   Obj = document.getElementsByName(\""+tmpModel.getFieldID()+"\"); \n";
				Result += "   if (!checkObjSingleEmpty(Obj,ObjName,rIndex)){ \n";
				Result += "     \treturn false; \n";
				Result += "   } \n";				
			}			
		}
		
		Result += "  return true; \n";		
		Result += "} \n";
		
		return Result;
	}	
	
	/**
	 * Checks an MD5withRSA signature over Value using the given hex-encoded public key. Any
	 * exception, including a null signature string, yields false instead of propagating.
	 */
	protected boolean isFormTrue(String pubKeyVal,String Value,String SignString) {
	    try {
	      String pubkeyvalue = pubKeyVal;
	      X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(hexStrToBytes(pubkeyvalue));
	      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	      PublicKey pubKey = keyFactory.generatePublic(bobPubKeySpec);
	      String info = Value ;
	      byte[] signed = hexStrToBytes(SignString);
	      Signature signetcheck = Signature.getInstance("MD5withRSA");
	      signetcheck.initVerify(pubKey);
	      // getBytes() without a charset uses the platform default, so the exact message bytes for
	      // non-ASCII text depend on the server's setting.
	      signetcheck.update(info.getBytes());
	      if (signetcheck.verify(signed)) {
	        return true;
	      }
	      return false;
	    } catch (Exception e) {
	      e.printStackTrace();
	      return false;
	    }
	}

	/**
	 * Converts each pair of hex digits into one byte; for example "ff" parses to 255 and casts to
	 * -1. An odd trailing character is ignored because the length is halved with integer division,
	 * and a non-hex digit throws NumberFormatException.
	 */
	public static final byte[] hexStrToBytes(String s) {
	    byte[] bytes;
	    bytes = new byte[s.length() / 2];

	    for (int i = 0; i < bytes.length; i++) {
	      bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2),
	          16);
	    }

	    return bytes;
	}	
	
	/**
	 * Escapes the five characters that could end or break an HTML attribute, for example a<b'c
	 * becomes a&lt;b&#39;c. A null value becomes the text "null".
	 */
	private static String escapeAttribute(Object value)
	{
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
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
	
	/** 把信息写成脚本中双引号内的字符串 */
	private static String escapeScript(String s)
	{
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again. For example, He said "hi" becomes He said \"hi\", and a null
		// message becomes "null".
		return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	private List processList(List value) throws Exception
	{
	
		return null;
	}
	
	protected String convert(String str)
	{
	  StringBuffer sb = new StringBuffer(1000);
	  sb.setLength(0);
	  for(int i=0;i<str.length();i++){
	    char c = str.charAt(i);
	    // Characters up to 0xFF are left alone, so this covers the Latin-1 range and the whole CJK
	    // range is escaped.
	    if(c>0xff){
	      sb.append("\\u");
	      int j = (c>>>8);  //取出高8位 移位运算符,>>>不带符号右移8位.也就是原比特位右移8位,最原右侧的8位被原来左侧8位铺满,剩余左侧全部填0.
	      String tmp = Integer.toHexString(j);
	      if(tmp.length()==1) sb.append("0");
	      sb.append(tmp);
	      // Together with the high byte above, this always produces exactly four hex digits, since
	      // each half is padded to two.
	      j = (c&0xff); //c&0xff:获取c的低8位 取得其16进制
	      tmp = Integer.toHexString(j);
	      if(tmp.length()==1) sb.append("0");
	      sb.append(tmp);
	    }else{
	      sb.append(c);
	    }
	  }
	  return (new String(sb));
	}	
}
