/*
 * Serializes a resource tree into a section image. createValidSectionImage runs calculate to
 * assign offsets, then validate to store those offsets into the tree's entry fields, then write.
 * write moves the output stream to each object's computed offset before emitting it. A directory
 * is written as its header, then its entry table, then its name strings, then each child in turn;
 * a data entry writes its record and then its raw bytes. Because every write is positioned by
 * getLocation, calculate must have run on the same tree first.
 */
package com.belrolia.coff;

import java.io.IOException;
import java.util.List;

/**
 * Класс для записи сегмента .rsrc.
 * Наследуется от <code>RsrcValidator</code>.
 *
 */
public class RsrcWriter extends RsrcValidator
{
    /**
     * Output buffer; every position in it is set from the offsets computed by calculate.
     */
    protected ByteBufferOutputStream os;

    public RsrcWriter(Section section, ByteBufferOutputStream os)
    {
        super(section);
        this.os = os;
    }

    /**
     * Создает образ данных для секции. Это статический вспомогательный метод.
     * Последовательно вызывает <code>calculate(), validate(), write()</code>.
     * @param section
     * @param resourceDir
     * @throws IOException
     * @throws ObjectNotFoundException
     */
    public static byte[] createValidSectionImage(Section section,
    ResourceDirectory resourceDir) throws IOException, ObjectNotFoundException
    {
        ByteBufferOutputStream os = new ByteBufferOutputStream(0);
        RsrcWriter writer = new RsrcWriter(section, os);
        // The order is required: validate reads the offsets from calculate, and write emits the
        // fields that validate has just filled in.
        writer.calculate(resourceDir);
        writer.validate(resourceDir);
        writer.write(resourceDir);
        return writer.getOs().getData();
    }

    /**
     * Записывает в <code>os</code> поля объекта <code>NativeStructure</code>.
     * @param struct
     * @throws IOException
     */
    private void writeNativeStructure(NativeStructure struct) throws IOException
    {
        // Fields are written in array order with no padding, so the array order is the byte layout
        // of the structure.
        Field[] fields = struct.fields;
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            byte[] data = field.getRawData();
            os.write(data);
        }
    }

    public ByteBufferOutputStream getOs()
    {
        return os;
    }

    /**
     * Записывает объект <code>ResourceDirectory</code>.
     * @param root
     * @throws IOException
     * @throws ObjectNotFoundException
     */
    protected void write(ResourceDirectory root) throws ObjectNotFoundException, IOException
    {
        // Seeks first because, after a previous subtree, the stream is positioned past that
        // subtree's data.
        os.setPosition((int)getLocation(root));

        // Вначале записываем директорию
        this.writeNativeStructure(root.getDir());
        
        List entries = root.getEntries();
        for (int i = 0; i < entries.size(); i++)
        {
            // Entry records follow the header directly, with no seek between them.
            ResourceDirectoryEntry entry = (ResourceDirectoryEntry)entries.get(i);
            writeNativeStructure(entry.getEntry());
        }
        
        // Записываем строки имен
        for (int i = 0; i < entries.size(); i++)
        {
            ResourceDirectoryEntry entry =
            (ResourceDirectoryEntry)entries.get(i);
            if (entry.isStringName())
            {
                IMAGE_RESOURCE_DIR_STRING_U dirString = entry.getDirString();
                // Each string seeks to its own offset, so the padding gaps between strings are
                // skipped over rather than written.
                os.setPosition((int)getLocation(dirString));
                writeNativeStructure(entry.getDirString());
            }
        }
        
        // Записываем содержимое
        for (int i = 0; i < entries.size(); i++)
        {
            ResourceDirectoryEntry entry = (ResourceDirectoryEntry)entries.get(i);
            Node node = (Node)entry.getChild();
            write(node);
        }
    }

    private void write(Node node) throws IOException, ObjectNotFoundException
    {
        if (node instanceof ResourceDirectory)
        {
            write((ResourceDirectory)node);
        }
        else if (node instanceof DataEntry)
        {
            write((DataEntry)node);
        }
        else
        {
            throw new IllegalArgumentException("Unknown type of Node");
        }
    }

    private void write(DataEntry e) throws IOException, ObjectNotFoundException
    {
        // The record and its bytes each get their own seek, since padding may separate them.
        os.setPosition((int)getLocation(e));
        writeNativeStructure(e.getDataEntry());

        os.setPosition((int)getLocation(e.getChild()));
        os.write(e.getChild().getRawData());
    }
}
