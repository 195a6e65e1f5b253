package com.belrolia.coff;

/**
 * Fixed 64-byte header layout: fourteen 2-byte fields, an 8-byte e_res, two more 2-byte fields, a
 * 20-byte e_res2, then the 4-byte e_lfanew.
 */
public class IMAGE_DOS_HEADER extends NativeStructure {
   /**
    * Signature values exposed so callers can compare them against fields read from a file.
    */
   public static final long IMAGE_NT_SIGNATURE = 0x4550L;
   public static final int IMAGE_DOS_SIGNATURE = 0x5A4D;

   public IMAGE_DOS_HEADER() {
      this.fields = new Field[]{new Field("e_magic", 2), new Field("e_cblp", 2), new Field("e_cp", 2), new Field("e_crlc", 2), new Field("e_cparhdr", 2), new Field("e_minalloc", 2), new Field("e_maxalloc", 2), new Field("e_ss", 2), new Field("e_sp", 2), new Field("e_csum", 2), new Field("e_ip", 2), new Field("e_cs", 2), new Field("e_lfarlc", 2), new Field("e_ovno", 2), new Field("e_res", 8), new Field("e_oemid", 2), new Field("e_oeminfo", 2), new Field("e_res2", 20), new Field("e_lfanew", 4)};
   }
}
