/*
 * Static helpers: hex encoding and decoding of password strings, Blowfish encryption to Base64
 * text and back with a string key, and lookup of a Swing menu child by component name.
 */
package com.jalvelio.backup5.plugin.sims.util;

import com.jalvelio.util.convert.Base64;
import com.jalvelio.util.convert.HexConvert;
import com.jalvelio.util.crypto.BlockCipher;
import com.jalvelio.util.crypto.Blowfish;

import java.awt.Component;

import javax.swing.JMenu;

public class SimsUtil {
  
  public static final String DEFAULT_ENCODING = "UTF-8";
  
  
  /**
   * Hex-encodes the platform-charset bytes at two hex chars per byte, so "ab" becomes four chars;
   * an empty string is returned unchanged.
   */
  public static String obfuscatePassword(String pass) {
    if ( pass.length() == 0 ) {
      return pass;
    }
    byte[] passBytes = pass.getBytes();
    byte[] hexBytes = new byte[passBytes.length*2];
    HexConvert.BinToHex(passBytes, hexBytes);
    return new String(hexBytes);
  }
  
  public static String deObfuscatePassword(String pass) {
    if ( pass == null || pass.length() == 0 ) {
      return pass;
    }
    byte[] hexBytes = pass.getBytes();
    // Rounds up for an odd number of chars: 5 hex chars give 3 bytes.
    byte[] passBytes = new byte[(hexBytes.length/2) + hexBytes.length % 2];
    HexConvert.HexToBin(hexBytes, passBytes);
    return new String(passBytes);
  }
  
  /**
   * Encrypts the UTF-8 bytes and returns them as Base64, rethrowing any failure unchecked; decrypt
   * reverses these steps, so both must use the same key.
   */
  public static String encrypt(String value, String key) {
    BlockCipher cipher = new Blowfish();
    try {
      // mode 1: encrypt
      cipher.engineInit(1, key);
      byte[] buf = value.getBytes(DEFAULT_ENCODING);
      byte[] encrypted = cipher.engineDoFinal(buf, 0, buf.length);
      return Base64.encode(encrypted);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  public static String decrypt(String value, String key) {
    Blowfish cipher = new Blowfish();
    try {
      byte[] encrypted = Base64.decode(value.getBytes(DEFAULT_ENCODING));
      // mode 0: decrypt
      cipher.engineInit(0, key);
      byte[] decrypted = cipher.engineDoFinal(encrypted, 0, encrypted.length);
      return new String(decrypted, DEFAULT_ENCODING);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Checks only the menu's direct children and returns the first one whose name equals menuName,
   * or null; components without a name are skipped.
   */
  public static Component findMenuComponent(JMenu menu, String menuName) {
    int cnt = menu.getMenuComponentCount();
    for ( int i = 0; i < cnt; i++ ) {
      Component comp = menu.getMenuComponent(i);
      String name = comp.getName();
      if ( name != null && name.equals(menuName) ) {
        return comp;
      }
    }
    return null; 
  }
}
