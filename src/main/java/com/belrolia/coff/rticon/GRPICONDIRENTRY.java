package com.belrolia.coff.rticon;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

/**
 * Entry of an RT_GROUP_ICON resource: as ICONDIRENTRY, but nID names the RT_ICON holding the image.
 */
public class GRPICONDIRENTRY
    extends NativeStructure {

    public GRPICONDIRENTRY() {
        fields = new Field[] {
            new Field("bWidth", 1),
            new Field("bHeight", 1),
            new Field("bColorCount", 1),
            new Field("bReserved", 1),
            new Field("wPlanes", 2),
            new Field("wBitCount", 2),
            new Field("dwBytesInRes", 4),
            new Field("nID", 2)
        };
    }

    /**
     * The fields an icon file entry and a group entry share.
     */
    static final String[] COMMON_FIELDS = {
        "bWidth", "bHeight", "bColorCount", "bReserved", "wPlanes", "wBitCount", "dwBytesInRes"
    };

}
