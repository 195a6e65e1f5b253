/*
 * Writes a PortableExecutable to disk and computes the PE image checksum. write lays each
 * section's raw bytes at its PointerToRawData, then writes the headers from offset 0 in the order
 * PeParser reads them, then sums the written file and rewrites the optional header with the
 * result.
 */
package com.belrolia.coff;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.ProgressMonitor;

public class PeWriter{
  public PeWriter(){}

  public void write(PortableExecutable pe, File outputFile) throws IOException, ObjectNotFoundException{
    RandomAccessFile file = new RandomAccessFile(outputFile,"rw");
    try{
      file.setLength(0);
      // Zeroed first because the checksum pass below covers the whole file, this field included.
      pe.peOptionalHeader.get("CheckSum").setLong(0);
      
      //sections
      SectionsTable sectionsTable = pe.sectionsTable;
      // The headers are written after the sections, so they win wherever the two overlap.
      for(int i=0;i<sectionsTable.size();i++){
        Section  sec = sectionsTable.get(i);
        file.seek(sec.getPointerToRawData());
        file.write(sec.getRawData());
      }

      //first header
      file.seek(0);
      writeNativeStructure(pe.dos,file);
      writeNativeStructure(pe.stub,file);
      //IMAGE_NT_SIGNATURE
      long lfanew = pe.dos.get("e_lfanew").asLong();
      file.seek(lfanew);
      writeNativeStructure(pe.sign,file);

      //IMAGE_FILE_HEADER
      file.seek(lfanew + pe.sign.getSizeInBytes());
      writeNativeStructure(pe.peHeader,file);
      //IMAGE_FILE_OPTIONAL_HEADER
      file.seek(lfanew + pe.sign.getSizeInBytes() + pe.peHeader.getSizeInBytes());
      writeNativeStructure(pe.peOptionalHeader,file);
      //DATA_DIRECTORIES
      for(IMAGE_DATA_DIRECTORY idd:pe.DataDirectory){
        writeNativeStructure(idd,file);
      }
      //IMAGE_SECTION_HEADERs
      for(IMAGE_SECTION_HEADER ish:pe.section_headers){
        writeNativeStructure(ish,file);
      }
      
      //ChSum
      try{
        // getCheckSum requires the pointer at 0; if it throws, the error is only printed and the
        // zero written earlier stays.
        file.seek(0);
        long chksum = this.getCheckSum(new RandomAccessDataFile(file));
        pe.peOptionalHeader.get("CheckSum").setLong(chksum);
        file.seek(lfanew + pe.sign.getSizeInBytes() + pe.peHeader.getSizeInBytes());
        writeNativeStructure(pe.peOptionalHeader,file);
      }catch(Exception e){
        System.err.println(e);
      }
    }finally{
      file.close();
    }
  }


  private static long ChkSumXX(long ChSum, long word)
  {
   ChSum += (word);
   ChSum = ((ChSum + (ChSum >> 16)) & 0xFFFFL);
  
   return(ChSum);
  } 
  private static long ChkSumX(long ChSum, long word)
  {
    ChSum += (word);
    // Folds carries back into 16 bits: 0xFFFF plus 2 is 0x10001, which folds to 2.
    ChSum = ((ChSum >>> 16) + (ChSum & 0xFFFFL));
    ChSum = (((ChSum >>> 16) + ChSum) & 0xFFFFL);
  
    return(ChSum);
  }
  //Standard checksum
   public static long getCheckSum(RandomAccessData rad)throws IOException{
    return getCheckSum(rad,-1,null);
  }
  /**
   * Sums 16-bit words with end-around carry, then adds the byte count: words 1 and 2 in 4 bytes
   * give 3 + 4 = 7.
   */
  public static long getCheckSum(RandomAccessData rad, long checksumoffset, ProgressMonitor pm)throws IOException{
    if(pm!=null){
      pm.setMinimum(0);
      pm.setMaximum((int)rad.size());
    }
    if(rad.getPointer()!=0){
      throw new IllegalArgumentException("FilePointer must be 0:" + rad);
    }
    long chksum = 0;
    long totalSize = 0;
    byte[] word = new byte[2];
    int bytesRead = 0;
    while( (bytesRead = rad.read(word)) != -1){
      long longword = Field.asLong(word,bytesRead);
      //Ignore checksum field
      if(checksumoffset == -1 || (totalSize != checksumoffset && totalSize != checksumoffset+2)){
        chksum = ChkSumX(chksum,longword);
      }
      totalSize += bytesRead;
      if(pm!=null){
        pm.setProgress((int)totalSize);
      }
    }
    if(pm!=null){
      pm.setProgress((int)rad.size());
    }
    return chksum + totalSize;
  }
  public static long getCheckSum(File file, long checksumoffset, ProgressMonitor pm)throws IOException{
    RandomAccessDataFile rad = new RandomAccessDataFile(new RandomAccessFile(file,"r"));
    try{
      return getCheckSum(rad,checksumoffset,pm);
    }finally{
      rad.file.close();
    }
  }
  
  /**
   * Fields go out in order from the current position, so the caller's seek decides where the
   * structure lands.
   */
  private void writeNativeStructure(NativeStructure ns, RandomAccessFile file) throws IOException{
    Field[] fields = ns.fields;
    for(int i=0; i<fields.length; i++){
      Field f = fields[i];
      byte[] rawData = f.getRawData();
      file.write(rawData);
    }
  }
}
