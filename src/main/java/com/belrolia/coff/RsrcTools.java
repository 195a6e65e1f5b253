/*
 * Two helpers around a parsed resource tree. applyRsrcChanges serialises an edited tree back into
 * the .rsrc section and corrects every header size that depends on its length. getResourceItems
 * flattens the three-level tree of type, name and language into a ResourceItemsList of raw data.
 */
package com.belrolia.coff;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class RsrcTools {
   public static void applyRsrcChanges(PortableExecutable pe, Section sect, ResourceDirectory rsrc) throws ObjectNotFoundException, IOException {
      // No later section is moved here, so only a last .rsrc may change size; the name test
      // ignores case.
      if(!pe.sectionsTable.getLast().getName().equalsIgnoreCase(".rsrc")) {
         throw new IllegalArgumentException("We can\'t work with .rsrc if it is not a last section");
      } else {
         byte[] newImage = RsrcWriter.createValidSectionImage(sect, rsrc);
         int fileAlignment = pe.peOptionalHeader.get("FileAlignment").asInt();
         long sectionAlignment = pe.peOptionalHeader.get("SectionAlignment").asLong();
         long oldSectionSize = sect.getHeader().get("VirtualSize").asLong();
         // The new array is zero-filled past the image, and SizeOfRawData takes the padded length
         // while VirtualSize keeps the exact one.
         int paddedSize = Padding.getPaddedSize(newImage.length, fileAlignment);
         byte[] rawData = new byte[paddedSize];
         System.arraycopy(newImage, 0, rawData, 0, newImage.length);
         sect.setRawData(rawData);
         sect.getHeader().get("VirtualSize").setLong(newImage.length);
         sect.getHeader().get("SizeOfRawData").setLong(rawData.length);
         long imageSize = pe.peOptionalHeader.get("SizeOfImage").asLong();
         // Both sizes change by the difference of the new and old lengths, each rounded to
         // SectionAlignment. With 0x1000 alignment, growing from 0x800 to 0x1200 bytes adds
         // 0x1000.
         long newSectionDelta = Padding.getPaddedSize(newImage.length, sectionAlignment) - Padding.getPaddedSize(oldSectionSize, sectionAlignment);
         pe.peOptionalHeader.get("SizeOfImage").setLong(imageSize + newSectionDelta);
         // Entry 2 of the data directory is the resource table, and its Size takes the unpadded
         // length.
         pe.DataDirectory[2].get("Size").setLong(newImage.length);
         long sizeOfInitializedData = pe.peOptionalHeader.get("SizeOfInitializedData").asLong();
         pe.peOptionalHeader.get("SizeOfInitializedData").setLong(sizeOfInitializedData + newSectionDelta);
      }
   }

   public static ResourceItemsList getResourceItems(ResourceDirectory rsrc) throws UnsupportedEncodingException {
      ResourceItemsList list = new ResourceItemsList();
      List outerDirs = rsrc.getDirectorySubentries();

      for(int i = 0; i < outerDirs.size(); ++i) {
         ResourceDirectory outerDir = (ResourceDirectory)outerDirs.get(i);
         // The i-th subdirectory pairs with the i-th entry of the same directory, and that entry's
         // name gives the type.
         String type = rsrc.getEntry(i).getRealNameAsString();

         for(int j = 0; j < outerDir.getDirectorySubentries().size(); ++j) {
            ResourceDirectory entriesDir = (ResourceDirectory)outerDir.getDirectorySubentries().get(j);
            String name = outerDir.getEntry(j).getRealNameAsString();

            for(int k = 0; k < entriesDir.getDirectorySubentries().size(); ++k) {
               // Level three holds data entries, one per language, and the entry's id is the
               // language.
               DataEntry dataEntry = (DataEntry)entriesDir.getDirectorySubentries().get(k);
               int lang = entriesDir.getEntry(k).getRealNameAsInt();
               list.add(new SimpleResourceItem(type, lang, name, dataEntry.getChild().getRawData()));
            }
         }
      }

      return list;
   }
}
