/*
 * Singleton comparator ordering resource directory entries: entries with string names come first,
 * sorted by their decoded name text, followed by numeric entries sorted by their Name value. It
 * rejects anything that is not a ResourceDirectoryEntry with ClassCastException and rewraps
 * name-decoding encoding failures as RuntimeException.
 */
package com.belrolia.coff;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;

public class DirectoryEntriesComparator implements Comparator {
   private static DirectoryEntriesComparator ourInstance = new DirectoryEntriesComparator();

   public static DirectoryEntriesComparator getInstance() {
      return ourInstance;
   }

   private DirectoryEntriesComparator() {
   }

   public int compare(Object o1, Object o2) {
      if(!(o1 instanceof ResourceDirectoryEntry) || !(o2 instanceof ResourceDirectoryEntry)) {
         throw new ClassCastException("arguments must be instances of ResourceDirectoryEntry");
      } else {
         ResourceDirectoryEntry left = (ResourceDirectoryEntry)o1;
         ResourceDirectoryEntry right = (ResourceDirectoryEntry)o2;
         // When both entries are the same kind, they compare within that kind; otherwise a
         // string-named entry sorts before a numeric one, for example a string entry against ID 3
         // gives -1.
         if(left.isStringName() == right.isStringName()) {
            try {
               if(left.isStringName()) {
                  return left.getRealNameAsString().compareTo(right.getRealNameAsString());
               } else {
                  // Numeric names compare by subtracting the raw Name values, e.g. 5 against 3
                  // gives 2.
                  long leftName = left.getEntry().get("Name").asLong();
                  long rightName = right.getEntry().get("Name").asLong();
                  return (int)(leftName - rightName);
               }
            } catch (UnsupportedEncodingException ex) {
               throw new RuntimeException("UnsupportedEncodingException:" + ex.getMessage());
            }
         } else {
            return left.isStringName()?-1:1;
         }
      }
   }
}
