/*
 * Ordered list of named fixed-width fields making up one binary record, with its total size as the
 * sum of the field widths. The static readers fill fields strictly in array order from a stream
 * and stop with IOException on a short read, while getRawData writes them back in that same order,
 * so field order is the wire layout. Subclasses either pass a field array to the constructor or
 * assign fields directly. Helpers copy single values between structures and read NUL-terminated
 * text or standalone integers.
 */
package com.belrolia.coff;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NativeStructure implements Node {
   protected Field[] fields;
   /**
    * Byte widths for native integer types, used as field sizes.
    */
   public static final int WORD = 2;
   public static final int DWORD = 4;
   public static final int LONG = 4;
   public static final int ULONG = 4;
   public static final int USHORT = 2;
   public static final int UCHAR = 1;
   public static final int BYTE = 1;

   public NativeStructure() {
      this(new Field[0]);
   }

   public NativeStructure(Field[] fields) {
      this.fields = fields;
   }

   /**
    * Linear search that returns the first field with the given name; a missing name throws instead
    * of returning null.
    */
   public Field get(String name) throws FieldNotFoundException {
      for(int i = 0; i < this.fields.length; ++i) {
         Field f = this.fields[i];
         if(f.name.equals(name)) {
            return f;
         }
      }

      throw new FieldNotFoundException("Field not found: " + name);
   }

   public boolean contains(String name) {
      for(int i = 0; i < this.fields.length; ++i) {
         Field f = this.fields[i];
         if(f.name.equals(name)) {
            return true;
         }
      }

      return false;
   }

   public int getSizeInBytes() {
      return this.sizeOf();
   }

   /**
    * Sums the widths currently declared, so a field replaced at run time changes the result.
    */
   private int sizeOf() {
      int size = 0;

      for(int i = 0; i < this.fields.length; ++i) {
         Field f = this.fields[i];
         size += f.sizeInBytes;
      }

      return size;
   }

   /**
    * Concatenates each field's raw bytes in array order.
    */
   public byte[] getRawData() throws IOException {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();

      for(int i = 0; i < this.fields.length; ++i) {
         Field f = this.fields[i];
         byte[] data = f.getRawData();
         bout.write(data);
      }

      return bout.toByteArray();
   }

   /**
    * Both helpers throw FieldNotFoundException if either structure lacks the named field.
    */
   public static void copyLongValue(NativeStructure src, NativeStructure dst, String field) {
      dst.get(field).setLong(src.get(field).asLong());
   }

   public static void copyRawValue(NativeStructure src, NativeStructure dst, String field) {
      dst.get(field).setRawData(src.get(field).getRawData());
   }

   /**
    * Lists each field as name=value with its numeric value, leaving a trailing ", " after the last
    * field.
    */
   public String toString() {
      StringBuffer text = new StringBuffer();

      for(int i = 0; i < this.fields.length; ++i) {
         Field f = this.fields[i];
         text.append(f.name + "=" + f.asLong());
         text.append(", ");
      }

      return text.toString();
   }

   /**
    * The field array is fetched once, yet a field that a subclass replaces in that same array
    * during setRawData is still picked up at its index on the next pass.
    */
   public static NativeStructure readNativeStructure(RandomAccessData in, NativeStructure ns) throws IOException {
      Field[] fields = ns.fields;

      for(int i = 0; i < fields.length; ++i) {
         Field f = fields[i];
         byte[] rd = new byte[f.sizeInBytes];
         int actualRead = in.read(rd);
         // Raw data is stored before the length check, so on a short read the field keeps a buffer
         // whose tail is unfilled.
         f.setRawData(rd);
         if(f.sizeInBytes != actualRead) {
            throw new IOException("Not all bytes read");
         }
      }

      return ns;
   }

   /**
    * Wraps the bytes in a stream and parses from offset 0; surplus bytes are ignored.
    */
   public static NativeStructure readNativeStructure(byte[] data, NativeStructure ns) throws IOException {
      ByteArrayInputStream in = new ByteArrayInputStream(data);
      return readNativeStructure(in, ns);
   }

   public static NativeStructure readNativeStructure(ByteArrayInputStream in, NativeStructure ns) throws IOException {
      Field[] fields = ns.fields;

      for(int i = 0; i < fields.length; ++i) {
         Field f = fields[i];
         byte[] rd = new byte[f.sizeInBytes];
         int actualRead = in.read(rd);
         f.setRawData(rd);
         if(f.sizeInBytes != actualRead) {
            throw new IOException("Not all bytes read");
         }
      }

      return ns;
   }

   /**
    * Reads until a zero byte or a non-positive result from read(); the terminator is consumed but
    * not appended, and each byte becomes one char.
    */
   public static String readNullTerminatedASCIIString(RandomAccessData in) throws IOException {
      StringBuffer buffer = new StringBuffer();

      for(int c = in.read(); c > 0; c = in.read()) {
         buffer.append((char)c);
      }

      return buffer.toString();
   }

   /**
    * Reads exactly sizeInBytes bytes and converts them with Field.asLong.
    */
   public static long readLittleEndian(RandomAccessData in, int sizeInBytes) throws IOException {
      byte[] buf = new byte[sizeInBytes];
      if(in.read(buf) != sizeInBytes) {
         throw new IOException("Not all bytes read");
      } else {
         return Field.asLong(buf, sizeInBytes);
      }
   }
}
