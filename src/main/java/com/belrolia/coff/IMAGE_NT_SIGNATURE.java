/*
 * Holds a single four-byte raw field named sign.
 */
package com.belrolia.coff;

public class IMAGE_NT_SIGNATURE extends NativeStructure {
   public IMAGE_NT_SIGNATURE() {
      this.fields = new Field[]{new Field("sign", 4)};
   }
}
