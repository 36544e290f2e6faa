/*
 * Renders eight rows through TableAdapter and TreeAdapter while the licence is missing, has a bad
 * signature or cannot be read. Each render must cut the output to five rows and show a red message
 * naming the cause. Each test gets a mocked request whose session's servlet context reports a
 * temporary folder as the web application's real path, so the licence is looked up in that
 * folder's WEB-INF.
 */
package com.alrilin.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alrilin.table.model.ColumnBase;
import com.alrilin.table.model.ValueBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** GenerateDataTD without a valid licence, with the web application's root in a temporary folder. */
public class LicenceCheckTest {

  @Rule
  public TemporaryFolder root = new TemporaryFolder();

  private HttpServletRequest request;

  @Before
  public void mockRequest() throws Exception {
    // The folder is created here so that tests can place a licence file, or a folder, at
    // WEB-INF/license.sec.
    root.newFolder("WEB-INF");
    ServletContext context = mock(ServletContext.class);
    when(context.getRealPath("")).thenReturn(root.getRoot().getPath());
    HttpSession session = mock(HttpSession.class);
    when(session.getServletContext()).thenReturn(context);
    request = mock(HttpServletRequest.class);
    when(request.getSession()).thenReturn(session);
    // Matches the ServerName written into the licence file below, so in that test the file fails
    // on its key rather than on the host.
    when(request.getServerName()).thenReturn("localhost");
  }

  private static ColumnWrapper eightRows() {
    ColumnBase col = new ColumnBase();
    col.setFieldID("name");
    col.setType(ColumnBase.TYPE_STRING);
    ArrayList cols = new ArrayList();
    cols.add(col);
    ColumnWrapper cw = new ColumnWrapper(cols);
    cw.setBatchUpdate(true);
    for (int i = 1; i <= 8; i++) {
      ValueBase row = new ValueBase("" + i);
      row.AddValue("row" + i);
      cw.AddRecord(row);
    }
    return cw;
  }

  private static void assertLimited(String html, String reason) {
    // Counts the delete buttons: splitting on the marker gives one piece more than the number of
    // matches, and the limit of -1 keeps a trailing empty piece. For example, "aXbX" split on "X"
    // gives three pieces, so two matches.
    assertEquals(5, html.split("name=\"Submit2\"", -1).length - 1);
    // The trailing quote makes each check match a whole value, so "row5'" cannot also match a
    // longer value such as "row50'".
    assertTrue(html.contains("row5'") && !html.contains("row6'"));
    // The message reads "<reason>, only 5 records can be shown", with the reason passed in.
    assertTrue(html, html.contains("<font color='red'>" + reason + ",只能显示5条记录</font>"));
  }

  @Test
  public void withoutLicenceFileFiveRowsAndTheRedMessageShow() {
    // Both adapters must apply the same five-row limit and show the same message when the licence
    // file is missing.
    assertLimited(new TableAdapter(request, null, "").GenerateDataTD(eightRows()), "缺少许可证文件");
    assertLimited(new TreeAdapter(request, null, "").GenerateDataTD(eightRows()), "缺少许可证文件");
  }

  @Test
  public void aWrongSignatureIsAnInvalidLicence() throws Exception {
    FileOutputStream out = new FileOutputStream(new File(root.getRoot(), "WEB-INF/license.sec"));
    // The file has the expected fields, but its key is not a valid signature, so the licence must
    // be reported as invalid.
    out.write("ServerName=localhost\nDateString=20991231\nLiceseKey=00ff\n".getBytes("ISO-8859-1"));
    out.close();
    assertLimited(new TableAdapter(request, null, "").GenerateDataTD(eightRows()), "无效的许可证");
  }

  @Test
  public void anUnreadableLicenceIsAnError() throws Exception {
    // A folder at the licence path exists but cannot be read as a file, which must be reported as
    // an error while checking the licence.
    root.newFolder("WEB-INF", "license.sec");
    assertLimited(new TableAdapter(request, null, "").GenerateDataTD(eightRows()), "校验许可证发生错误");
  }
}
