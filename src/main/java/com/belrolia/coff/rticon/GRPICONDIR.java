/*
 * Describes the header of an icon group resource as three ordered fields, idReserved, idType and
 * idCount, where idCount tells how many group entries follow.
 */
package com.belrolia.coff.rticon;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

public class GRPICONDIR
    extends NativeStructure {

    public GRPICONDIR() {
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
