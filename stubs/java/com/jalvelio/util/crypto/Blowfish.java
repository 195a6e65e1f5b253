// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.crypto;

/**
 * The Blowfish of javax.crypto (ECB, PKCS5 padding), which takes the keys SimsUtil passes ("FMS" too).
 */
public class Blowfish extends BlockCipher {
  public Blowfish() {
    super("Blowfish");
  }
}
