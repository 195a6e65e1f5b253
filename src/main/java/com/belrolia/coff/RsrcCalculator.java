/*
 * Assigns an offset from the section start to each directory, name string, data entry and data
 * block of a resource tree, without writing any bytes. calculate resets the running offset and
 * walks the tree depth-first. Each directory's header and entry table come first, then the name
 * strings of that level, then each child subtree in entry order. Every size is rounded up to a
 * multiple of 4. Offsets are stored in locationMap, keyed by the tree objects themselves, and
 * getLocation reads them back, so calculate must run before any lookup.
 */
package com.belrolia.coff;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Вспомогательный класс вычисляет местоположения поддиректорий, директорий,
 * ресурсов в сегменте .rsrc. Внимание, сегмент .rsrc не записывается. Пример
 * <pre>
 * RsrcCalculator rsrcCalc = new RsrcCalculator(this.textResource);
 * rsrcCalc.calculate(this.resourceDir);
 * rsrcCalc.getLocation(dir);
 * </pre>
 *
 */
public class RsrcCalculator
{
    /**
     * Next free offset in the section image; it only grows as items are placed.
     */
    protected long currentOffset = 0;
    
    /**
     * Maps each placed object to its offset, boxed as a Long.
     */
    protected Map locationMap = new HashMap();

    protected Section section;

    public RsrcCalculator(Section section)
    {
        this.section = section;
    }

    /**
     * Вычисляет смещения относительно начала сегмента.
     * @param root
     */
    protected void calculate(ResourceDirectory root) throws ObjectNotFoundException
    {
        // Reset so a repeated call lays the tree out from offset 0 rather than after the previous
        // layout.
        currentOffset = 0;
        calc(root);
    }

    private void calc(ResourceDirectory dir) throws ObjectNotFoundException
    {
        locationMap.put(dir, new Long(currentOffset));
        // For example, a 30-byte directory is padded to 32, so the next item starts 32 bytes after
        // it.
        currentOffset += Padding.getPaddedSize(dir.getDirectorySize(false),
        4);
        
        List entries = dir.getEntries();
        for (int i = 0; i < entries.size(); i++)
        {
            ResourceDirectoryEntry entry = (ResourceDirectoryEntry)entries.get(i);
            // This level's name strings are placed right after its entry table and before any
            // child.
            if (entry.isStringName())
            {
                locationMap.put(entry.getDirString(), new Long(currentOffset));
                currentOffset += Padding.getPaddedSize(entry.getDirString()
                .getSizeInBytes(), 4);
            }
        }
        
        // Children are placed only after all of this level's strings, so each subtree follows the
        // names of its parent level.
        for (int i = 0; i < entries.size(); i++)
        {
            ResourceDirectoryEntry entry = (ResourceDirectoryEntry)entries.get(i);
            Node node = (Node)entry.getChild();
            calc(node);
        }
    }

    private void calc(Node node) throws ObjectNotFoundException
    {
        if (node instanceof ResourceDirectory)
        {
            calc((ResourceDirectory)node);
        }
        else if (node instanceof DataEntry)
        {
            calc((DataEntry)node);
        }
        else
        {
            throw new IllegalArgumentException("Unknown type of Node");
        }
    }

    /**
     * The data entry record and its raw bytes are placed back to back, each padded to a multiple
     * of 4.
     */
    private void calc(DataEntry e)
    {
        locationMap.put(e, new Long(currentOffset));
        currentOffset += Padding.getPaddedSize(e.getSizeInBytes(), 4);
        // Вычисляем смещение для данных ресурса
        locationMap.put(e.getChild(), new Long(currentOffset));
        currentOffset += Padding.getPaddedSize(e.getChild().getSizeInBytes(), 4);
    }

    /**
     * Unboxing fails with NullPointerException if o was never placed by calculate.
     */
    protected long getLocation(Object o)
    {
        return ((Long)locationMap.get(o)).longValue();
    }
}
