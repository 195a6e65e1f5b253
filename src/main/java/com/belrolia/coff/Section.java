package com.belrolia.coff;

public class Section
{
    private IMAGE_SECTION_HEADER header;
    private byte[] rawData;
    
    public Section(IMAGE_SECTION_HEADER header, byte[] rawData)
    {
        this.header = header;
        this.rawData = rawData;
    }
    
    /**
     * @return Returns the header.
     */
    public IMAGE_SECTION_HEADER getHeader()
    {
        return header;
    }
    
    /**
     * @return Returns the rawData.
     */
    public byte[] getRawData()
    {
        return rawData;
    }
    
    /**
     * @param rawData The rawData to set.
     */
    public void setRawData(byte[] rawData)
    {
        this.rawData = rawData;
    }

	/**
	 * Возвращает имя секции в строковом представлении.
	 */
	public String getName()
	{
		return header.get("Name").asString();
	}

	/**
	 * Возвращает смещение на данные секции.
	 */
	public long getPointerToRawData()
	{
		return getHeader().get("PointerToRawData").asLong();
	}
}
