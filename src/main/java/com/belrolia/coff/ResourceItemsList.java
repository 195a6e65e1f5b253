package com.belrolia.coff;

import java.util.ArrayList;

/**
 * Список ресурса Пример:
 * <pre>
 * ResourceItemsList list = getResources();
 * ResourceItem item = list.get("1");
 * ResourceItem item1 = list.get("1", "123");
 * </pre>
 *
 */
@SuppressWarnings("serial")
public class ResourceItemsList extends ArrayList
{
    /**
     * Ищет ресурс по имени.
     * Бросает ObjectNotFoundException если ресурс не был найден.
     * @param name
     */
    public ResourceItem get(String name) throws ObjectNotFoundException
    {
        for (int i = 0; i < size(); i++)
        {
            ResourceItem e = (ResourceItem)get(i);
            if (e.getName().equalsIgnoreCase(name))
            {
                return e;
            }
        }
        throw new ObjectNotFoundException("SimpleResourceItem not found: " + name);
    }
    
    /**
     * Ищет ресурс по имени и по типу. Пример в
     * <code>item = getResources().get("1", "RT_VERSION")</code>.
     * Бросает ObjectNotFoundException если ресурс не был найден.
     * @param name
     * @param type
     */
    public ResourceItem get(String name, String type) throws ObjectNotFoundException
    {
        for (int i = 0; i < size(); i++)
        {
            ResourceItem e = (ResourceItem)get(i);
            if (e.getName().equalsIgnoreCase(name) && e.getHumanType().equalsIgnoreCase(type))
            {
                return e;
            }
        }
        throw new ObjectNotFoundException("SimpleResourceItem not found: " + name + "," + type);
    }
}
