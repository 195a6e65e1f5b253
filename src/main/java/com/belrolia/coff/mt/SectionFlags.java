/*
 * Translates section-header characteristics values into DecimalProperty constants, each pairing a
 * flag value with a prose description rather than a symbolic name. A private registry array lists
 * every constant. getById scans it for an exact id and throws ObjectNotFoundException when nothing
 * matches, and getByMask scans it for every constant sharing at least one bit with the mask. Most
 * entries are single bits, but one entry has id 0 and several alignment entries are multi-bit
 * codes in bits 20 to 23, so the two lookups treat those entries differently.
 */
package com.belrolia.coff.mt;

import com.belrolia.coff.ObjectNotFoundException;

import java.util.ArrayList;

public class SectionFlags {
    /**
     * Exact match only: getById(0) returns IMAGE_SCN_TYPE_REG and getById(0x00300000) returns
     * IMAGE_SCN_ALIGN_4BYTES, but a full characteristics word combining several flags, such as
     * 0x60000020, matches no entry and throws.
     */
    public static DecimalProperty getById(long id) throws ObjectNotFoundException {
        for (int i=0; i< SectionFlags.characteristics.length;i++) {
            DecimalProperty decimalProperty = SectionFlags.characteristics[i];
            // The first match in array order wins, so for 0x00020000, which both
            // IMAGE_SCN_MEM_PURGEABLE and IMAGE_SCN_MEM_16BIT carry, getById returns
            // IMAGE_SCN_MEM_PURGEABLE.
            if(decimalProperty.getId() == id) {
                return decimalProperty;
            }
        }

        throw new ObjectNotFoundException("DecimalProperty for id not found:"+ id);
    }

