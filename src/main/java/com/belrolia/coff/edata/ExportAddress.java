/*
 * Holds one export address table entry, either a plain RVA or an RVA together with the forwarder
 * string read from it. The constructor that was used fixes isForwarder, and the accessors and
 * toString branch on it.
 */
package com.belrolia.coff.edata;

/**
 * Represents Entry in ".edata" table
 */
public class ExportAddress
{
    private boolean isForwarder;
    protected long exportRVA;
    protected String exportForwarder;

    public ExportAddress(long exportRVA, String forwarder)
    {
        this.isForwarder = true;
        this.exportRVA = exportRVA;
        this.exportForwarder = forwarder;
    }

    public ExportAddress(long exportRVA)
    {
        this.isForwarder = false;
        this.exportRVA = exportRVA;
        this.exportForwarder = null;
    }

    public boolean isForwarder()
    {
        return isForwarder;
    }

    public long getExportRVA()
    {
        return exportRVA;
    }

    /**
     * Only entries built with the two-argument constructor return a string; others throw
     * IllegalStateException.
     */
    public String getExportForwarder()
    {
        if (isForwarder) return exportForwarder;
        throw new IllegalStateException("isForwarder==false");
    }

    /**
     * Yields the forwarder text, or the RVA in decimal.
     */
    public String toString()
    {
        if (isForwarder) return exportForwarder;
        else return String.valueOf(exportRVA);
    }
}
