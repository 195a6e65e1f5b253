/*
 * Holds one block of sixteen string slots and writes them back in slot order as length-prefixed
 * UTF-16LE, the layout StringBlockParser reads.
 */
package com.belrolia.coff.rtstring;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StringDirectory {

    public static final int STRINGS_IN_BLOCK = 0x10;
    private StringEntry[] stringEntries = new StringEntry[STRINGS_IN_BLOCK];

    public StringDirectory() {
        // Each slot starts as an empty entry, so getRawData writes sixteen entries even when some
        // were never set.
        for (int i = 0; i < stringEntries.length; i++) {
            stringEntries[i] = new StringEntry(new String());
        }
    }

    public void setString(int indexInBlock, String str) {
        if (indexInBlock >= 0 && indexInBlock < STRINGS_IN_BLOCK) {
            stringEntries[indexInBlock] = new StringEntry(str);
        } else {
            throw new IllegalArgumentException("indexInBlock must be [0..15]:" + indexInBlock);
        }
    }

    /**
     * Returns the backing array itself, so changing its elements changes this directory.
     */
    public StringEntry[] getStringEntries() {
        return stringEntries;
    }

    public byte[] getRawData() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int i = 0; i < stringEntries.length; i++) {
            StringEntry e = stringEntries[i];
            baos.write(e.getRawData());
        }
        return baos.toByteArray();
    }


}