    /**
     * Returns the DecimalProperty objects for a combination of characteristics
     */
    public static DecimalProperty[] getByMask(long mask) {
        ArrayList<DecimalProperty> decimalProperties = new ArrayList<DecimalProperty>();
        for (int i=0; i< SectionFlags.characteristics.length;i++) {
            DecimalProperty decimalProperty = SectionFlags.characteristics[i];
            // This is an overlap test, not equality, so mask 0x60000020 yields CNT_CODE,
            // MEM_EXECUTE and MEM_READ. IMAGE_SCN_TYPE_REG, with id 0, can never pass, and both
            // entries with 0x00020000 pass together. A multi-bit alignment code passes whenever it
            // shares any bit with the mask, so mask 0x00300000 yields ALIGN_4BYTES alongside
            // ALIGN_1BYTES, ALIGN_2BYTES and every other code containing bit 20 or 21.
            if((decimalProperty.getId() & mask)>0) {
                decimalProperties.add(decimalProperty);
            }
        }
        // Mask bits with no entry, such as 0x00002000, 0x00004000 and 0x00010000, add nothing.
        // Results keep array order, and an empty match list gives a zero-length array.
        DecimalProperty[] decimalPropertiesResult = new DecimalProperty[decimalProperties.size()];
        decimalProperties.toArray(decimalPropertiesResult);
        return decimalPropertiesResult;
    }
    /**
     * With id 0 this entry is reachable only through getById(0). Its text, like that of many
     * reserved entries, repeats elsewhere, so entries are told apart by id.
     */
    public final static DecimalProperty IMAGE_SCN_TYPE_REG = new DecimalProperty(0x00000000,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_TYPE_DSECT = new DecimalProperty(0x00000001,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_TYPE_NOLOAD = new DecimalProperty(0x00000002,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_TYPE_GROUP = new DecimalProperty(0x00000004,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_TYPE_NO_PAD = new DecimalProperty(0x00000008,"Section should not be padded to next boundary. This is obsolete and replaced by IMAGE_SCN_ALIGN_1BYTES. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_TYPE_COPY = new DecimalProperty(0x00000010,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_CNT_CODE = new DecimalProperty(0x00000020,"Section contains executable code");
    public final static DecimalProperty IMAGE_SCN_CNT_INITIALIZED_DATA = new DecimalProperty(0x00000040,"Section contains initialized data");
    public final static DecimalProperty IMAGE_SCN_CNT_UNINITIALIZED_DATA = new DecimalProperty(0x00000080,"Section contains uninitialized data");
    public final static DecimalProperty IMAGE_SCN_LNK_OTHER = new DecimalProperty(0x00000100,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_LNK_INFO = new DecimalProperty(0x00000200,"Section contains comments or other information. The .drectve section has this type. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_TYPE_OVER = new DecimalProperty(0x00000400,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_LNK_REMOVE = new DecimalProperty(0x00000800,"Section will not become part of the image. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_LNK_COMDAT = new DecimalProperty(0x00001000,"Section contains COMDAT data. See Section 5.5.6, “COMDAT Sections,” for more information. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_MEM_FARDATA = new DecimalProperty(0x00008000,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_MEM_PURGEABLE = new DecimalProperty(0x00020000,"Reserved for future use");
    /**
     * Same id as IMAGE_SCN_MEM_PURGEABLE above, so getById never returns this constant, while
     * getByMask returns both.
     */
    public final static DecimalProperty IMAGE_SCN_MEM_16BIT = new DecimalProperty(0x00020000,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_MEM_LOCKED = new DecimalProperty(0x00040000,"Reserved for future use");
    public final static DecimalProperty IMAGE_SCN_MEM_PRELOAD = new DecimalProperty(0x00080000,"Reserved for future use");
    /**
     * From here to IMAGE_SCN_ALIGN_8192BYTES the values are codes 1 to 14 in bits 20 to 23, not
     * independent flags. For example, 0x00300000 is bits 20 and 21 together, and each step up in
     * code doubles the boundary, from 1 byte at code 1 to 8192 bytes at code 14.
     */
    public final static DecimalProperty IMAGE_SCN_ALIGN_1BYTES = new DecimalProperty(0x00100000,"Align data on a 1-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_2BYTES = new DecimalProperty(0x00200000,"Align data on a 2-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_4BYTES = new DecimalProperty(0x00300000,"Align data on a 4-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_8BYTES = new DecimalProperty(0x00400000,"Align data on a 8-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_16BYTES = new DecimalProperty(0x00500000,"Align data on a 16-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_32BYTES = new DecimalProperty(0x00600000,"Align data on a 32-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_64BYTES = new DecimalProperty(0x00700000,"Align data on a 64-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_128BYTES = new DecimalProperty(0x00800000,"Align data on a 128-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_256BYTES = new DecimalProperty(0x00900000,"Align data on a 256-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_512BYTES = new DecimalProperty(0x00A00000,"Align data on a 512-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_1024BYTES = new DecimalProperty(0x00B00000,"Align data on a 1024-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_2048BYTES = new DecimalProperty(0x00C00000,"Align data on a 2048-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_4096BYTES = new DecimalProperty(0x00D00000,"Align data on a 4096-byte boundary. This is valid for object files only");
    public final static DecimalProperty IMAGE_SCN_ALIGN_8192BYTES = new DecimalProperty(0x00E00000,"Align data on a 8192-byte boundary. This is valid for object files only");
    /**
     * Bit 24 lies just above the alignment field, so from here on each value is a single bit
     * again.
     */
    public final static DecimalProperty IMAGE_SCN_LNK_NRELOC_OVFL = new DecimalProperty(0x01000000,"Section contains extended relocations");
    public final static DecimalProperty IMAGE_SCN_MEM_DISCARDABLE = new DecimalProperty(0x02000000,"Section can be discarded as needed");
    public final static DecimalProperty IMAGE_SCN_MEM_NOT_CACHED = new DecimalProperty(0x04000000,"Section cannot be cached");
    public final static DecimalProperty IMAGE_SCN_MEM_NOT_PAGED = new DecimalProperty(0x08000000,"Section is not pageable");
    public final static DecimalProperty IMAGE_SCN_MEM_SHARED = new DecimalProperty(0x10000000,"Section can be shared in memory");
    public final static DecimalProperty IMAGE_SCN_MEM_EXECUTE = new DecimalProperty(0x20000000,"Section can be executed as code");
    public final static DecimalProperty IMAGE_SCN_MEM_READ = new DecimalProperty(0x40000000,"Section can be read");
    /**
     * The L suffix makes this the positive long 2147483648; the int literal 0x80000000 without it
     * is negative.
     */
    public final static DecimalProperty IMAGE_SCN_MEM_WRITE = new DecimalProperty(0x80000000L,"Section can be written to");

    /**
     * Declared after every constant, since static fields initialise in textual order and earlier
     * placement would fill it with nulls. Its order sets which duplicate getById returns and the
     * order of getByMask results.
     */
    private static final DecimalProperty[] characteristics = new DecimalProperty[]{
            IMAGE_SCN_TYPE_REG,
            IMAGE_SCN_TYPE_DSECT,
            IMAGE_SCN_TYPE_NOLOAD,
            IMAGE_SCN_TYPE_GROUP,
            IMAGE_SCN_TYPE_NO_PAD,
            IMAGE_SCN_TYPE_COPY,
            IMAGE_SCN_CNT_CODE,
            IMAGE_SCN_CNT_INITIALIZED_DATA,
            IMAGE_SCN_CNT_UNINITIALIZED_DATA,
            IMAGE_SCN_LNK_OTHER,
            IMAGE_SCN_LNK_INFO,
            IMAGE_SCN_TYPE_OVER,
            IMAGE_SCN_LNK_REMOVE,
            IMAGE_SCN_LNK_COMDAT,
            IMAGE_SCN_MEM_FARDATA,
            IMAGE_SCN_MEM_PURGEABLE,
            IMAGE_SCN_MEM_16BIT,
            IMAGE_SCN_MEM_LOCKED,
            IMAGE_SCN_MEM_PRELOAD,
            IMAGE_SCN_ALIGN_1BYTES,
            IMAGE_SCN_ALIGN_2BYTES,
            IMAGE_SCN_ALIGN_4BYTES,
            IMAGE_SCN_ALIGN_8BYTES,
            IMAGE_SCN_ALIGN_16BYTES,
            IMAGE_SCN_ALIGN_32BYTES,
            IMAGE_SCN_ALIGN_64BYTES,
            IMAGE_SCN_ALIGN_128BYTES,
            IMAGE_SCN_ALIGN_256BYTES,
            IMAGE_SCN_ALIGN_512BYTES,
            IMAGE_SCN_ALIGN_1024BYTES,
            IMAGE_SCN_ALIGN_2048BYTES,
            IMAGE_SCN_ALIGN_4096BYTES,
            IMAGE_SCN_ALIGN_8192BYTES,
            IMAGE_SCN_LNK_NRELOC_OVFL,
            IMAGE_SCN_MEM_DISCARDABLE,
            IMAGE_SCN_MEM_NOT_CACHED,
            IMAGE_SCN_MEM_NOT_PAGED,
            IMAGE_SCN_MEM_SHARED,
            IMAGE_SCN_MEM_EXECUTE,
            IMAGE_SCN_MEM_READ,
            IMAGE_SCN_MEM_WRITE

    };
}
