/*
 * Reads the import table, located through entry 1 of the data directory, into an
 * ImportDescriptorsTable. A first pass reads consecutive descriptors until one is entirely zero. A
 * second pass visits each descriptor to read its DLL name and both thunk arrays. readThunkData
 * walks one thunk array until a zero entry, reading the hint and name for imports by name.
 */
package com.belrolia.coff.idata;

import com.belrolia.coff.Field;
import com.belrolia.coff.IMAGE_DATA_DIRECTORY;
import com.belrolia.coff.NativeStructure;
import com.belrolia.coff.PortableExecutable;
import com.belrolia.coff.RVATools;
import com.belrolia.coff.RandomAccessData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Import table, ".idata" section parser
 */
public class ImportsParser
{
    public static ImportDescriptorsTable parse(PortableExecutable pe, RandomAccessData reader) throws IOException
    {
        ImportDescriptorsTable idt = new ImportDescriptorsTable();
        IMAGE_DATA_DIRECTORY idataDir = pe.DataDirectory[1]; // ".idata" table RVA
        long idataRVA = idataDir.get("VirtualAddress").asLong();
        int idataSize = idataDir.get("Size").asInt();
        long idataDelta = RVATools.getRVADelta(pe, idataRVA, idataSize);

        // No seek happens inside the loop, so each descriptor is read where the previous read
        // ended.
        reader.seek(idataRVA + idataDelta);
        while (true)
        {
            IMAGE_IMPORT_DESCRIPTOR imageImportDescriptor = (IMAGE_IMPORT_DESCRIPTOR) NativeStructure.readNativeStructure(reader, new IMAGE_IMPORT_DESCRIPTOR());
            if (imageImportDescriptor.isNullFilled()) break;
            idt.add(new ImportDescriptor(imageImportDescriptor));
        }

        // Names and thunks are read only after all descriptors are collected, because these seeks
        // move the reader away from the descriptor array.
        for (int i = 0; i < idt.size(); i++)
        {
            ImportDescriptor id = idt.get(i);
            IMAGE_IMPORT_DESCRIPTOR iid = id.getImportDescriptor();

            reader.seek(iid.get("Name").asLong() + idataDelta);
            id.setName(NativeStructure.readNullTerminatedASCIIString(reader));

            long RVAstart;

            RVAstart = (iid.get("OriginalFirstThunk").asLong() + idataDelta);
            // A zero RVA means the table is absent, so the empty list from the constructor is
            // kept.
            if (iid.get("OriginalFirstThunk").asLong() > 0)
            {
                List originalThunks = readThunkData(reader, RVAstart, idataDelta);
                id.setOriginalThunks(originalThunks);
            }
            
            RVAstart = (iid.get("FirstThunk").asLong() + idataDelta);
            if (iid.get("FirstThunk").asLong() > 0)
            {
                List thunks = readThunkData(reader, RVAstart, idataDelta);
                id.setThunks(thunks);
            }
        }
        return idt;
    }
    
    /**
     * Each entry is read at RVAstart, which then advances by the thunk size (one four-byte field),
     * e.g. 0x3000, 0x3004, 0x3008, until an all-zero thunk.
     */
    private static List readThunkData(RandomAccessData reader, long RVAstart, long idataDelta) throws IOException
    {
        ArrayList thunkList = new ArrayList();
        long RVAdest;
        while(true)
        {
            // A re-seek is needed on every pass because reading a hint and name moves the reader
            // elsewhere.
            reader.seek(RVAstart);
            IMAGE_THUNK_DATA thunkData = (IMAGE_THUNK_DATA) NativeStructure.readNativeStructure(reader, new IMAGE_THUNK_DATA());
            if (thunkData.isNullFilled()) break;
            ThunkData tdata = new ThunkData(thunkData);
            if (thunkData.isImportByName())
            {
                // The low 31 bits give the RVA of the hint/name entry, e.g. u1 0x00003050 gives
                // 0x3050 plus the delta.
                RVAdest = thunkData.getAddressOfHintTable() + idataDelta;
                reader.seek(RVAdest);
                // The two-byte hint comes first, and the name string follows it directly.
                Field hintField = new Field("hint", 2, 2);
                reader.read(hintField.getRawData());
                tdata.setHint(hintField.asLong());
                tdata.setName(NativeStructure.readNullTerminatedASCIIString(reader));
            }
            // Imports by ordinal are added with no hint or name.
            thunkList.add(tdata);
            RVAstart += thunkData.getSizeInBytes();
        }
        return thunkList;
    }
}
