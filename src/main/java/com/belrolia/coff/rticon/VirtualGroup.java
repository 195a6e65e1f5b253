package com.belrolia.coff.rticon;

import com.belrolia.coff.IconResourceItem;
import com.belrolia.coff.ObjectNotFoundException;
import com.belrolia.coff.ResourceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Icons from one RT_GROUP_ICON resource, kept in the order they were added.
 */
public class VirtualGroup {

    private ResourceItem group;
    private List groupItems = new ArrayList();

    /**
     * Creates a new instance of VirtualGroup
     */
    public VirtualGroup(ResourceItem group) {
        this.group = group;
    }

    public void addIcon(IconResourceItem icon) {
        this.groupItems.add(icon);
    }

    public ResourceItem getGroup() {
        return group;
    }

    public List getGroupItems() {
        return groupItems;
    }

    /**
     * Есть общий (для всей библиотеки) метод 
     * по нахождению иконки по названию
     * Этот метод ищет только в этом ресурсе
     * @param name
     * @throws com.belrolia.coff.ObjectNotFoundException
     */
    public IconResourceItem getByName(String name) throws
        ObjectNotFoundException {
        // Names match ignoring case; the first icon added with that name wins, and no match throws
        // rather than returning null.
        for (int i = 0; i < groupItems.size(); i++) {
        	IconResourceItem item = (IconResourceItem) groupItems.get(i);
        	
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        throw new ObjectNotFoundException("IconResourceItem not found: " + name);
    }
}
