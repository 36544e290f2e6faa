/*
 * The functions that the HTML written by TableAdapter and TreeAdapter calls, for DyTable.jsp and
 * DyTree.jsp. The page declares BatchUpdate, FormUrl, AddUrl, EditUrl and DeleteUrl; DyTree.jsp
 * also sets TreePage.
 */
var TreePage = false;
var oldValue = "";
var CurrentActionRow = 0;
var ParentTreePath = "";
var FLAG_NAME = "EDIT_FLAG_Value";
var PATH_NAME = "Tree_Path_KeyValue_123";

// The control that fired the event being handled.
function eventTarget() {
  var e = window.event;
  return e ? (e.target || e.srcElement) : null;
}

function flagOf(row) {
  return row.querySelector("input[name='" + FLAG_NAME + "']");
}

// The grid row that holds el: the nearest tr with an edit flag.
function dataRow(el) {
  while (el && !(el.tagName == "TR" && flagOf(el))) {
    el = el.parentNode;
  }
  return el;
}

function dataRows() {
  var rows = document.getElementById("tableObject").rows;
  var list = [];
  for (var i = 0; i < rows.length; i++) {
    if (flagOf(rows[i])) {
      list.push(rows[i]);
    }
  }
  return list;
}

// Finishes the rows that AddCol or InsertRec has just added.
function setExtraTD() {
  var rows = dataRows();
  for (var i = 0; i < rows.length; i++) {
    var row = rows[i];
    if (row.className != "") {
      continue;
    }
    row.className = "dataTD";
    row.align = "center";
    if (TreePage) {
      var path = row.querySelector("input[name='" + PATH_NAME + "']");
      if (path == null) {
        path = document.createElement("input");
        path.type = "hidden";
        path.name = PATH_NAME;
        path.value = "";
        row.cells[0].appendChild(path);
        row.setAttribute("path", "");
      } else {
        row.setAttribute("path", path.value + "/");
      }
    }
  }
}

function setOldValue() {
  oldValue = eventTarget().value;
}

function setOldValue2() {
  var hidden = eventTarget().parentNode;
  while (hidden.tagName != "TABLE") {
    hidden = hidden.parentNode;
  }
  oldValue = hidden.previousElementSibling.value;
}

function ShowEditStatus(obj) {
  obj.style.backgroundColor = "#FFFFCC";
}

function ShowNormalStatus(obj) {
  obj.style.backgroundColor = "";
}

function CheckInt(obj) {
  if (obj.value != "" && !/^-?\d+$/.test(obj.value)) {
    alert("请输入整数");
    obj.value = oldValue;
  }
}

function CheckFloat(obj) {
  if (obj.value != "" && !/^-?\d+(\.\d+)?$/.test(obj.value)) {
    alert("请输入数字");
    obj.value = oldValue;
  }
}

// A box of class popup at that place in the window, added to the page.
function popup(id, x, y) {
  var box = document.createElement("div");
  box.id = id;
  box.className = "popup";
  box.style.left = (x + window.pageXOffset) + "px";
  box.style.top = (y + window.pageYOffset) + "px";
  document.body.appendChild(box);
  return box;
}

var CalendarField = null;
var CalendarSkip = null;

// Opens a month view under the date field that has the focus; a picked day is written as
// yyyy-MM-dd.
function calendar() {
  var field = eventTarget();
  if (field == CalendarSkip || field == CalendarField) {
    return;
  }
  closeCalendar();
  CalendarField = field;
  var rect = field.getBoundingClientRect();
  popup("calendarBox", rect.left, rect.bottom);
  var parts = /^(\d{4})-(\d{1,2})-\d{1,2}$/.exec(field.value);
  var today = new Date();
  drawCalendar(parts ? parseInt(parts[1], 10) : today.getFullYear(),
               parts ? parseInt(parts[2], 10) - 1 : today.getMonth());
}

