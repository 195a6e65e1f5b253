/*
 * Builds one VirtualGroup for each icon group resource in a resource list. Each group entry's nID
 * is matched to an RT_ICON resource, whose bytes are wrapped as an IconResourceItem. Lookups by
 * name then search the groups in the order they were added. A failure while resolving a single
 * entry is recorded in the exception tracker and that entry is skipped.
 */
package com.belrolia.coff.rticon;

import selnotor.alexander.IcoIcon;

import com.belrolia.coff.IconResourceItem;
import com.belrolia.coff.ObjectNotFoundException;
import com.belrolia.coff.RandomAccessDataByteArray;
import com.belrolia.coff.ResourceItem;
import com.belrolia.coff.ResourceItemsList;
import com.belrolia.tools.parsers.SimpleTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IconVirtualManager {

	private List groups = Collections.synchronizedList( new ArrayList() );
	private SimpleTracker exceptionTracker = new SimpleTracker(); 

    /**
     * Creates a new instance of IconVirtualManager
     */
    public IconVirtualManager(ResourceItemsList rrList)
        throws IOException, ObjectNotFoundException {
        	
        for (int i = 0; i < rrList.size(); i++) {
            ResourceItem item = (ResourceItem) rrList.get(i);
            if (item.getHumanType().equalsIgnoreCase("RT_GROUP_ICON")) {
                VirtualGroup group = new VirtualGroup(item);
                byte[] grpData = item.getData();
                // Reading the group directory sits outside the per-entry try, so a failure here
                // aborts the whole constructor.
                GrpIcoDirectory grpDir = IconReader.readGrpIcoDirectory(
                        new RandomAccessDataByteArray(grpData));

                for (int idx=0; idx<grpDir.getEntries().size(); idx++) {
                	try{
	                    GrpIcoEntry gie = (GrpIcoEntry)grpDir.getEntries().get(idx);
						int id = gie.getEntry().get("nID").asInt();
	                    // The RT_ICON resource is looked up by the entry's nID written as a
	                    // decimal string.
	                    ResourceItem icon = rrList.get(String.valueOf(id), "RT_ICON");
	                    IcoEntry entry = 
	                        IconReader.createIcoEntry(gie.getEntry(), icon.getData());
	                    IconResourceItem iconItem = new IconResourceItem(icon, new IcoIcon(entry));
	                    
	                    
	                    group.addIcon(iconItem);
	                    // This runs once per resolved entry, so a group appears in groups once for
	                    // each icon it gained, and a group with no resolved icons is never listed.
	                    groups.add(group);
                	}catch (Exception ex){
                		exceptionTracker.trackException(ex);
                	}
                }//for idx
            }
        }
    }

    /**
     * Метод по названию иконки вернет IconResourceItem 
     * @param name
     * @throws com.belrolia.coff.ObjectNotFoundException
     */
    public IconResourceItem getByName(String name) throws
        ObjectNotFoundException {
    	// Groups are tried in insertion order and the first match wins, so a name found in two
    	// groups resolves to the earlier one.
    	for (int i = 0; i < groups.size(); i++) {
			VirtualGroup grp = (VirtualGroup) groups.get(i);
			try {
				return grp.getByName(name);
			} catch (ObjectNotFoundException ex) {
				// not in this group, try the next one
			}
		}
    	throw new ObjectNotFoundException("IconResourceItem not found: " + name);
    }
}
