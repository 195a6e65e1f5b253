/*
 * Keeps ImportDescriptor objects in the order they were added. get casts each element back and
 * uses the list's own index checks.
 */
package com.belrolia.coff.idata;

import java.util.ArrayList;

/**
 * Table of ImportDescriptors
 */
public class ImportDescriptorsTable
{
    private ArrayList list; 

    public ImportDescriptorsTable()
    {
        this.list = new ArrayList();
    }

    public void add(ImportDescriptor id)
    {
        list.add(id);
    }

    public int size()
    {
        return list.size();
    }
    
    public ImportDescriptor get(int index)
    {
        return (ImportDescriptor) list.get(index);
    }
}
