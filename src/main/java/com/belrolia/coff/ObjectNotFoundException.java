/*
 * Checked exception with only a message, thrown by SectionsTable.get on no match.
 */
package com.belrolia.coff;

public class ObjectNotFoundException extends Exception {
   public ObjectNotFoundException(String message) {
      super(message);
   }
}
