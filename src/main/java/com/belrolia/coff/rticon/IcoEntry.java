/*
 * Pairs one icon directory entry with the image bytes it describes; IconWriter takes the byte
 * count from this data when writing.
 */
package com.belrolia.coff.rticon;

public class IcoEntry {

    public IcoEntry(ICONDIRENTRY entry, byte[] entryData) {
        this.entry = entry;
        this.data = entryData;
    }

    public ICONDIRENTRY getEntry() {
        return entry;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    private ICONDIRENTRY entry;
    private byte[] data;

}