function drawCalendar(year, month) {
  var first = new Date(year, month, 1).getDay();
  var days = new Date(year, month + 1, 0).getDate();
  var prev = month == 0 ? (year - 1) + ",11" : year + "," + (month - 1);
  var next = month == 11 ? (year + 1) + ",0" : year + "," + (month + 1);
  var html = "<table class='TextFont3'><tr><td><a href='javascript:drawCalendar(" + prev + ")'>&lt;</a></td>"
           + "<td colspan='5' align='center'>" + year + "年" + (month + 1) + "月</td>"
           + "<td><a href='javascript:drawCalendar(" + next + ")'>&gt;</a></td></tr>"
           + "<tr><td>日</td><td>一</td><td>二</td><td>三</td><td>四</td><td>五</td><td>六</td></tr><tr>";
  for (var i = 0; i < first; i++) {
    html += "<td></td>";
  }
  for (var d = 1; d <= days; d++) {
    html += "<td><a href='javascript:pickDate(" + year + "," + month + "," + d + ")'>" + d + "</a></td>";
    if ((first + d) % 7 == 0) {
      html += "</tr><tr>";
    }
  }
  html += "</tr><tr><td colspan='7' align='center'><a href='javascript:closeCalendar()'>关闭</a></td></tr></table>";
  document.getElementById("calendarBox").innerHTML = html;
}

function pickDate(year, month, day) {
  var field = CalendarField;
  field.value = year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
  closeCalendar();
  CalendarSkip = field;
  field.focus();
  CalendarSkip = null;
  var e = document.createEvent("HTMLEvents");
  e.initEvent("change", true, true);
  field.dispatchEvent(e);
}

function closeCalendar() {
  var box = document.getElementById("calendarBox");
  if (box) {
    box.parentNode.removeChild(box);
  }
  CalendarField = null;
}

// A click or focus anywhere but the calendar and its field closes it.
function closeCalendarOutside(e) {
  var box = document.getElementById("calendarBox");
  if (box && !box.contains(e.target) && e.target != CalendarField) {
    closeCalendar();
  }
}
document.addEventListener("mousedown", closeCalendarOutside, true);
document.addEventListener("focusin", closeCalendarOutside, true);

function RadioClickValue(id, value) {
  document.getElementById(id).value = value;
}

function CheckBoxClickValue(id, box) {
  document.getElementById(id).value = box.checked ? "Y" : "N";
}

// A NORMAL row becomes EDIT; an ADD row stays ADD.
function markEdited(row) {
  var flag = flagOf(row);
  if (flag.value == "NORMAL") {
    flag.value = "EDIT";
  }
}

function SetButtonRowBatch() {
  markEdited(dataRow(eventTarget()));
}

function SetButtonRowBatch2() {
  SetButtonRowBatch();
}

function removeRow(row) {
  row.parentNode.removeChild(row);
}

function deleteRowBatch(row) {
  if (flagOf(row).value == "ADD") {
    removeRow(row);
  } else {
    flagOf(row).value = "DELETE";
    row.style.display = "none";
  }
}

function DelRowBatch() {
  deleteRowBatch(dataRow(eventTarget()));
}

// Posts only the given rows to url: the other rows' controls are disabled while the form is
// sent, the rows' disabled selects are enabled, and all goes back as it was.
function postRows(rows, url) {
  var form = document.getElementById("tableForm");
  var all = dataRows();
  var changed = [];
  for (var i = 0; i < all.length; i++) {
    var send = rows.indexOf(all[i]) >= 0;
    var controls = all[i].querySelectorAll("input,select");
    for (var j = 0; j < controls.length; j++) {
      var c = controls[j];
      if (!send && !c.disabled || send && c.disabled && c.tagName == "SELECT") {
        c.disabled = !c.disabled;
        changed.push(c);
      }
    }
  }
  var action = form.getAttribute("action");
  form.setAttribute("action", url);
  form.submit();
  form.setAttribute("action", action);
  for (var k = 0; k < changed.length; k++) {
    changed[k].disabled = !changed[k].disabled;
  }
}

// The 保存 button of batch mode.
function SaveAll() {
  if (CheckRequired()) {
    postRows(dataRows(), FormUrl);
  }
}

function checkObjEmpty(Obj, ObjName) {
  for (var i = 0; i < Obj.length; i++) {
    if (flagOf(dataRow(Obj[i])).value != "DELETE" && !checkObjSingleEmpty(Obj, ObjName, i)) {
      return false;
    }
  }
  return true;
}

