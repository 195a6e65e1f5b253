/*
 * Adapts RandomAccessFile to RandomAccessData by direct delegation; file stays public so that the
 * code which opened it can close it, as PeParser and PeWriter do.
 */
package com.belrolia.coff;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessDataFile implements RandomAccessData{
  public RandomAccessFile file;
  public RandomAccessDataFile(RandomAccessFile raf){
    file = raf;
  }
  
  public int read()throws IOException{return file.read();}
  public int read(byte[] b)throws IOException{return file.read(b);}
  public long getPointer()throws IOException{return file.getFilePointer();}
  public void seek(long pos)throws IOException{file.seek(pos);}
  public long size()throws IOException{return file.length();}
}
