package com.belrolia.coff.edata;

/**
 * Represents Entry in ".edata" table
 */
public class ExportAddress
{
    private boolean isForvarder;
    protected long exportRVA;
    protected String exportForvarder;

    public ExportAddress(long exportRVA, String forvarder)
    {
        this.isForvarder = true;
        this.exportRVA = exportRVA;
        this.exportForvarder = forvarder;
    }

    public ExportAddress(long exportRVA)
    {
        this.isForvarder = false;
        this.exportRVA = exportRVA;
        this.exportForvarder = null;
    }

    public boolean isForvarder()
    {
        return isForvarder;
    }

    public long getExportRVA()
    {
        return exportRVA;
    }

    public String getExportForvarder()
    {
        if (isForvarder) return exportForvarder;
        throw new IllegalStateException("isForvarder==false");
    }

    public String toString()
    {
        if (isForvarder) return exportForvarder;
        else return String.valueOf(exportRVA);
    }
}
