/*
 * An unchecked exception that carries only a message.
 */
package com.belrolia.coff;

public class FieldNotFoundException extends RuntimeException {
   public FieldNotFoundException(String message) {
      super(message);
   }
}
