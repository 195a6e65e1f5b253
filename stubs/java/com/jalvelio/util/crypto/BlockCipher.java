// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A javax.crypto cipher set up with a string key (its UTF-8 bytes); mode 1 encrypts, 0 decrypts.
 */
public abstract class BlockCipher {
  private final String algorithm;
  private Cipher cipher;

  protected BlockCipher(String algorithm) {
    this.algorithm = algorithm;
  }

  public void engineInit(int mode, String key) throws GeneralSecurityException {
    cipher = Cipher.getInstance(algorithm);
    cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
        new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
  }

  public byte[] engineDoFinal(byte[] data, int offset, int length) throws GeneralSecurityException {
    return cipher.doFinal(data, offset, length);
  }
}
