package com.belrolia.coff.idata;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

/**
 * This union is used to refer to imports by name or ordinal.
 * 
 * typedef struct _IMAGE_THUNK_DATA {
 *  union {
 *          DWORD Function;
 *          DWORD Ordinal;
 *          PIMAGE_IMPORT_BY_NAME AddressOfData; // RVA from base of image
 *  } u1;
 * } IMAGE_THUNK_DATA;
 */
public class IMAGE_THUNK_DATA  extends NativeStructure
{
    public IMAGE_THUNK_DATA()
    {
        super(createFieldsMap());
    }

    protected static Field[] createFieldsMap()
    {
        return new Field[]
        {
            new Field("u1", 4),
        };
    }

    public boolean isNullFilled()
    {
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            if (field.asLong() != 0)
                return false;
        }
        return true;
    }

    /**
     * @return true if Import refers to exported symbol by ordinal number.
     */
    public boolean isImportByOrdinal()
    {
        return ((this.get("u1").asLong() & ~0x7fffffffL) > 0);
    }

    /**
     * @return true if Import refers to exported symbol by name.
     */
    public boolean isImportByName()
    {
        return isImportByOrdinal() == false;
    }

    /**
     * @return Ordinal number of exported symbol
     */
    public long getOrdinal()
    {
        if (this.isImportByOrdinal())
        {
            return this.get("u1").asLong() & 0x7fffffffL;
        }
        else
            throw new IllegalStateException("isImportByOrdinal() == false");
    }

    /**
     * @return RVA of address data table entry
     */
    public long getAddressOfHintTable()
    {
        if (this.isImportByOrdinal() == false)
        {
            return this.get("u1").asLong() & 0x7fffffffL;
        }
        else
            throw new IllegalStateException("isImportByOrdinal() == true");
    }
}
