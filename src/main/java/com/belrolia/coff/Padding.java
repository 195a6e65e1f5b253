/*
 * Rounds sizes up to a multiple of a factor and pads byte arrays with zeros to that size.
 */
package com.belrolia.coff;

public class Padding {
   private int paddingFactor;

   public Padding(int paddingFactor) {
      this.paddingFactor = paddingFactor;
   }

   public byte[] process(byte[] sectionData) {
      return process(sectionData, this.paddingFactor);
   }

   /**
    * Rounding uses a bit mask, so the factor must be a power of two, e.g. 1000 with 512 gives
    * (1000+511)&~511 = 1024.
    */
   public static long getPaddedSize(long expectedSize, long paddingFactor) {
      return (expectedSize + (paddingFactor - 1L)) & ~(paddingFactor - 1L);
   }

   public static int getPaddedSize(int expectedSize, int paddingFactor) {
      return (expectedSize + (paddingFactor - 1)) & ~(paddingFactor - 1);
   }

   /**
    * Returns the input array itself when it is already aligned; otherwise returns a larger copy
    * whose added tail bytes are zero.
    */
   public static byte[] process(byte[] sectionData, int paddingFactor) {
      int expectedSize = getPaddedSize(sectionData.length, paddingFactor);
      if(expectedSize > sectionData.length) {
         byte[] alignedData = new byte[expectedSize];
         System.arraycopy(sectionData, 0, alignedData, 0, sectionData.length);
         return alignedData;
      } else {
         return sectionData;
      }
   }
}
