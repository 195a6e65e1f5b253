/*
 * Growable byte buffer that writes arrays either at a tracked position or at an absolute offset,
 * extending the backing array when a write runs past its end. Each write moves the position to
 * just after the copied bytes, so consecutive plain writes append and an offset write re-bases
 * later appends.
 */
package com.belrolia.coff;

public class ByteBufferOutputStream {
   protected int position;
   protected byte[] data;

   public ByteBufferOutputStream(int initialCapacity) {
      this.data = new byte[initialCapacity];
      this.position = 0;
   }

   /**
    * Returns the backing array itself, whose length is the initial capacity or the furthest write
    * end, whichever is larger.
    */
   public byte[] getData() {
      return this.data;
   }

   public void write(byte[] array) {
      this.write(array, this.getPosition());
   }

   /**
    * Bytes skipped between the old array end and the offset stay zero; writing below the current
    * position moves the position back.
    */
   public void write(byte[] array, int absoluteOffset) {
      if(absoluteOffset + array.length > this.data.length) {
         this.setCapacity(absoluteOffset + array.length);
      }

      System.arraycopy(array, 0, this.data, absoluteOffset, array.length);
      this.setPosition(absoluteOffset + array.length);
   }

   /**
    * Reallocates to exactly cap bytes, copying as much of the old content as fits.
    */
   private void setCapacity(int cap) {
      byte[] newBuffer = new byte[cap];
      if(cap > this.data.length) {
         System.arraycopy(this.data, 0, newBuffer, 0, this.data.length);
      } else {
         System.arraycopy(this.data, 0, newBuffer, 0, cap);
      }

      this.data = newBuffer;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }
}
