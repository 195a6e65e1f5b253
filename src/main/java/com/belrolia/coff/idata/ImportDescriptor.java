/*
 * Records one imported DLL: its raw descriptor, its name, and two lists of ThunkData read from the
 * OriginalFirstThunk and FirstThunk arrays. The name is null until setName is called. Both lists
 * start empty, and ImportsParser replaces a list only when the matching RVA is nonzero.
 */
package com.belrolia.coff.idata;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents Import Descriptor of each importing DLL
 */
public class ImportDescriptor
{
    protected IMAGE_IMPORT_DESCRIPTOR importDescriptor;
    protected String name;
    /**
     * Holds ThunkData read from the FirstThunk array.
     */
    protected List thunks;
    /**
     * Holds ThunkData read from the OriginalFirstThunk array, and stays empty when that RVA is
     * zero.
     */
    protected List originalThunks;

    public ImportDescriptor(IMAGE_IMPORT_DESCRIPTOR importDescriptor)
    {
        this.importDescriptor = importDescriptor;
        name = null;
        thunks = new ArrayList();
        originalThunks = new ArrayList();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public IMAGE_IMPORT_DESCRIPTOR getImportDescriptor()
    {
        return importDescriptor;
    }

    public List getThunks()
    {
        return thunks;
    }

    public List getOriginalThunks()
    {
        return originalThunks;
    }

    public void setOriginalThunks(List originalThunks)
    {
        this.originalThunks = originalThunks;
    }

    public void setThunks(List thunks)
    {
        this.thunks = thunks;
    }

}
