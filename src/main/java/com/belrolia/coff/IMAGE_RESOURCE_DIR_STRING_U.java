/*
 * Length-prefixed UTF-16LE name structure whose second field is sized from the first. Reading it
 * field by field works because setting Length's raw data swaps in a NameString of Length×2 bytes
 * before that slot is read.
 */
package com.belrolia.coff;

import java.io.UnsupportedEncodingException;

public class IMAGE_RESOURCE_DIR_STRING_U extends NativeStructure {
   public IMAGE_RESOURCE_DIR_STRING_U() {
      super(createFieldsMap());
      // Replaces the plain Length field so that every setRawData call on it triggers a resize of
      // NameString.
      this.fields[0] = new Field("Length", 2, 2) {
         public void setRawData(byte[] value) {
            super.setRawData(value);
            IMAGE_RESOURCE_DIR_STRING_U.this.revalidateNameStringLength();
         }
      };
   }

   /**
    * Builds a fresh NameString field, dropping any bytes it held before, sized at two bytes per
    * character, e.g. Length 5 gives 10 bytes.
    */
   private void revalidateNameStringLength() {
      this.fields[1] = new Field("NameString", (int)this.fields[0].asLong() * 2, 1);
   }

   public String getNameString() throws UnsupportedEncodingException {
      return new String(this.get("NameString").getRawData(), "UTF-16LE");
   }

   /**
    * NameString starts at zero bytes until Length is set.
    */
   protected static Field[] createFieldsMap() {
      return new Field[]{new Field("Length", 2, 2), new Field("NameString", 0, 1)};
   }
}
