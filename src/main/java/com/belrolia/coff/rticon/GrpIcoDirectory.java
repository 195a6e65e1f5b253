/*
 * Holds a parsed icon group: its header plus a list of GrpIcoEntry items. The entries can be
 * looked up by position or by nID, and the group can be written back out as the header bytes
 * followed by each entry's bytes.
 */
package com.belrolia.coff.rticon;

import com.belrolia.coff.ObjectNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GrpIcoDirectory {

    public GrpIcoDirectory(GRPICONDIR groupHeader) {
        this.grpIconDir = groupHeader;
        // The header count only sets the initial capacity; the list starts empty and is filled
        // through addEntry.
        entries = new ArrayList(groupHeader.getEntriesCount());
    }

    public GRPICONDIR getGrpIconDir() {
        return grpIconDir;
    }

    public GrpIcoEntry getEntry(int entryIndex) {
        return (GrpIcoEntry)entries.get(entryIndex);
    }

    public boolean addEntry(GrpIcoEntry entry) {
        return entries.add(entry);
    }

    public int getEntriesCount() {
        return entries.size();
    }

    /**
     * Linear scan that returns the first entry whose nID matches, so if ids are duplicated the
     * later entries are never found.
     */
    public GrpIcoEntry getEntryForId(int id) throws ObjectNotFoundException {
        for (int ii=0; ii<entries.size(); ii++) {
            GrpIcoEntry grpIcoEntry = (GrpIcoEntry)entries.get(ii);
            if (grpIcoEntry.getEntry().get("nID").asInt()==id) {
                return grpIcoEntry;
            }
        }

        throw new ObjectNotFoundException("GrpIcoEntry with this nID is not found: " + id);
    }
    
	public boolean containsEntryForId(int id) {
        for (int ii=0; ii<entries.size(); ii++) {
            GrpIcoEntry grpIcoEntry = (GrpIcoEntry)entries.get(ii);
            if (grpIcoEntry.getEntry().get("nID").asInt()==id) {
                return true;
            }
        }

        return false;
    }

    public byte[] getRawData() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The header is written as stored and idCount is not recomputed from the list, so the two
        // must be kept in step.
        out.write(grpIconDir.getRawData());
        for (int ii=0; ii<entries.size(); ii++) {
            GrpIcoEntry entry = (GrpIcoEntry)entries.get(ii);
            out.write(entry.getEntry().getRawData());
        }

        return out.toByteArray();
    }

    public ArrayList getEntries() {
        return this.entries;
    }

    private GRPICONDIR grpIconDir;
    private ArrayList entries;

}
