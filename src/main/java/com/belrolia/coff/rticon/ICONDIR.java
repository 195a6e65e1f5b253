/*
 * Describes the header of a standalone icon file as the ordered fields idReserved, idType and
 * idCount; IconWriter fills it from the constants below for a single image.
 */
package com.belrolia.coff.rticon;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

public class ICONDIR
    extends NativeStructure {

    public ICONDIR() {
        fields = new Field[] {
            new Field("idReserved", 2),
            new Field("idType", 2),
            new Field("idCount", 2)
        };
    }

    public int getEntriesCount() {
        return this.get("idCount").asInt();
    }

    public static final int ID_RESERVED = 0;
    public static final int TYPE_ICON = 1;

}
