package com.belrolia.coff.rticon;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

/**
 * Entry of an icon file: the image's size and colours, its length and its offset in the file.
 */
public class ICONDIRENTRY
    extends NativeStructure {

    public ICONDIRENTRY() {
        fields = new Field[] {
            new Field("bWidth", 1),
            new Field("bHeight", 1),
            new Field("bColorCount", 1),
            new Field("bReserved", 1),
            new Field("wPlanes", 2),
            new Field("wBitCount", 2),
            new Field("dwBytesInRes", 4),
            new Field("dwImageOffset", 4)
        };
    }

}
