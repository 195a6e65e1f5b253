// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.convert;

/**
 * Bytes to hex digits (two per byte) and back, into the array given.
 */
public class HexConvert {
  private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

  public static void BinToHex(byte[] in, byte[] out) {
    for ( int i = 0; i < in.length; i++ ) {
      out[2 * i] = (byte) DIGITS[(in[i] >> 4) & 0xF];
      out[2 * i + 1] = (byte) DIGITS[in[i] & 0xF];
    }
  }

  /** An odd last digit is taken as the high half of the last byte. */
  public static void HexToBin(byte[] in, byte[] out) {
    for ( int i = 0; i < out.length; i++ ) {
      int low = 2 * i + 1 < in.length ? Character.digit(in[2 * i + 1], 16) : 0;
      out[i] = (byte) (Character.digit(in[2 * i], 16) << 4 | low);
    }
  }
}
