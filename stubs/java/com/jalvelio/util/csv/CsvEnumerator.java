// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.csv;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Enumerates the trimmed names of a comma-separated list, skipping empty ones ("" gives none).
 */
public class CsvEnumerator implements Enumeration<String> {
  private final Iterator<String> names;

  public CsvEnumerator(String csv) {
    names = Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).iterator();
  }

  public boolean hasMoreElements() {
    return names.hasNext();
  }

  public String nextElement() {
    return names.next();
  }
}
