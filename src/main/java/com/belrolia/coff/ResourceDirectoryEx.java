package com.belrolia.coff;

import com.belrolia.coff.rticon.GrpIcoDirectory;
import com.belrolia.coff.rticon.IcoDirectory;
import com.belrolia.coff.rticon.IconReader;

import java.io.IOException;

public class ResourceDirectoryEx
{
    /**
     * Возвращает массив байт запрошенного ресурса.
     * @param rootDir корневая директория ресурсов
     * @param type тип ресурса
     * @param name имя ресурса
     * @param lang язык ресурса
     * @throws ObjectNotFoundException если ресурс не найден
     */
    public byte[] getResourceData(ResourceDirectory rootDir, int type, int name, int lang) throws ObjectNotFoundException
    {
        if (rootDir.containsId(type))
        {
            ResourceDirectoryEntry typeIde = rootDir.getEntryById(type);
            ResourceDirectory dirTypeIde = (ResourceDirectory)typeIde.getChild();

            if (dirTypeIde.containsId(name))
            {
                ResourceDirectoryEntry nameIde = dirTypeIde.getEntryById(name);
                ResourceDirectory dirNameIde = (ResourceDirectory)nameIde.getChild();
                
                if (dirNameIde.containsId(lang))
                {
                    ResourceDirectoryEntry langIde = dirNameIde.getEntryById(lang);
                    DataEntry dataIde = (DataEntry)langIde.getChild();
                    return dataIde.getChild().getRawData();
                }
            }
        }

        throw new ObjectNotFoundException("Resource not found: [type=" + type + ", name=" + name + ", lang=" + lang + "]");
    }

    /**
     * Заменяет ресурс в rsrc.
     * Если ресурс не содержался ранее, то он добавляется в rsrc.
     * @param rootDir
     * @param type
     * @param name
     * @param lang
     * @param data
     * @throws ObjectNotFoundException
     */
    public static void updateResource(ResourceDirectory rootDir, int type, int name, int lang, byte[] data) throws ObjectNotFoundException
    {
        updateResource(rootDir, type, name, lang, data, false);
    }
    
    /**
     * Заменяет ресурс в rsrc.
     * Если ресурс не содержался ранее, то он добавляется в rsrc.
     * Параметр altPolicy передается при добавлении элемента языка
     * в существующую директорию имени.
     * @param rootDir
     * @param type
     * @param name
     * @param lang
     * @param data
     * @throws ObjectNotFoundException
     * @param altPolicy
     */
    public static void updateResource(ResourceDirectory rootDir, int type, int name, int lang,
    byte[] data, boolean altPolicy) throws ObjectNotFoundException
    {
        ResourceDirectoryEntry langIde = createDataEntry(lang, data);
        ResourceDirectory dirNameIde = createDirectory(langIde);
        
        ResourceDirectoryEntry nameIde = createSubdirEntry(name, dirNameIde);
        ResourceDirectory dirTypeIde = createDirectory(nameIde);

        ResourceDirectoryEntry typeIde = createSubdirEntry(type, dirTypeIde);

        if (!rootDir.containsId(type))
        {
            rootDir.addIdEntry(typeIde);
        }
        else
        {
            ResourceDirectoryEntry rootTypeIde = rootDir.getEntryById(type);
            ResourceDirectory rootDirTypeIde = (ResourceDirectory)rootTypeIde.getChild();

            if (!rootDirTypeIde.containsId(name))
            {
                rootDirTypeIde.addIdEntry(nameIde);
            }
            else
            {
                ResourceDirectoryEntry rootNameIde = rootDirTypeIde.getEntryById(name);
                ResourceDirectory rootDirectNameIde = (ResourceDirectory)rootNameIde.getChild();
                rootDirectNameIde.addIdEntry(langIde, altPolicy);
            }
        }
    }

    private static ResourceDirectory createDirectory(ResourceDirectoryEntry entry)
    {
        IMAGE_RESOURCE_DIRECTORY dir = new IMAGE_RESOURCE_DIRECTORY(0L, 1L);

        ResourceDirectory dirIde = new ResourceDirectory(dir);
        dirIde.addEntry(entry);

        return dirIde;
    }

    private static ResourceDirectoryEntry createSubdirEntry(int id, ResourceDirectory subdir)
    {
        // offsetToData = 0x80000000 (признак поддиректории)
        IMAGE_RESOURCE_DIRECTORY_ENTRY typeDir = new IMAGE_RESOURCE_DIRECTORY_ENTRY(id, 0x80000000L);

        return new ResourceDirectoryEntry(typeDir, subdir);
    }

    private static ResourceDirectoryEntry createDataEntry(int id, byte[] data) 
    {
        IMAGE_RESOURCE_DIRECTORY_ENTRY langDir = new IMAGE_RESOURCE_DIRECTORY_ENTRY(id, 0L);

        IMAGE_RESOURCE_DATA_ENTRY langDataIde = new IMAGE_RESOURCE_DATA_ENTRY(0L, data.length, 0L);

        Field fd = new Field("data", data, 1);
        return new ResourceDirectoryEntry(langDir, new DataEntry(langDataIde, fd));
    }

    public static void addIconToResourceDirectory(ResourceDirectory rootDir, IcoDirectory ico, int icoId, int lang)
    throws ObjectNotFoundException, IOException
    {
        // Формируем группу иконок
        GrpIcoDirectory grp = IconReader.createGrpIcoDirectory(ico, icoId);
        ResourceDirectoryEx.updateResource(rootDir, ResTypes.RT_GROUP_ICON, icoId, lang, grp.getRawData()); // Add Icon Group

        // Добавляем в секцию .rsrc иконки
        for (int k = 0; k < ico.getEntriesCount(); k++)
        {
            updateResource(rootDir, ResTypes.RT_ICON, icoId + k, lang, ico.getEntry(k).getData()); // Add Icon (RT_ICON)
        }
    }
}
