package com.belrolia.coff;

/**
 * Стандартный тип ресурса.
 *
 */
public class SimpleResourceItem implements ResourceItem
{
	private String type;
	private long lang;
	private String name;
	private byte[] data;

	public SimpleResourceItem(String type, long lang, String name, byte[] data)
	{
		this.type = type;
		this.lang = lang;
		this.name = name;
		this.data = data;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Возвращает тип ресурса в удобочитаемом формате.
	 */
	public String getHumanType()
	{
		try
		{
			return ResTypes.getName(Integer.parseInt(type));
		}
		catch (Exception e)
		{
			return String.valueOf(type);
		}
	}

	/**
	 * @return Returns the lang.
	 */
	public long getLang()
	{
		return lang;
	}

	/**
	 * @return Returns the name.
	 */
    public String getName()
    {
        return name;
    }

	public int getNameAsInt()
	{
        return Integer.parseInt(name);
    }
        
    /**
	 * @return Returns the data.
	 */
	public byte[] getData()
	{
		return data;
	}

	public String toString()
	{
		return name + " [lang=" + lang + ", type=" + getHumanType() + "]";
	}
}
