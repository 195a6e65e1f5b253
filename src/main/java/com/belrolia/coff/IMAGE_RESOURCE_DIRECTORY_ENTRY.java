/*
 * Eight-byte resource directory entry whose two fields each reuse their top bit as a flag.
 */
package com.belrolia.coff;

public class IMAGE_RESOURCE_DIRECTORY_ENTRY extends NativeStructure {
   public IMAGE_RESOURCE_DIRECTORY_ENTRY() {
      this.fields = new Field[]{new Field("Name", 4, 0), new Field("OffsetToData", 4, 0)};
   }

   public IMAGE_RESOURCE_DIRECTORY_ENTRY(long name, long offsetToData) {
      this();
      this.get("Name").setLong(name);
      this.get("OffsetToData").setLong(offsetToData);
   }

   /**
    * The top bit of OffsetToData marks an entry that points to a subdirectory rather than to a
    * data entry.
    */
   public boolean hasSubDirectory() {
      return (this.get("OffsetToData").asLong() & 0x80000000L) == 0x80000000L;
   }

   /**
    * Strips the flag bit only when it is set, e.g. 0x80000010 yields 0x10, while 0x20 is returned
    * as is.
    */
   public long getRealOffsetToData() {
      return this.hasSubDirectory()?this.get("OffsetToData").asLong() & 0x7FFFFFFFL:this.get("OffsetToData").asLong();
   }

   public boolean isStringName() {
      return (this.get("Name").asLong() & 0x80000000L) == 0x80000000L;
   }
}
