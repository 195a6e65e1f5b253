/*
 * Wraps another resource item that holds a string table block and adds a readable listing of its
 * strings. The constructor parses the parent's bytes into a StringDirectory and gives each string
 * a global id built from the block's numeric name and the string's position. It collects the
 * non-blank strings into text. The other accessors forward to the parent, and toString prints the
 * listing after the item's name, language and type.
 */
package com.belrolia.coff;

import com.belrolia.coff.rtstring.StringBlockParser;
import com.belrolia.coff.rtstring.StringDirectory;
import com.belrolia.coff.rtstring.StringEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Типизированный ресурс со строками. Пример <pre>
 * ResourceItemsList list = pe.getResources();
 * System.out.println(list.get("1", "RT_STRING"));
 * </pre>
 *
 */
public class StringResourceItem implements ResourceItem
{
	private ResourceItem parent;
	private StringDirectory strdir;
	/**
	 * Holds one " id=value" line per non-blank string, each ending in a newline; it stays empty if
	 * every string is blank.
	 */
	private String text = "";

	/**
	 * @param parent
	 * @throws IOException
	 */
	public StringResourceItem(ResourceItem parent) throws IOException 
	{
		this.parent = parent;
		
		// getData already forwards to parent, which is why parent must be assigned first.
		InputStream is = new ByteArrayInputStream(getData());
        this.strdir = StringBlockParser.parse(is);
        
        for (int i = 0; i < strdir.getStringEntries().length; i++)
		{
        	StringEntry e = strdir.getStringEntries()[i];
        	// The block number from getNameAsInt and the index i are combined by
        	// StringBlockParser.index; a non-numeric name makes this throw NumberFormatException.
        	e.setGlobalId(StringBlockParser.index(this.getNameAsInt(), i));
        	
        	// Blank strings still receive a global id but are left out of the listing.
        	if (e.toString().trim().length() != 0)
        	{
        		text += " " + e.getGlobalId() + "=" + e.toString() + '\n';
        	}
		}
	}

	public String getType()
	{
		return parent.getType();
	}
	
	public String getHumanType()
	{
		return parent.getHumanType();
	}
	
	public long getLang()
	{
		return parent.getLang();
	}
	
	public String getName()
	{
		return parent.getName();
	}
	
	public int getNameAsInt()
	{
		return parent.getNameAsInt();
	}
	
	public byte[] getData()
	{
		return parent.getData();
	}
	
	public String toString()
	{
		return getName() + " [lang=" + getLang() + ", type=" + getHumanType() + "]" + "\n<pre>\n" + text + "</pre>"; 
	}
}
