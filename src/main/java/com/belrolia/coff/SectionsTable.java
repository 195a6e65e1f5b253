/*
 * An ordered list of sections that grows by appending and can be read by position, by exact
 * case-sensitive name, or for its last member. On an empty table, getLast throws from the
 * underlying list.
 */
package com.belrolia.coff;

import java.util.ArrayList;

/**
 * Sections in the order of their headers.
 */
public class SectionsTable {
   private ArrayList<Section> sections = new ArrayList<Section>();

   public void put(Section section) {
      this.sections.add(section);
   }

   public Section get(int index) {
      return this.sections.get(index);
   }

   /**
    * When names repeat, the first match wins.
    */
   public Section get(String name) throws ObjectNotFoundException {
      for(int i = 0; i < this.sections.size(); ++i) {
         if(this.sections.get(i).getName().equals(name)) {
            return this.sections.get(i);
         }
      }

      throw new ObjectNotFoundException("Section not found: " + name);
   }

   public int size() {
      return this.sections.size();
   }

   public Section getLast() {
      return this.sections.get(this.sections.size() - 1);
   }
}
