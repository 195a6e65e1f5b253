// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.env;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

/**
 * Drains a process's output and error streams on daemon threads, into the writers given or away.
 */
public class OutputGobbler {
  public static void startGobblingOutput(Process p, Writer out, Writer err) {
    gobble(p.getInputStream(), out);
    gobble(p.getErrorStream(), err);
  }

  public static void startGobblingOutput(Process p) {
    startGobblingOutput(p, Writer.nullWriter(), Writer.nullWriter());
  }

  private static void gobble(InputStream in, Writer to) {
    Thread t = new Thread(() -> {
      try ( Reader r = new InputStreamReader(in) ) {
        r.transferTo(to);
        to.flush();
      } catch (IOException e) {
        // the stream closes when the process is destroyed
      }
    });
    t.setDaemon(true);
    t.start();
  }
}
