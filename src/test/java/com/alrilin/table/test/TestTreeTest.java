/*
 * Runs TestTree.main with System.out redirected to a buffer and checks that it prints each root
 * followed by its children, one ID and name per line.
 */
package com.alrilin.table.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestTreeTest {

  @Test
  public void mainPrintsEachRootFollowedByItsChildren() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    // Autoflush is on and UTF-8 is used, so the Chinese names are decoded with the same charset
    // below.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      TestTree.main(new String[0]);
    } finally {
      // Restoring the stream in finally keeps later tests' output going to the console even if
      // main throws.
      System.setOut(saved);
    }
    String expected = "1   张三\n3   王五\n4   王五aaaaaaaaa\n2   李四\n";
    // Turning CRLF into LF lets the same expected text pass with either line separator.
    assertEquals(expected, out.toString("UTF-8").replace("\r\n", "\n"));
  }
}
