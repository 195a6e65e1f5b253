/*
 * Forty-byte section header: an 8-byte Name, six 4-byte fields, two 2-byte counts, then 4-byte
 * Characteristics.
 */
package com.belrolia.coff;

public class IMAGE_SECTION_HEADER extends NativeStructure {
   public static final int IMAGE_SIZEOF_SHORT_NAME = 8;

   public IMAGE_SECTION_HEADER() {
      super(createFieldsMap());
   }

   protected static Field[] createFieldsMap() {
      return new Field[]{new Field("Name", IMAGE_SIZEOF_SHORT_NAME), new Field("VirtualSize", 4, 0), new Field("VirtualAddress", 4, 0), new Field("SizeOfRawData", 4, 0), new Field("PointerToRawData", 4, 0), new Field("PointerToRelocations", 4, 0), new Field("PointerToLinenumbers", 4, 0), new Field("NumberOfRelocations", 2, 0), new Field("NumberOfLinenumbers", 2, 0), new Field("Characteristics", 4, 0)};
   }
}
