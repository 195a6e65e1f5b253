/*
 * Reads the export data of a PE image, located through entry 0 of the data directory, into an
 * ExportDirectory. RVATools supplies one delta that is added to every RVA before seeking, both for
 * the directory and for each table and string it points to. The export header is read first, then
 * the module name, then the name and ordinal arrays, and finally the address table. Address
 * entries that point back inside the export data are read as forwarder strings rather than kept as
 * plain addresses.
 */
package com.belrolia.coff.edata;

import com.belrolia.coff.IMAGE_DATA_DIRECTORY;
import com.belrolia.coff.NativeStructure;
import com.belrolia.coff.PortableExecutable;
import com.belrolia.coff.RVATools;
import com.belrolia.coff.RandomAccessData;

import java.io.IOException;

/**
 * Parses ".edata" export table of PE executable
 */
public class EdataParser
{
    public static ExportDirectory parse(PortableExecutable pe, RandomAccessData reader) throws IOException
    {
        IMAGE_DATA_DIRECTORY edataDir = pe.DataDirectory[0]; // ".edata" table RVA

        long edataRVA = edataDir.get("VirtualAddress").asLong();
        int edataSize = edataDir.get("Size").asInt();
        // A size of zero or below is treated as no export table, so parsing stops with
        // IllegalStateException before any read.
        if (edataSize < 1) throw new IllegalStateException("No export table found");
        // Every reader position below is an RVA plus this delta.
        long edataDelta = RVATools.getRVADelta(pe, edataRVA, edataSize);

        // IMAGE_EXPORT_DIRECTORY
        reader.seek(edataRVA + edataDelta);
        final IMAGE_EXPORT_DIRECTORY iExportDir = (IMAGE_EXPORT_DIRECTORY) NativeStructure.readNativeStructure(reader, new IMAGE_EXPORT_DIRECTORY());

        // DLL name
        reader.seek(iExportDir.get("Name").asLong() + edataDelta);
        final String moduleName = NativeStructure.readNullTerminatedASCIIString(reader);
        
        // Raw name ordinals are biased by Base, e.g. Base 1 and a stored value 0 give ordinal 1.
        final int exportOrdinalBase = iExportDir.get("Base").asInt();
        
        // Names table
        final ExportDirectory result = new ExportDirectory(iExportDir, moduleName);
        // The name RVA array and the ordinal array are parallel, so index i selects the same
        // export in both.
        for (int i = 0; i < iExportDir.get("NumberOfNames").asInt(); i++)
        {
            // Name RVAs are four bytes each, e.g. i = 3 reads at AddressOfNames + 12.
            reader.seek(iExportDir.get("AddressOfNames").asLong() + edataDelta + i * NativeStructure.DWORD);
            long nameRVA = NativeStructure.readLittleEndian(reader, NativeStructure.DWORD);
            reader.seek(nameRVA + edataDelta);
            // Export name
            final String exportName = NativeStructure.readNullTerminatedASCIIString(reader);

            // Ordinals are two bytes each, e.g. i = 3 reads at AddressOfNameOrdinals + 6.
            reader.seek(iExportDir.get("AddressOfNameOrdinals").asLong() + edataDelta + i * NativeStructure.WORD);
            final int exportOrdinal = exportOrdinalBase + (int) NativeStructure.readLittleEndian(reader, NativeStructure.WORD);
            
            result.getNameTable()[i] = new ExportName(exportOrdinal, exportName);
        }

        // Address table
        for (int i = 0; i < iExportDir.get("NumberOfFunctions").asInt(); i++)
        {
            reader.seek(iExportDir.get("AddressOfFunctions").asLong() + edataDelta + i * NativeStructure.DWORD);
            long functionRVA = NativeStructure.readLittleEndian(reader, NativeStructure.DWORD);
            // An RVA within the export data range is taken as a forwarder, e.g. with edataRVA
            // 0x2000 and size 0x100, 0x2050 is a forwarder and 0x1500 is an address.
            if (!(functionRVA >= edataRVA & functionRVA <= edataRVA + edataSize))
            {
                // Export address
                result.getAddressTable()[i] = new ExportAddress(functionRVA);
            } 
            else
            {
                reader.seek(functionRVA + edataDelta);
                String forwarder = NativeStructure.readNullTerminatedASCIIString(reader);
                result.getAddressTable()[i] = new ExportAddress(functionRVA, forwarder);
            }

        }

        return result;
    }
}
