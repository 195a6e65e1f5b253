/*
 * Maps relative virtual addresses to the section holding them and to file offsets.
 */
package com.belrolia.coff;

public class RVATools{
  /**
   * Returns the first section whose VirtualAddress..VirtualAddress+SizeOfRawData span holds
   * RVA..RVA+size, else null.
   */
  public static Section getSectionForRVA(PortableExecutable pexe,
                                         long RVA,
                                         long size){
    for(int i=0;i<pexe.sectionsTable.size();i++){
      Section sec = pexe.sectionsTable.get(i);
      IMAGE_SECTION_HEADER ish = sec.getHeader();
      long vAddr = ish.get("VirtualAddress").asLong();
      long rawDataSize = ish.get("SizeOfRawData").asLong();
      if(RVA >= vAddr && RVA+size <= vAddr+rawDataSize){
        return sec;
      }
    }
    return null;
  }

  /**
   * RVA and size are unused; file offset = RVA + delta, so with VirtualAddress 0x2000 and
   * PointerToRawData 0x600, RVA 0x2010 is at 0x610.
   */
  public static long getRVADelta(Section sec,long RVA,long size){
    IMAGE_SECTION_HEADER ish = sec.getHeader();
      long vAddr = ish.get("VirtualAddress").asLong();
      long ptrToRawData = ish.get("PointerToRawData").asLong();
      return ptrToRawData - vAddr;
  }

  //Offset between file position and RVA in the section holding the RVA
  public static long getRVADelta(PortableExecutable pexe,long RVA,long size){
    // A null sec here makes the next line throw NullPointerException.
    Section sec = getSectionForRVA(pexe,RVA,size);
    IMAGE_SECTION_HEADER ish = sec.getHeader();
      long vAddr = ish.get("VirtualAddress").asLong();
      long ptrToRawData = ish.get("PointerToRawData").asLong();
      return ptrToRawData - vAddr;
  }
}
