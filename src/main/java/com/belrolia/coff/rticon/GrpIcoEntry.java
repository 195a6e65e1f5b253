/*
 * Wraps one icon group directory entry so it can be stored in GrpIcoDirectory.
 */
package com.belrolia.coff.rticon;

public class GrpIcoEntry {

    public GrpIcoEntry(GRPICONDIRENTRY entry) {
        this.entry = entry;
    }

    public GRPICONDIRENTRY getEntry() {
        return entry;
    }

    private GRPICONDIRENTRY entry;

}
