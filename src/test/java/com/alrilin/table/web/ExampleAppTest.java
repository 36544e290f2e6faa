package com.alrilin.table.web;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the example web application (src/main/webapp and its JSPs) in an embedded Jetty, started
 * once for all the tests, and gives each test a new HtmlUnit browser whose alerts are kept.
 */
public abstract class ExampleAppTest {

  private static WebAppContext webApp;
  private static String base;

  protected WebClient browser;
  protected List alerts = new ArrayList();
  protected boolean confirmAnswer = true;

  /**
   * Synchronized and guarded by webApp, so the server starts once for all tests and stays up until
   * the JVM exits.
   */
  private static synchronized void start() throws Exception {
    if (webApp != null) {
      return;
    }
    // Port 0 takes any free port; the one actually bound is read back after start.
    Server server = new Server(0);
    // Annotation scanning runs before the jetty-web.xml step, so container initialisers, the JSP
    // one among them, are found.
    Configuration.ClassList.setServerDefault(server).addBefore(
        "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
    webApp = new WebAppContext("src/main/webapp", "/fctable");
    // Classes on the test classpath are loaded from the parent loader first.
    webApp.setParentLoaderPriority(true);
    // Limits container jars scanned to the apache-jsp ones.
    webApp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
    server.setHandler(webApp);
    server.setStopAtShutdown(true);
    server.start();
    base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/fctable/";
  }

  @Before
  public void newBrowserAndData() throws Exception {
    start();
    // The example pages keep their data in these context attributes; removing them gives every
    // test the initial rows.
    webApp.getServletContext().removeAttribute("TestTableRows");
    webApp.getServletContext().removeAttribute("TestTree");
    browser = new WebClient(BrowserVersion.CHROME);
    // Alerts are kept in order; every confirm dialog answers confirmAnswer, which tests may
    // change.
    browser.setAlertHandler((page, message) -> alerts.add(message));
    browser.setConfirmHandler((page, message) -> confirmAnswer);
  }

  @After
  public void closeBrowser() {
    browser.close();
  }

  protected HtmlPage open(String path) throws Exception {
    return browser.getPage(base + path);
  }

  /** Clicks, lets the page's scripts and any post to the result frame finish, and gives the page then shown. */
  protected HtmlPage click(HtmlElement element) throws Exception {
    HtmlPage page = (HtmlPage) element.getPage();
    element.click();
    // Waits up to two seconds for scripts and posts started by the click.
    browser.waitForBackgroundJavaScript(2000);
    // The click may post into a frame or reload the top page, so the element's own page can be out
    // of date.
    return (HtmlPage) page.getEnclosingWindow().getTopWindow().getEnclosedPage();
  }

  protected static HtmlElement nth(HtmlPage page, String name, int index) {
    return (HtmlElement) page.getElementsByName(name).get(index);
  }

  /** Types text into the field in place of what it held, then leaves it. */
  protected static void edit(HtmlPage page, String name, int index, String text) throws Exception {
    HtmlInput input = (HtmlInput) nth(page, name, index);
    // Focus, then blur, so the page's change and blur handlers run as they would for a user.
    input.focus();
    input.setValue("");
    input.type(text);
    input.blur();
  }

  /** The values of the fields of that name, in the order of the rows. */
  protected static List values(HtmlPage page, String name) {
    List result = new ArrayList();
    for (DomElement e : page.getElementsByName(name)) {
      if (e instanceof HtmlSelect) {
        // A select gives the value of its first selected option.
        result.add(((HtmlSelect) e).getSelectedOptions().get(0).getValueAttribute());
      } else {
        result.add(((HtmlInput) e).getValue());
      }
    }
    return result;
  }
}
