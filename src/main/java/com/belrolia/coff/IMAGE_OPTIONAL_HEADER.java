/*
 * Optional-header layout with thirty fields totalling 96 bytes, with BaseOfData and a 4-byte
 * ImageBase both present, which is the shape that matches MAGIC_PE32. The list ends at
 * NumberOfRvaAndSizes, so the directory array after it is not part of this structure and has to be
 * read separately. Its fields are read in declaration order, so the list order must match the byte
 * layout in the file.
 */
package com.belrolia.coff;

public class IMAGE_OPTIONAL_HEADER extends NativeStructure {
   public static final int MAGIC_PE32 = 0x10B;
   public static final int MAGIC_PE32P = 0x20B;

   public IMAGE_OPTIONAL_HEADER() {
      this.fields = new Field[]{new Field("Magic", 2, 0), new Field("MajorLinkerVersion", 1, 0), new Field("MinorLinkerVersion", 1, 0), new Field("SizeOfCode", 4, 0), new Field("SizeOfInitializedData", 4, 0), new Field("SizeOfUninitializedData", 4, 0), new Field("AddressOfEntryPoint", 4, 0), new Field("BaseOfCode", 4, 0), new Field("BaseOfData", 4, 0), new Field("ImageBase", 4, 0), new Field("SectionAlignment", 4, 0), new Field("FileAlignment", 4, 0), new Field("MajorOperatingSystemVersion", 2, 0), new Field("MinorOperatingSystemVersion", 2, 0), new Field("MajorImageVersion", 2, 0), new Field("MinorImageVersion", 2, 0), new Field("MajorSubsystemVersion", 2, 0), new Field("MinorSubsystemVersion", 2, 0), new Field("Reserved1", 4, 0), new Field("SizeOfImage", 4, 0), new Field("SizeOfHeaders", 4, 0), new Field("CheckSum", 4, 0), new Field("Subsystem", 2, 0), new Field("DllCharacteristics", 2, 0), new Field("SizeOfStackReserve", 4, 0), new Field("SizeOfStackCommit", 4, 0), new Field("SizeOfHeapReserve", 4, 0), new Field("SizeOfHeapCommit", 4, 0), new Field("LoaderFlags", 4, 0), new Field("NumberOfRvaAndSizes", 4, 0)};
   }
}
