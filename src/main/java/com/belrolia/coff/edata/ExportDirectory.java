/*
 * Holds the parsed export header, the module name, and two arrays sized from that header.
 * EdataParser fills the arrays by index through the getters after construction.
 */
package com.belrolia.coff.edata;

/**
 * Represents ".edata" table
 */
public class ExportDirectory
{
    protected IMAGE_EXPORT_DIRECTORY imageExportDirectory;
    protected ExportAddress[] addressTable;
    protected ExportName[] nameTable;
    protected String moduleName;

    /**
     * Throws IllegalArgumentException when NumberOfFunctions is zero or below. The arrays start
     * filled with nulls, and the module name is stored only on success.
     */
    public ExportDirectory(IMAGE_EXPORT_DIRECTORY iExportDir, String moduleName)
    {
        this.imageExportDirectory = iExportDir;
        int numberOfFunctions = iExportDir.get("NumberOfFunctions").asInt();
        if (numberOfFunctions > 0)
        {
            this.addressTable = new ExportAddress[numberOfFunctions];
            this.nameTable = new ExportName[iExportDir.get("NumberOfNames").asInt()];
            this.moduleName = moduleName; 
        }
        else throw new IllegalArgumentException("NumberOfFunctions should not be negative");
    }

    public IMAGE_EXPORT_DIRECTORY getImageExportDirectory()
    {
        return imageExportDirectory;
    }

    /**
     * Returns the array itself, so writes through it change this directory.
     */
    public ExportAddress[] getAddressTable()
    {
        return addressTable;
    }

    public ExportName[] getNameTable()
    {
        return nameTable;
    }

}
