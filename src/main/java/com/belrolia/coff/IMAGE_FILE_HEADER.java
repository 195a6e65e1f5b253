/*
 * Twenty-byte header layout whose field widths, 2+2+4+4+4+2+2, add up to IMAGE_SIZEOF_FILE_HEADER.
 */
package com.belrolia.coff;

public class IMAGE_FILE_HEADER extends NativeStructure {
   public static final int IMAGE_SIZEOF_FILE_HEADER = 20;

   public IMAGE_FILE_HEADER() {
      this.fields = new Field[]{new Field("Machine", 2, 0), new Field("NumberOfSections", 2, 0), new Field("TimeDateStamp", 4, 0), new Field("PointerToSymbolTable", 4, 0), new Field("NumberOfSymbols", 4, 0), new Field("SizeOfOptionalHeader", 2, 0), new Field("Characteristics", 2, 0)};
   }
}
