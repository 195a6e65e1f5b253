/*
 * Writes one IcoEntry as a complete single-image icon file: a header with count 1, the entry's
 * directory record, then its image bytes.
 */
package com.belrolia.coff.rticon;

import com.belrolia.coff.ByteBufferOutputStream;

import java.io.IOException;

public class IconWriter {

    public IconWriter() {
    }

    public static void writeIco(IcoEntry entry, ByteBufferOutputStream byteBufferOutputStream) throws IOException {
    	
    	ICONDIR dir = new ICONDIR();
    	
    	dir.get("idReserved").setLong(ICONDIR.ID_RESERVED);
    	dir.get("idType").setLong(ICONDIR.TYPE_ICON);
    	dir.get("idCount").setLong(1);
    	
    	ICONDIRENTRY dirEntry = entry.getEntry();
    	// The image starts right after the header and its one record; for example, a 6-byte header
    	// and a 16-byte record give offset 22. This also changes the caller's entry.
    	dirEntry.get("dwImageOffset").setLong(dir.getSizeInBytes()+dirEntry.getSizeInBytes());
    	dirEntry.get("dwBytesInRes").setLong(entry.getData().length);
    	
    	byteBufferOutputStream.write(dir.getRawData());
    	byteBufferOutputStream.write(dirEntry.getRawData());
    	byteBufferOutputStream.write(entry.getData());
    
    }
}
