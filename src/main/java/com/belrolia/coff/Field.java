/*
 * Keeps a name, a byte array and a type code, with sizeInBytes following the array's length. Reads
 * and writes convert between the bytes and a long, least significant byte first, and asString
 * stops at the first zero byte and decodes as US-ASCII.
 */
package com.belrolia.coff;

import java.nio.charset.StandardCharsets;

/**
 * One named field of a native structure, held as little-endian bytes.
 */
public class Field {
   public String name;
   public int sizeInBytes;
   protected int type;
   protected byte[] data;

   public Field(String name, int sizeInBytes) {
      this(name, sizeInBytes, 0);
   }

   public Field(String name, int sizeInBytes, int type) {
      this(name, new byte[sizeInBytes], type);
   }

   public Field(String name, byte[] data, int type) {
      this.name = name;
      this.data = data;
      this.sizeInBytes = data.length;
      this.type = type;
   }

   /**
    * The live array: writing into it changes the field.
    */
   public byte[] getRawData() {
      return this.data;
   }

   public void setRawData(byte[] value) {
      this.data = value;
      this.sizeInBytes = value.length;
   }

   public long asLong() {
      return asLong(this.data, this.sizeInBytes);
   }

   public void setLong(long value) {
      // asBytes builds a fresh array of sizeInBytes bytes, which is then copied over data. For
      // example, 0x1234 in a 2-byte field leaves data as {0x34, 0x12}.
      System.arraycopy(asBytes(value, this.sizeInBytes), 0, this.data, 0, this.sizeInBytes);
   }

   public int asInt() {
      // Keeps only the low 32 bits, so a 4-byte field holding FF FF FF FF reads as -1 here but as
      // 4294967295 from asLong.
      return (int)this.asLong();
   }

   public String asString() {
      int len = 0;
      while(len < this.data.length && this.data[len] != 0) {
         ++len;
      }

      return new String(this.data, 0, len, StandardCharsets.US_ASCII);
   }

   public int getSizeInBytes() {
      return this.sizeInBytes;
   }

   /**
    * Unsigned little-endian value of the first size bytes (at most 8).
    */
   public static long asLong(byte[] data, int size) {
      long value = 0L;
      // Walks from the last byte down, so earlier bytes end up lower: {0x34, 0x12} gives 0x12 and
      // then 0x1234.
      for(int i = Math.min(size, data.length) - 1; i >= 0; --i) {
         value = value << 8 | (long)(data[i] & 255);
      }

      return value;
   }

   public static byte[] asBytes(long value, int size) {
      byte[] bytes = new byte[size];
      for(int i = 0; i < size && i < 8; ++i) {
         bytes[i] = (byte)(value >>> 8 * i);
      }

      return bytes;
   }
}
