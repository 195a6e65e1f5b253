// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.text;

public class StringUtils {
  /** true when s is not null and holds a character other than whitespace */
  public static boolean hasText(String s) {
    return s != null && !s.isBlank();
  }
}
