package com.belrolia.coff.idata;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

/**
 * typedef struct _IMAGE_IMPORT_DESCRIPTOR
 * {
 *   DWORD OriginalFirstThunk; // RVA to table of imported symbols (image thunks)
 *   DWORD   TimeDateStamp; // 0 deprecated
 *   DWORD   ForwarderChain;   // 0 deprecated
 *   DWORD   Name; // Module name, ASCIIZ, RVA relative image base
 *   DWORD   FirstThunk;   // RVA table of addresses (filled at load time by loader, same as OriginalFirstThunk)
 * } IMAGE_IMPORT_DESCRIPTOR;
 */
public class IMAGE_IMPORT_DESCRIPTOR extends NativeStructure
{
    public IMAGE_IMPORT_DESCRIPTOR()
    {
        super(createFieldsMap());
    }

    protected static Field[] createFieldsMap()
    {
        return new Field[]
        {
                new Field("OriginalFirstThunk", 4),
                new Field("TimeDateStamp", 4, 0),
                new Field("ForwarderChain", 4, 0),
                new Field("Name", 4, 0),
                new Field("FirstThunk", 4, 0)
        };
    }

    public boolean isNullFilled()
    {
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            if (field.asLong() != 0) return false;
        }
        return true;
    }

}
