package com.belrolia.coff;

import java.io.IOException;

/**
 * A readable, seekable source of bytes: a file or an array.
 */
public interface RandomAccessData {
   int read() throws IOException;
   int read(byte[] b) throws IOException;
   long getPointer() throws IOException;
   void seek(long pos) throws IOException;
   long size() throws IOException;
}