function checkObjSingleEmpty(Obj, ObjName, rIndex) {
  if (Obj[rIndex].value.replace(/^\s+|\s+$/g, "") == "") {
    alert(ObjName + "不能为空");
    Obj[rIndex].focus();
    return false;
  }
  return true;
}

// Single-row mode: the row is flagged and shows a save button of its own.
function SetButtonRow() {
  var row = dataRow(eventTarget());
  markEdited(row);
  if (row.querySelector("input[name='SaveRowButton']") == null) {
    var button = document.createElement("input");
    button.type = "button";
    button.name = "SaveRowButton";
    button.value = "保存";
    button.onclick = SaveRow;
    row.cells[0].appendChild(button);
  }
}

function SetButtonRow2() {
  SetButtonRow();
}

function SaveRow() {
  var row = dataRow(this);
  if (!CheckSingleRequired(dataRows().indexOf(row))) {
    return;
  }
  var url = flagOf(row).value == "ADD" ? AddUrl : EditUrl;
  postRows([row], url == "" ? FormUrl : url);
}

function deleteRowLogic(row) {
  if (flagOf(row).value == "ADD") {
    removeRow(row);
  } else if (confirm("确定要删除这条记录吗?")) {
    deleteRowBatch(row);
    postRows([row], DeleteUrl == "" ? FormUrl : DeleteUrl);
  }
}

function DelRowLogic() {
  deleteRowLogic(dataRow(eventTarget()));
}

// Called from the result frame: the list is loaded again from the server.
function setSuccess() {
  location.replace(location.href);
}

function setSuccessDelete() {
  setSuccess();
}

function setFailDelete() {
  var rows = dataRows();
  for (var i = 0; i < rows.length; i++) {
    if (flagOf(rows[i]).value == "DELETE") {
      flagOf(rows[i]).value = "NORMAL";
      rows[i].style.display = "";
    }
  }
}

// Tree page: each row's * button opens a menu for its row.
var MenuRow = null;

function closeMenu() {
  var menu = document.getElementById("treeMenu");
  if (menu) {
    menu.parentNode.removeChild(menu);
  }
  MenuRow = null;
}

function ShowMenu() {
  var button = eventTarget();
  var row = dataRow(button);
  var again = row == MenuRow;
  closeMenu();
  if (again) {
    return;
  }
  MenuRow = row;
  var rect = button.getBoundingClientRect();
  popup("treeMenu", rect.right, rect.top).innerHTML =
      "<a href='javascript:MenuInsert()'>插入子节点</a><br><a href='javascript:MenuDelete()'>删除</a>";
}

function MenuInsert() {
  var row = MenuRow;
  closeMenu();
  CurrentActionRow = row.rowIndex;
  ParentTreePath = row.getAttribute("path");
  InsertRec();
}

function MenuDelete() {
  var row = MenuRow;
  closeMenu();
  if (BatchUpdate) {
    deleteRowBatch(row);
  } else {
    deleteRowLogic(row);
  }
}

// Shows each row's icon, indented by its depth; a click hides or shows the rows below it.
function initTree() {
  var rows = dataRows();
  for (var i = 0; i < rows.length; i++) {
    var span = document.getElementById(rows[i].getAttribute("struct"));
    // The new row that AddCol writes into an empty tree has no icon.
    if (span == null) {
      continue;
    }
    span.innerHTML = "<img src='" + span.getAttribute("oicon") + "' border='0'>";
    span.style.paddingLeft = (parseInt(rows[i].getAttribute("depth"), 10) - 2) * 16 + "px";
    span.style.cursor = "pointer";
    span.onclick = toggleTree;
  }
}

function toggleTree() {
  var open = this.getAttribute("closed") == "Y";
  this.setAttribute("closed", open ? "N" : "Y");
  this.firstChild.src = this.getAttribute(open ? "oicon" : "cicon");
  var path = dataRow(this).getAttribute("path") + "/";
  var rows = dataRows();
  for (var i = 0; i < rows.length; i++) {
    var rowPath = rows[i].getAttribute("path");
    if (rowPath && rowPath.indexOf(path) == 0 && flagOf(rows[i]).value != "DELETE") {
      rows[i].style.display = open ? "" : "none";
    }
  }
}
