package com.belrolia.coff;

import java.util.List;

/**
 * Вспомогательный класс вычисляет и записывает
 * смешения на поддиректории, на директории
 * на существующие данные. Нужен для создания корректного сегмента .rsrc.
 * Есть предусловие перед валидацией в том что должен быть вызван метод
 * calculate. Класс наследуется от RsrcCalculator. Пример
 * <pre>
 * RsrcValidator rsrcValid = new RsrcValidator(this.textResource);
 * rsrcValid.calculate(this.resourceDir); // Предусловие перед validate
 * rsrcValid.validate(this.resourceDir);
 * </pre>
 *
 */
public class RsrcValidator extends RsrcCalculator
{
    public RsrcValidator(Section section)
    {
        super(section);
    }

    protected void validate(ResourceDirectory root) throws ObjectNotFoundException
    {
        List entries = root.getEntries();
        for (int i = 0; i < entries.size(); i++)
        {
            ResourceDirectoryEntry entry =
            (ResourceDirectoryEntry)entries.get(i);
            Node node = (Node)entry.getChild();

            if (entry.isStringName())
            {
                entry.getEntry().get("Name").setLong(getLocation(entry.getDirString()) | 0x80000000L);
            }

            if (entry.isPointToLeaf())
            {
                entry.getEntry().get("OffsetToData").setLong(getLocation(node));
            }
            else
            {
                entry.getEntry().get("OffsetToData").setLong(getLocation(node) | 0x80000000L);
            }

            validate(node);
        }
    }

    private void validate(Node node) throws ObjectNotFoundException
    {
        if (node instanceof ResourceDirectory)
        {
            validate((ResourceDirectory)node);
        }
        else if (node instanceof DataEntry)
        {
            validate((DataEntry)node);
        }
        else
        {
            throw new IllegalArgumentException("Unknown type of Node");
        }
    }

    private void validate(DataEntry e) throws ObjectNotFoundException
    {
        IMAGE_SECTION_HEADER header = section.getHeader();

        long offsetToData = getLocation(e.getChild()) + header.get("VirtualAddress").asLong();

        e.getDataEntry().get("OffsetToData").setLong(offsetToData);
    }
}
