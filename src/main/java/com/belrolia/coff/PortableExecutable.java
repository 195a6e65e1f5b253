/*
 * Holds one parsed image. PeParser.readPE fills the header structures, the section headers and the
 * raw section data, and PeWriter writes them back. The import and export tables are filled only
 * when parsing is run with parseSome. printSomeInfo reports a few header values.
 */
package com.belrolia.coff;

import com.belrolia.coff.edata.ExportDirectory;
import com.belrolia.coff.idata.ImportDescriptorsTable;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PortableExecutable{
	public IMAGE_DOS_HEADER dos = null;
 	public IMAGE_DOS_STUB stub = null;
  public IMAGE_NT_SIGNATURE sign = null;
	public IMAGE_FILE_HEADER peHeader = null;
	public IMAGE_OPTIONAL_HEADER peOptionalHeader = null;
	public IMAGE_DATA_DIRECTORY[] DataDirectory = null;
	public IMAGE_SECTION_HEADER[] section_headers = null;

	public SectionsTable sectionsTable = null;
        public DataDirectory[] dataDirectory = null;


  public ImportDescriptorsTable importDescriptorsTable = null;
  public ExportDirectory exportsTable = null;
  
  
	/**
	 * Repeats the parser's DOS and NT signature checks and reports them together with four
	 * optional header values. The text goes to standard error and is also returned. Needs dos,
	 * sign and peOptionalHeader set.
	 */
	public String printSomeInfo()throws ObjectNotFoundException{
    StringWriter sw = new StringWriter();
    PrintWriter ew = new PrintWriter(sw);
    boolean isValidDOSHEader =
      this.dos.get("e_magic").asLong() == IMAGE_DOS_HEADER.IMAGE_DOS_SIGNATURE &&
      this.dos.get("e_lfanew").asLong() != 0x0;
    ew.println("Dos EXE: " + isValidDOSHEader);

    boolean isValidPEHeader = this.sign.get("sign").asLong() == IMAGE_DOS_HEADER.IMAGE_NT_SIGNATURE;//PE/0/0
    ew.println("NT EXE: " + isValidPEHeader);

    ew.println("Image Base: " + this.peOptionalHeader.get("ImageBase").asLong());
    ew.println("SizeOfImage: " + this.peOptionalHeader.get("SizeOfImage").asLong());
    ew.println("FileAlignment: " + this.peOptionalHeader.get("FileAlignment").asLong());
    ew.println("CheckSum: " + this.peOptionalHeader.get("CheckSum").asLong());
    System.err.print(sw.toString());
    return sw.toString();
}
}
