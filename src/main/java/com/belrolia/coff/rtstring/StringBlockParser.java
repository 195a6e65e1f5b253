/*
 * Reads blocks of sixteen length-prefixed UTF-16LE strings into a StringDirectory, and converts
 * between a flat stream index and a block number plus slot.
 */
package com.belrolia.coff.rtstring;

import com.belrolia.coff.Field;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringBlockParser {

    private static final int STRINGS_IN_BLOCK = 16;

    public static StringDirectory parse(InputStream is) throws IOException {

        StringDirectory dir = new StringDirectory();

        for (int i = 0; i < STRINGS_IN_BLOCK; i++) {
            String str = readString(is);
            dir.setString(i, str);
        }
        return dir;
    }

    public static String readString(InputStream is) throws IOException {
        // DataInputStream adds no buffering, so wrapping the stream on each call consumes only
        // this string's bytes.
        DataInputStream in = new DataInputStream(is);
        byte[] ln = new byte[2];
        in.readFully(ln);
        // The two-byte prefix counts characters, not bytes; a zero prefix reads nothing and yields
        // an empty string.
        int length = (int) Field.asLong(ln, 2);
        byte[] buf = new byte[length * 2]; //because it's UTF-16LE
        in.readFully(buf);
        return new String(buf, "UTF-16LE");
    }

    public static int indexInBlock(int streamIndex) {
        // The low four bits give the slot: stream index 35 (0x23) is slot 3.
        return streamIndex & 0x000F;
    }

    public static int indexOfBlock(int streamIndex) {
        // Bits 4 to 15, plus one, give the block: 35 is block 3.
        return ((streamIndex & 0xFFF0) >> 4) + 1;  //The numbering starts from 1.
    }

    // get stream index by blockIndex and indexInBlock
    public static int index(int indexOfStringBlock, int indexInsideBlock) {
        // Inverse of the two methods above: index(3, 3) = 3 | (2 << 4) = 35, since the shift binds
        // tighter than |.
        return indexInsideBlock | (indexOfStringBlock - 1) << 4;    //The numbering starts from 1.
    }
}
