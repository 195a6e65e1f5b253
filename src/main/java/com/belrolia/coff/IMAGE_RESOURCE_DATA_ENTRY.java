/*
 * Sixteen-byte resource data entry of four 4-byte fields.
 */
package com.belrolia.coff;

public class IMAGE_RESOURCE_DATA_ENTRY extends NativeStructure {
   public IMAGE_RESOURCE_DATA_ENTRY() {
      this.fields = new Field[]{new Field("OffsetToData", 4, 0), new Field("Size", 4, 0), new Field("CodePage", 4, 0), new Field("Reserved", 4, 0)};
   }

   /**
    * Reserved is not set here and keeps the value it gets from the no-argument constructor.
    */
   public IMAGE_RESOURCE_DATA_ENTRY(long offsetToData, long size, long codepage) {
      this();
      this.get("OffsetToData").setLong(offsetToData);
      this.get("Size").setLong(size);
      this.get("CodePage").setLong(codepage);
   }
}
