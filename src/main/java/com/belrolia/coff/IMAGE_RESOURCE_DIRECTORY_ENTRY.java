package com.belrolia.coff;

public class IMAGE_RESOURCE_DIRECTORY_ENTRY extends NativeStructure {
   public IMAGE_RESOURCE_DIRECTORY_ENTRY() {
      Field[] fieldsMap = new Field[]{new Field("Name", 4, 0), new Field("OffsetToData", 4, 0)};
      this.fields = fieldsMap;
   }

   public IMAGE_RESOURCE_DIRECTORY_ENTRY(long name, long offsetToData) {
      this();
      this.get("Name").setLong(name);
      this.get("OffsetToData").setLong(offsetToData);
   }

   public boolean hasSubDirectory() {
      return (this.get("OffsetToData").asLong() & 2147483648L) == 2147483648L;
   }

   public long getRealOffsetToData() {
      return this.hasSubDirectory()?this.get("OffsetToData").asLong() & 2147483647L:this.get("OffsetToData").asLong();
   }

   public boolean isStringName() {
      return (this.get("Name").asLong() & 2147483648L) == 2147483648L;
   }
}
