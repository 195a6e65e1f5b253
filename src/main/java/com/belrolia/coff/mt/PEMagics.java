/*
 * Resolves an optional-header magic number to the PE32 or PE32+ DecimalProperty, whose ids come
 * from the magic constants on IMAGE_OPTIONAL_HEADER; getById scans the private types array for an
 * exact match and throws ObjectNotFoundException for any other value.
 */
package com.belrolia.coff.mt;

import com.belrolia.coff.IMAGE_OPTIONAL_HEADER;
import com.belrolia.coff.ObjectNotFoundException;

public class PEMagics {
    public static DecimalProperty getById(long id) throws ObjectNotFoundException {
        for (int i=0; i< PEMagics.types.length;i++) {
            DecimalProperty decimalProperty = PEMagics.types[i];
            if(decimalProperty.getId() == id) {
                return decimalProperty;
            }
        }

        throw new ObjectNotFoundException("DecimalProperty for id not found:"+ id);
    }
    public final static DecimalProperty PE32 = new DecimalProperty(IMAGE_OPTIONAL_HEADER.MAGIC_PE32,"PE32");
    public final static DecimalProperty PE32PLUS = new DecimalProperty(IMAGE_OPTIONAL_HEADER.MAGIC_PE32P,"PE32+");
    private static final DecimalProperty[] types = new DecimalProperty[]{
            PE32,
            PE32PLUS
    };
}
