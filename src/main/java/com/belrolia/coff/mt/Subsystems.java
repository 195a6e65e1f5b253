/*
 * Maps an optional-header subsystem number to a DecimalProperty carrying a prose description. The
 * values are small enumerated codes rather than bit flags, so the class offers only getById, which
 * scans the private types array for an exact match and throws ObjectNotFoundException otherwise.
 */
package com.belrolia.coff.mt;

import com.belrolia.coff.ObjectNotFoundException;

public class Subsystems {
    /**
     * Values without an entry throw ObjectNotFoundException. These include 4, 5, 6, 8 and 13
     * upward.
     */
    public static DecimalProperty getById(long id) throws ObjectNotFoundException {
        // Linear scan over nine entries; the ids here are unique, so at most one entry can match.
        for (int i=0; i< Subsystems.types.length;i++) {
            DecimalProperty decimalProperty = Subsystems.types[i];
            if(decimalProperty.getId() == id) {
                return decimalProperty;
            }
        }

        throw new ObjectNotFoundException("DecimalProperty for id not found:"+ id);
    }
    /**
     * Id 0 is a real entry here, so getById(0) succeeds and returns this constant rather than
     * throwing.
     */
    public final static DecimalProperty IMAGE_SUBSYSTEM_UNKNOWN = new DecimalProperty(0,"Unknown subsystem");
    public final static DecimalProperty IMAGE_SUBSYSTEM_NATIVE = new DecimalProperty(1,"Used for device drivers and native Windows NT processes");
    public final static DecimalProperty IMAGE_SUBSYSTEM_WINDOWS_GUI = new DecimalProperty(2,"Image runs in the Windows™  graphical user interface (GUI) subsystem");
    public final static DecimalProperty IMAGE_SUBSYSTEM_WINDOWS_CUI = new DecimalProperty(3,"Image runs in the Windows character subsystem");
    public final static DecimalProperty IMAGE_SUBSYSTEM_POSIX_CUI = new DecimalProperty(7,"Image runs in the Posix character subsystem");
    public final static DecimalProperty IMAGE_SUBSYSTEM_WINDOWS_CE_GUI = new DecimalProperty(9,"Image runs in on Windows CE");
    public final static DecimalProperty IMAGE_SUBSYSTEM_EFI_APPLICATION = new DecimalProperty(10,"Image is an EFI application");
    public final static DecimalProperty IMAGE_SUBSYSTEM_EFI_BOOT_SERVICE_DRIVER = new DecimalProperty(11,"Image is an EFI driver that provides boot services");
    public final static DecimalProperty IMAGE_SUBSYSTEM_EFI_RUNTIME_DRIVER = new DecimalProperty(12,"Image is an EFI driver that provides runtime services");

    /**
     * Must stay below the constants it lists, since static fields initialise in textual order; a
     * constant missing from it cannot be found by getById.
     */
    private static final DecimalProperty[] types = new DecimalProperty[]{
            IMAGE_SUBSYSTEM_UNKNOWN,
            IMAGE_SUBSYSTEM_NATIVE,
            IMAGE_SUBSYSTEM_WINDOWS_GUI,
            IMAGE_SUBSYSTEM_WINDOWS_CUI,
            IMAGE_SUBSYSTEM_POSIX_CUI,
            IMAGE_SUBSYSTEM_WINDOWS_CE_GUI,
            IMAGE_SUBSYSTEM_EFI_APPLICATION,
            IMAGE_SUBSYSTEM_EFI_BOOT_SERVICE_DRIVER,
            IMAGE_SUBSYSTEM_EFI_RUNTIME_DRIVER
    };
}
