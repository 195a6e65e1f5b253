package com.belrolia.coff.edata;

/**
 * Represents Entry in names table of ".edata" table
 */
public class ExportName
{
    protected int ordinal;
    protected String name;

    public ExportName(int ordinal, String name)
    {
        this.ordinal = ordinal;
        this.name = name;
    }

    public int getOrdinal()
    {
        return ordinal;
    }

    public String getName()
    {
        return name;
    }

}
