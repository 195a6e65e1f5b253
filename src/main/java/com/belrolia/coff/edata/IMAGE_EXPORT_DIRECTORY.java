package com.belrolia.coff.edata;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

/**
 * typedef struct _IMAGE_EXPORT_DIRECTORY
 * {
 *   DWORD   Characteristics;  
 *   DWORD   TimeDateStamp; 
 *   WORD     MajorVersion; 
 *   WORD     MinorVersion; 
 *   DWORD   Name; 
 *   DWORD   Base;  
 *   DWORD   NumberOfFunctions; 
 *   DWORD   NumberOfNames; 
 *   DWORD   AddressOfFunctions;   // RVA from base of image
 *   DWORD   AddressOfNames;   // RVA from base of image
 *   DWORD   AddressOfNameOrdinals;   // RVA from base of image
 * } IMAGE_EXPORT_DIRECTORY;
 */
public class IMAGE_EXPORT_DIRECTORY extends NativeStructure
{

    public IMAGE_EXPORT_DIRECTORY()
    {
        super(createFieldsMap());
    }

    protected static Field[] createFieldsMap()
    {
        return new Field[]
        {
            new Field("Characteristics", 4, 2),
            new Field("TimeDateStamp", 4, 2),
            new Field("MajorVersion", 2, 2),
            new Field("MinorVersion", 2, 2),
            new Field("Name", 4, 2),
            new Field("Base", 4, 2),
            new Field("NumberOfFunctions", 4, 2),
            new Field("NumberOfNames", 4, 2),
            new Field("AddressOfFunctions", 4, 2),
            new Field("AddressOfNames", 4, 2),
            new Field("AddressOfNameOrdinals", 4, 2),
        };
    }
}
