/*
 * Holds a single raw field whose length is fixed by the caller.
 */
package com.belrolia.coff;

public class IMAGE_DOS_STUB extends NativeStructure {
   public IMAGE_DOS_STUB(int size) {
      this.fields = new Field[]{new Field("data", size, 1)};
   }
}
