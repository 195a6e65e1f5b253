// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.convert;

/**
 * Hands on to java.util.Base64.
 */
public class Base64 {
  public static String encode(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data);
  }

  public static byte[] decode(byte[] data) {
    return java.util.Base64.getDecoder().decode(data);
  }
}
