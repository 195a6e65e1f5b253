/*
 * Pairs a resource data-entry structure with a child field, reporting only the data-entry
 * structure's own size.
 */
package com.belrolia.coff;

public class DataEntry implements Node {
   protected IMAGE_RESOURCE_DATA_ENTRY dataEntry;
   protected Field child;

   public DataEntry(IMAGE_RESOURCE_DATA_ENTRY dataEntry, Field child) {
      this.dataEntry = dataEntry;
      this.child = child;
   }

   public IMAGE_RESOURCE_DATA_ENTRY getDataEntry() {
      return this.dataEntry;
   }

   public Field getChild() {
      return this.child;
   }

   public void setChild(Field child) {
      this.child = child;
   }

   /**
    * The child field's size is not added here.
    */
   public int getSizeInBytes() {
      return this.dataEntry.getSizeInBytes();
   }
}
