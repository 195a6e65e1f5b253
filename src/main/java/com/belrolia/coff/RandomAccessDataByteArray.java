/*
 * Serves a byte array through RandomAccessData so parsing can run on memory as it does on a file.
 */
package com.belrolia.coff;

public class RandomAccessDataByteArray implements RandomAccessData{
  private byte[] data;
  private int pointer;
  public RandomAccessDataByteArray(byte[] data){
    this.data = data;
    pointer = 0;
  }
  public long getPointer(){return pointer;}
  /**
   * Past-the-end positions are allowed; the next read then returns -1.
   */
  public void seek(long pos){
    if(pos<0 || pos>Integer.MAX_VALUE)
      throw new IllegalArgumentException("Illegal seek position: " + pos);
    pointer = (int) pos;
  }
  public long size(){return data.length;}
  public int read(){
    throw new RuntimeException("Not supported");
  }
  /**
   * Returns the number of bytes copied, and -1 only when already at the end.
   */
  public int read(byte[] b){
    if(pointer>=data.length)
      return -1;
    if(b!=null){
      int copied = 0;
      for(int i=0;i<b.length;i++){
        if(pointer<data.length){
          b[i] = data[pointer++];
          copied++;
        }else{
          break;
        }
      }
      return copied;
    }else{
      throw new IllegalArgumentException("b:"+b);
    }
  }
}
