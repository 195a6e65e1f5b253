/*
 * readIco loads a whole .ico file into memory, reads its header and then all of its directory
 * entries, and then seeks to each image. createGrpIcoDirectory and createIcoEntry copy the fields
 * shared by an icon file entry and a group entry, one in each direction. readGrpIcoDirectory
 * parses a group resource's header and entries, which carry no image bytes.
 */
package com.belrolia.coff.rticon;

import com.belrolia.coff.NativeStructure;
import com.belrolia.coff.RandomAccessData;
import com.belrolia.coff.RandomAccessDataByteArray;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads .ico files and RT_GROUP_ICON resources, and converts between their entries.
 */
public class IconReader {

    public static IcoDirectory readIco(File file) throws IOException {
        RandomAccessData in = new RandomAccessDataByteArray(Files.readAllBytes(file.toPath()));
        IcoDirectory dir = new IcoDirectory((ICONDIR)NativeStructure.readNativeStructure(in, new ICONDIR()));
        // The header's count sizes the array. Entries follow the header back to back, so all of
        // them are read before any seek.
        ICONDIRENTRY[] entries = new ICONDIRENTRY[dir.getIconDir().getEntriesCount()];
        for (int ii=0; ii<entries.length; ii++) {
            entries[ii] = (ICONDIRENTRY)NativeStructure.readNativeStructure(in, new ICONDIRENTRY());
        }
        for (int ii=0; ii<entries.length; ii++) {
            byte[] data = new byte[entries[ii].get("dwBytesInRes").asInt()];
            in.seek(entries[ii].get("dwImageOffset").asLong());
            // Fewer bytes than dwBytesInRes is reported as an image running past the file's end,
            // not kept truncated.
            if (in.read(data) != data.length) {
                throw new IOException("Icon image exceeds file: " + file);
            }
            dir.addEntry(new IcoEntry(entries[ii], data));
        }
        return dir;
    }

    /**
     * Entry k gets nID firstId + k, the id its RT_ICON is added under.
     */
    public static GrpIcoDirectory createGrpIcoDirectory(IcoDirectory ico, int firstId) {
        GRPICONDIR header = new GRPICONDIR();
        header.get("idType").setLong(GRPICONDIR.TYPE_ICON);
        // idCount takes the icon file's entry count, matching the entries added below.
        header.get("idCount").setLong(ico.getEntriesCount());
        GrpIcoDirectory grp = new GrpIcoDirectory(header);
        for (int k=0; k<ico.getEntriesCount(); k++) {
            GRPICONDIRENTRY entry = new GRPICONDIRENTRY();
            for (int ii=0; ii<GRPICONDIRENTRY.COMMON_FIELDS.length; ii++) {
                NativeStructure.copyLongValue(ico.getEntry(k).getEntry(), entry, GRPICONDIRENTRY.COMMON_FIELDS[ii]);
            }
            // For example, firstId 100 with two images gives nIDs 100 and 101.
            entry.get("nID").setLong(firstId + k);
            grp.addEntry(new GrpIcoEntry(entry));
        }
        return grp;
    }

    public static GrpIcoDirectory readGrpIcoDirectory(RandomAccessData in) throws IOException {
        GrpIcoDirectory grp = new GrpIcoDirectory((GRPICONDIR)NativeStructure.readNativeStructure(in, new GRPICONDIR()));
        // Unlike readIco, there is no seek: entries are read straight after the header, and no
        // image bytes follow them.
        for (int ii=0; ii<grp.getGrpIconDir().getEntriesCount(); ii++) {
            grp.addEntry(new GrpIcoEntry((GRPICONDIRENTRY)NativeStructure.readNativeStructure(in, new GRPICONDIRENTRY())));
        }
        return grp;
    }

    /**
     * The entry's dwImageOffset stays 0 until IconWriter places the image.
     */
    public static IcoEntry createIcoEntry(GRPICONDIRENTRY grpEntry, byte[] data) {
        ICONDIRENTRY entry = new ICONDIRENTRY();
        for (int ii=0; ii<GRPICONDIRENTRY.COMMON_FIELDS.length; ii++) {
            NativeStructure.copyLongValue(grpEntry, entry, GRPICONDIRENTRY.COMMON_FIELDS[ii]);
        }
        return new IcoEntry(entry, data);
    }

}
