package com.belrolia.coff.mt;

import com.belrolia.coff.ObjectNotFoundException;

public class PEMagics {
    /**
     * Only the two magics listed in types resolve. Every other value throws
     * ObjectNotFoundException.
     */
    public static DecmailProperty getById(long id) throws ObjectNotFoundException {
        for (int i=0; i< PEMagics.types.length;i++) {
            DecmailProperty decmailProperty = PEMagics.types[i];
            if(decmailProperty.getId() == id) {
                return decmailProperty;
            }
        }

        throw new ObjectNotFoundException("DecmailProperty for id not found:"+ id);
    }
    public final static DecmailProperty PE32 = new DecmailProperty(0x10b,"PE32");
    public final static DecmailProperty PE32PLUS = new DecmailProperty(0x20b,"PE32+");
    /**
     * Declared after PE32 and PE32PLUS because static fields initialise in textual order.
     */
    private static final DecmailProperty[] types = new DecmailProperty[]{
            PE32,
            PE32PLUS
    };
}
