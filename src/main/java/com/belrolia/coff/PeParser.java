/*
 * Loads a PE/COFF image into a PortableExecutable; main then runs one edit cycle on it. readPE
 * walks the headers in file order (DOS header, NT signature at e_lfanew, DOS stub, file header,
 * optional header, 16 data directories, section headers) and then copies each section's raw bytes.
 * main parses the .rsrc section into a ResourceDirectory, adds resources to it, applies the
 * changes to pe through RsrcTools and saves the result with PeWriter.
 */
package com.belrolia.coff;

import com.belrolia.coff.edata.EdataParser;
import com.belrolia.coff.idata.ImportsParser;
import com.belrolia.coff.rticon.IcoDirectory;
import com.belrolia.coff.rticon.IconReader;
import com.belrolia.coff.rtstring.StringDirectory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * <pre>
 * The parser for PE/COFF File
 * </pre>
 */
public class PeParser{
public PeParser(){}
/**
 * Expects the input image path in arg[0] and the output path in arg[1]; any failure, a missing
 * argument included, is only printed.
 */
public static void main(String[] arg){
  try{
    PeParser peParser = new PeParser();

    //Read PE
    PortableExecutable pe = peParser.readPE(arg[0]);

    //Parse resources
    Section rsrcSection = pe.sectionsTable.get(".rsrc");
    RsrcParser rsrcParser = new RsrcParser();
    ResourceDirectory rdir = rsrcParser.readResourceDirectory(rsrcSection);

    //Add RT_RCDATA resource
    byte[]  extresraw ={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,//16
                        0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};//16
    ResourceDirectoryEx.updateResource(rdir,
                                       ResTypes.RT_RCDATA,
                                       1001,
                                       1033,
                                       extresraw
                                      );

    //Add RT_STRING resource
    StringDirectory strDir = new StringDirectory();
    strDir.setString(1,"Test тест");
    ResourceDirectoryEx.updateResource(rdir,
                                        ResTypes.RT_STRING,
                                        2,
                                        1049,
                                        strDir.getRawData()
                                      );


    //Add RT_ICON resource
    IcoDirectory  openIcon = IconReader.readIco(new File("D:\\Vendor\\JEXECreator\\Src\\Register\\paste.ico "));
    ResourceDirectoryEx.addIconToResourceDirectory(
                                       rdir,
                                       openIcon,
                                       100,
                                       0);

    //Apply
    RsrcTools.applyRsrcChanges(pe,rsrcSection,rdir);
    
    //Save PE
    PeWriter peWriter = new PeWriter();
    peWriter.write(pe,new File(arg[1]));
    
  }catch(Throwable e){
    e.printStackTrace();
  }
}

	
	
