/*
 * Holds an icon file header and the IcoEntry items added after it, accessed by position.
 */
package com.belrolia.coff.rticon;

import java.util.ArrayList;

public class IcoDirectory {

    public IcoDirectory(ICONDIR iconDir) {
        this.iconDir = iconDir;
        // The header count only sets the initial capacity; getEntriesCount reports how many
        // entries were actually added.
        entries = new ArrayList(iconDir.getEntriesCount());
    }

    public ICONDIR getIconDir() {
        return iconDir;
    }

    public IcoEntry getEntry(int entryIndex) {
        return (IcoEntry)entries.get(entryIndex);
    }

    public boolean addEntry(IcoEntry entry) {
        return entries.add(entry);
    }

    public int getEntriesCount() {
        return entries.size();
    }

    private ICONDIR iconDir;
    private ArrayList entries;

}
