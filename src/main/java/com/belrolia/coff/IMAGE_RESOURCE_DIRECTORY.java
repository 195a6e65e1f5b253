/*
 * Sixteen-byte directory header: two 4-byte fields followed by four 2-byte fields.
 */
package com.belrolia.coff;

public class IMAGE_RESOURCE_DIRECTORY extends NativeStructure {
   public IMAGE_RESOURCE_DIRECTORY() {
      this.fields = new Field[]{new Field("Characteristics", 4, 0), new Field("TimeDateStamp", 4, 0), new Field("MajorVersion", 2, 0), new Field("MinorVersion", 2, 0), new Field("NumberOfNamedEntries", 2, 0), new Field("NumberOfIdEntries", 2, 0)};
   }

   /**
    * Stamps TimeDateStamp with the current time in whole seconds since the Unix epoch;
    * Characteristics and the version fields keep their default values.
    */
   public IMAGE_RESOURCE_DIRECTORY(long namedEntries, long idEntries) {
      this();
      this.get("TimeDateStamp").setLong(System.currentTimeMillis() / 1000);
      this.get("NumberOfNamedEntries").setLong(namedEntries);
      this.get("NumberOfIdEntries").setLong(idEntries);
   }
}
