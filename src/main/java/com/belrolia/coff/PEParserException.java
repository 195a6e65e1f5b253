/*
 * Checked IOException subtype with a no-argument and a message constructor.
 */
package com.belrolia.coff;

import java.io.IOException;

public class PEParserException extends IOException {
   public PEParserException() {
   }

   public PEParserException(String message) {
      super(message);
   }
}
