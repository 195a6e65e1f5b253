/*
 * Wraps one string and writes it as a two-byte character count followed by its UTF-16LE bytes; a
 * three-character string gives 2 + 6 = 8 bytes.
 */
package com.belrolia.coff.rtstring;

import com.belrolia.coff.Field;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StringEntry {

    private String string;

    /**
     * Carried with the entry only; getRawData does not write it.
     */
    private int globalId = 0;

    public StringEntry(final String string) {
        this.string = string;
    }

    public int getGlobalId() {
        return globalId;
    }

    public void setGlobalId(int globalId) {
        this.globalId = globalId;
    }

    public String toString() {
        return string;
    }

    public byte[] getRawData() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] lengthBytes = Field.asBytes(string.length(), 2);
        byte[] stringBytes = string.getBytes("UTF-16LE");
        baos.write(lengthBytes);
        baos.write(stringBytes);

        return baos.toByteArray();
    }
}
