/*
 * Builds a resource tree from a section's raw bytes. readResourceDirectory records the section's
 * virtual address and length and reads the root directory. readRecursively then visits each entry:
 * entries flagged as subdirectories are read as directories and descended into, and the others are
 * read as data entries whose bytes are copied out. Directory offsets are relative to the section,
 * while data offsets are virtual addresses, which are turned into section offsets by subtracting
 * the section's virtual address. openDirectories holds the offsets on the current descent path, so
 * a directory that points back to an ancestor is rejected instead of recursing without end.
 */
package com.belrolia.coff;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RsrcParser
{
    /**
     * Section virtual address, subtracted from each data entry's OffsetToData.
     */
    private long rsrcRVA = 0;

    /**
     * Section length, the upper bound for every data range checked in readRecursively.
     */
    private long rsrcSize = 0;

    /**
     * Offsets of the directories on the current descent path only, so two siblings may still share
     * one subdirectory.
     */
    private Set openDirectories = new HashSet();

    public ResourceDirectory readResourceDirectory(Section section)
    throws IOException, ObjectNotFoundException
    {
        rsrcRVA = section.getHeader().get("VirtualAddress").asLong();

        byte[] data = section.getRawData();
        rsrcSize = data.length;

        // readDirectory reads from the reader's current position; the root is read with no seek
        // beforehand.
        RandomAccessData rd = new RandomAccessDataByteArray(data);
        ResourceDirectory dir = readDirectory(rd);

        readRecursively(dir, rd);

        return dir;
    }

    private void readRecursively(ResourceDirectory parentDir, RandomAccessData rd)
    throws IOException, ObjectNotFoundException
    {
        List subdirs = parentDir.getEntries();
        for (int i = 0; i < subdirs.size(); i++)
        {
            ResourceDirectoryEntry entry =
            (ResourceDirectoryEntry)subdirs.get(i);
            
            // Seek comes before the branch because both a subdirectory and a data entry record
            // start at this offset.
            rd.seek(entry.getEntry().getRealOffsetToData());
            
            if (entry.getEntry().hasSubDirectory())
            {
                Long offset = Long.valueOf(entry.getEntry().getRealOffsetToData());
                // add returns false when this offset is already on the path, for example a child
                // entry pointing at its own parent.
                if (!openDirectories.add(offset))
                {
                    throw new IOException("Resource directory at offset " + offset + " contains itself");
                }
                ResourceDirectory dir = readDirectory(rd);
                entry.setChild(dir);
                readRecursively(dir, rd);
                // Removed once the subtree is done, so the set again holds only the path above
                // this directory.
                openDirectories.remove(offset);
            }
            else
            {
                IMAGE_RESOURCE_DATA_ENTRY dataEntry = readDataEntry(rd);
                
                // For example, OffsetToData 0x3100 in a section at RVA 0x3000 gives section offset
                // 0x100.
                long dataOffset = dataEntry.get("OffsetToData").asLong() - rsrcRVA;
                long dataSize = dataEntry.get("Size").asLong();
                // The check uses dataSize > rsrcSize - dataOffset rather than adding offset and
                // size, so the sum cannot overflow. dataOffset <= rsrcSize is tested first, which
                // keeps the subtraction non-negative. For example, in a 0x200-byte section, offset
                // 0x1F0 with size 0x20 fails because 0x20 > 0x10.
                if (dataOffset < 0 || dataSize < 0 || dataOffset > rsrcSize
                    || dataSize > rsrcSize - dataOffset)
                {
                    throw new IOException("Resource data out of section bounds: [offset="
                        + dataOffset + ", size=" + dataSize + "]");
                }

                rd.seek(dataOffset);
                
                // The int cast cannot truncate, since dataSize is at most rsrcSize, an array
                // length.
                Field f = new Field("data", (int)dataSize);
                byte[] rawData = f.getRawData();
                rd.read(rawData);
                f.setRawData(rawData);

                DataEntry de = new DataEntry(dataEntry, f);

                entry.setChild(de);
            }
        }
    }

    private IMAGE_RESOURCE_DATA_ENTRY readDataEntry(RandomAccessData rd)
    throws IOException
    {
        IMAGE_RESOURCE_DATA_ENTRY entry = new IMAGE_RESOURCE_DATA_ENTRY();
        entry = (IMAGE_RESOURCE_DATA_ENTRY)NativeStructure.readNativeStructure(rd, entry);
        return entry;
    }

    private ResourceDirectory readDirectory(RandomAccessData rd)
    throws IOException, ObjectNotFoundException
    {
        IMAGE_RESOURCE_DIRECTORY dir = new IMAGE_RESOURCE_DIRECTORY();
        dir = (IMAGE_RESOURCE_DIRECTORY)NativeStructure.readNativeStructure(rd, dir);

        // Named and ID entries are read as one run: their combined count of entry records follows
        // the header.
        int namedEntries = (int)dir.get("NumberOfNamedEntries").asLong();
        int idEntries = (int)dir.get("NumberOfIdEntries").asLong();

        ResourceDirectory resourceDir = new ResourceDirectory(dir);
        
        for (int i = 0; i < namedEntries + idEntries; i++)
        {
            IMAGE_RESOURCE_DIRECTORY_ENTRY entry = readDirectoryEntry(rd);
            // Children start as null; readRecursively fills them in once the whole table has been
            // read.
            resourceDir.addEntry(new ResourceDirectoryEntry(entry, null));
        }
        
        // Name strings are read in a second pass because each seek moves the reader off the entry
        // table.
        List entries = resourceDir.getEntries();
        
        for (int i = 0; i < entries.size(); i++)
        {
            ResourceDirectoryEntry entry = (ResourceDirectoryEntry)entries.get(i);
            if (entry.isStringName())
            {
                long dirStringOffset = entry.getRealOffsetToDirString();
                rd.seek(dirStringOffset);
                entry.setDirString(readDirString(rd));
            }
        }

        return resourceDir;
    }

    private IMAGE_RESOURCE_DIR_STRING_U readDirString(RandomAccessData rd)
    throws IOException
    {
        IMAGE_RESOURCE_DIR_STRING_U ds = new IMAGE_RESOURCE_DIR_STRING_U();
        ds = (IMAGE_RESOURCE_DIR_STRING_U)NativeStructure.readNativeStructure(rd, ds);
        return ds;
    }

    private IMAGE_RESOURCE_DIRECTORY_ENTRY readDirectoryEntry(RandomAccessData rd)
    throws IOException
    {
        IMAGE_RESOURCE_DIRECTORY_ENTRY entry =
        new IMAGE_RESOURCE_DIRECTORY_ENTRY();

        entry = (IMAGE_RESOURCE_DIRECTORY_ENTRY)NativeStructure.readNativeStructure(rd, entry);
        return entry;
    }
}
