/*
 * Eight-byte directory record holding two 4-byte fields, VirtualAddress and Size.
 */
package com.belrolia.coff;

public class IMAGE_DATA_DIRECTORY extends NativeStructure {
   public IMAGE_DATA_DIRECTORY() {
      super(createFieldsMap());
   }

   protected static Field[] createFieldsMap() {
      return new Field[]{new Field("VirtualAddress", 4, 0), new Field("Size", 4, 0)};
   }
}
