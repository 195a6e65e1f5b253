/*
 * Translates COFF file-header characteristic flags into DecimalProperty constants, each pairing
 * one bit value with its symbolic name. A private registry array holds all sixteen constants in
 * ascending bit order, and both lookups scan it linearly. getById needs an exact id match and
 * throws ObjectNotFoundException otherwise, while getByMask collects every constant whose bit is
 * set in the mask. Because the scan follows the array, getByMask returns its matches from lowest
 * bit to highest.
 */
package com.belrolia.coff.mt;

import com.belrolia.coff.ObjectNotFoundException;

import java.util.ArrayList;

public class Characteristics {
    /**
     * Exact match only, so a combined flags word such as 0x0003 matches no single constant and
     * throws; combinations go through getByMask.
     */
    public static DecimalProperty getById(long id) throws ObjectNotFoundException {
        for (int i=0; i< Characteristics.characteristics.length;i++) {
            DecimalProperty decimalProperty = Characteristics.characteristics[i];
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
        for (int i=0; i< Characteristics.characteristics.length;i++) {
            DecimalProperty decimalProperty = Characteristics.characteristics[i];
            // Each id is one bit, so any overlap with the mask gives a positive result. Example:
            // mask 0x2102 yields EXECUTABLE_IMAGE (0x0002), 32BIT_MACHINE (0x0100) and DLL
            // (0x2000); a mask of 0 yields an empty array, and bits above 0x8000 are ignored.
            if((decimalProperty.getId() & mask)>0) {
                decimalProperties.add(decimalProperty);
            }
        }
        // The ArrayList is copied into an exactly sized array, which toArray fills in place, so
        // the caller gets a plain array with no spare slots.
        DecimalProperty[] decimalPropertiesResult = new DecimalProperty[decimalProperties.size()];
        decimalProperties.toArray(decimalPropertiesResult);
        return decimalPropertiesResult;
    }

    public final static DecimalProperty IMAGE_FILE_RELOCS_STRIPPED = new DecimalProperty(0x0001,"IMAGE_FILE_RELOCS_STRIPPED");
    public final static DecimalProperty IMAGE_FILE_EXECUTABLE_IMAGE = new DecimalProperty(0x0002,"IMAGE_FILE_EXECUTABLE_IMAGE");
    public final static DecimalProperty IMAGE_FILE_LINE_NUMS_STRIPPED = new DecimalProperty(0x0004,"IMAGE_FILE_LINE_NUMS_STRIPPED");
    public final static DecimalProperty IMAGE_FILE_LOCAL_SYMS_STRIPPED = new DecimalProperty(0x0008,"IMAGE_FILE_LOCAL_SYMS_STRIPPED");
    public final static DecimalProperty IMAGE_FILE_AGGRESSIVE_WS_TRIM = new DecimalProperty(0x0010,"IMAGE_FILE_AGGRESSIVE_WS_TRIM");
    public final static DecimalProperty IMAGE_FILE_LARGE_ADDRESS_AWARE = new DecimalProperty(0x0020,"IMAGE_FILE_LARGE_ADDRESS_AWARE");
    public final static DecimalProperty IMAGE_FILE_16BIT_MACHINE = new DecimalProperty(0x0040,"IMAGE_FILE_16BIT_MACHINE");
    public final static DecimalProperty IMAGE_FILE_BYTES_REVERSED_LO = new DecimalProperty(0x0080,"IMAGE_FILE_BYTES_REVERSED_LO");
    public final static DecimalProperty IMAGE_FILE_32BIT_MACHINE = new DecimalProperty(0x0100,"IMAGE_FILE_32BIT_MACHINE");
    public final static DecimalProperty IMAGE_FILE_DEBUG_STRIPPED = new DecimalProperty(0x0200,"IMAGE_FILE_DEBUG_STRIPPED");
    public final static DecimalProperty IMAGE_FILE_REMOVABLE_RUN_FROM_SWAP = new DecimalProperty(0x0400,"IMAGE_FILE_REMOVABLE_RUN_FROM_SWAP");
    public final static DecimalProperty IMAGE_FILE_NET_RUN_FROM_SWAP = new DecimalProperty(0x0800,"IMAGE_FILE_NET_RUN_FROM_SWAP");
    public final static DecimalProperty IMAGE_FILE_SYSTEM = new DecimalProperty(0x1000,"IMAGE_FILE_SYSTEM");
    public final static DecimalProperty IMAGE_FILE_DLL = new DecimalProperty(0x2000,"IMAGE_FILE_DLL");
    public final static DecimalProperty IMAGE_FILE_UP_SYSTEM_ONLY = new DecimalProperty(0x4000,"IMAGE_FILE_UP_SYSTEM_ONLY");
    public final static DecimalProperty IMAGE_FILE_BYTES_REVERSED_HI = new DecimalProperty(0x8000,"IMAGE_FILE_BYTES_REVERSED_HI");

    /**
     * Static fields initialise in textual order, so this array must stay below the constants it
     * lists or its entries would be null; a constant left out of it is invisible to both lookups.
     */
    private static final DecimalProperty[] characteristics = new DecimalProperty[]{
            IMAGE_FILE_RELOCS_STRIPPED,
            IMAGE_FILE_EXECUTABLE_IMAGE,
            IMAGE_FILE_LINE_NUMS_STRIPPED,
            IMAGE_FILE_LOCAL_SYMS_STRIPPED,
            IMAGE_FILE_AGGRESSIVE_WS_TRIM,
            IMAGE_FILE_LARGE_ADDRESS_AWARE,
            IMAGE_FILE_16BIT_MACHINE,
            IMAGE_FILE_BYTES_REVERSED_LO,
            IMAGE_FILE_32BIT_MACHINE,
            IMAGE_FILE_DEBUG_STRIPPED,
            IMAGE_FILE_REMOVABLE_RUN_FROM_SWAP,
            IMAGE_FILE_NET_RUN_FROM_SWAP,
            IMAGE_FILE_SYSTEM,
            IMAGE_FILE_DLL,
            IMAGE_FILE_UP_SYSTEM_ONLY,
            IMAGE_FILE_BYTES_REVERSED_HI
    };

}