	public PortableExecutable readPE( String fileName )
	       throws ObjectNotFoundException, IOException{
	  return readPE(fileName,false);
	}
	/**
	 * The finally block closes the file even when parsing throws.
	 */
	public PortableExecutable readPE( String fileName, boolean parseSome )
	       throws ObjectNotFoundException, IOException{
	  RandomAccessDataFile file = new RandomAccessDataFile(new RandomAccessFile(fileName,"r"));
	  try{
      return this.readPE(file,parseSome);
    }finally{
      file.file.close();
    }
	}
	/**
	 * The DOS header is read at the current position while every later seek is absolute, so file
	 * should start at offset 0. Throws PEParserException for a bad e_magic, a zero e_lfanew or a
	 * wrong NT signature.
	 */
	public PortableExecutable readPE( RandomAccessData file, boolean parseSome )
	       throws ObjectNotFoundException, IOException{
	  PortableExecutable pe = new PortableExecutable();
	  pe.dos = (IMAGE_DOS_HEADER)NativeStructure.readNativeStructure(file,new IMAGE_DOS_HEADER());
	  long lfanew = pe.dos.get("e_lfanew").asLong();
	  if(
	    pe.dos.get("e_magic").asLong() != IMAGE_DOS_HEADER.IMAGE_DOS_SIGNATURE ||
	    lfanew == 0x0
	  ){
	    throw new PEParserException("Wrong e_magic or e_lfanew. Malformed PE.");
	  }
	  //Remember position after the DOS header
	  long dosHeaderEnd = file.getPointer();
	  // The signature is checked first, so a file without it fails before the stub is read. dosHeaderEnd
	  // then brings the reader back to the end of the DOS header.
	  file.seek(lfanew);
	  //IMAGE_NT_SIGNATURE
	  pe.sign = (IMAGE_NT_SIGNATURE)NativeStructure.readNativeStructure(file,new IMAGE_NT_SIGNATURE());
	  if(pe.sign.get("sign").asLong() != IMAGE_DOS_HEADER.IMAGE_NT_SIGNATURE){//PE/0/0
	    throw new PEParserException("IMAGE_NT_SIGNATURE not found. Malformed IMAGE.");
	  }
	  // The stub fills the gap up to the signature: with a 64-byte DOS header and e_lfanew 0x80 it
	  // is 64 bytes long.
	  file.seek(dosHeaderEnd);
	  //DOS STUB
	  pe.stub = (IMAGE_DOS_STUB)NativeStructure.readNativeStructure(file,new IMAGE_DOS_STUB((int)(lfanew - pe.dos.getSizeInBytes())));
	  //IMAGE_FILE_HEADER
	  file.seek(lfanew + pe.sign.getSizeInBytes());
	  pe.peHeader = (IMAGE_FILE_HEADER)NativeStructure.readNativeStructure(file,new IMAGE_FILE_HEADER());
	  //IMAGE_FILE_OPTIONAL_HEADER
	  file.seek(lfanew + pe.sign.getSizeInBytes() + pe.peHeader.getSizeInBytes());
	  pe.peOptionalHeader = (IMAGE_OPTIONAL_HEADER)NativeStructure.readNativeStructure(file,new IMAGE_OPTIONAL_HEADER());
	  //DATA_DIRECTORIES
	  pe.DataDirectory = new IMAGE_DATA_DIRECTORY[16];
	  // Directory entries and then section headers are read back to back from where the optional
	  // header left the pointer, with no seek between them.
	  for(int i=0;i<pe.DataDirectory.length;i++){
	    pe.DataDirectory[i] = new IMAGE_DATA_DIRECTORY();
	    NativeStructure.readNativeStructure(file,pe.DataDirectory[i]);
	  }
	  //IMAGE_SECTION_HEADERs
	  pe.section_headers = new IMAGE_SECTION_HEADER[(int)pe.peHeader.get("NumberOfSections").asLong()];
	  for(int i=0;i<pe.section_headers.length;i++){
	    pe.section_headers[i] = (IMAGE_SECTION_HEADER)NativeStructure.readNativeStructure(file,new IMAGE_SECTION_HEADER());
	  }
	  //RAW SECTIONS DATA
	  pe.sectionsTable = new SectionsTable();
	  for(int i=0; i<pe.section_headers.length; i++){
      IMAGE_SECTION_HEADER section_header = pe.section_headers[i];
      long rawDataSize = section_header.get("SizeOfRawData").asLong();
      long rawDataPtr = section_header.get("PointerToRawData").asLong();
      // The size must fit an int because it sizes the array. The bound below is written as size
      // minus pointer so that a large sum cannot overflow: in a 0x1000-byte file, pointer 0xE00
      // with size 0x400 fails since 0x400 > 0x200.
      if(rawDataSize >= Integer.MAX_VALUE)
        throw new IOException("SizeOfRawData is too big");
      if(rawDataSize > 0 && (rawDataPtr < 0 || rawDataSize > file.size() - rawDataPtr))
        throw new IOException("SizeOfRawData exceeds file size: " + rawDataSize);
      int fileDataSize = (int)rawDataSize;
      byte[] fileData = new byte[fileDataSize];
      if(fileData.length<0)
        continue;
      file.seek(rawDataPtr);
      // A short read fails the whole parse.
      int actualBytesRead = file.read(fileData);
      if (actualBytesRead != fileData.length)
        throw new IOException("Not all data read:" + fileData.length + " actually read: " + actualBytesRead );
      // Sections are stored in header order; main finds ".rsrc" by name and PeWriter walks the
      // sections by index.
      pe.sectionsTable.put(new Section(section_header,fileData));
	  }
	  if(parseSome)
	    parseSomeSections(pe,file);
	  return pe;
	}
	/**
	 * Each table is tried on its own; an exception is discarded and leaves that field null on a
	 * fresh PortableExecutable, while the other table may still be set.
	 */
	public static void parseSomeSections(PortableExecutable pe, RandomAccessData file){
    try{
      pe.importDescriptorsTable = ImportsParser.parse(pe,file);
    }catch(Exception e){
    }
    
    try{
      pe.exportsTable = EdataParser.parse(pe,file);
    }catch(Exception e){
    }       
  }
}
