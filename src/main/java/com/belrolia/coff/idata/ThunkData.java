/*
 * Wraps one IMAGE_THUNK_DATA together with the hint and name that follow it for imports by name.
 * Every accessor and setter checks the import kind on each call and throws IllegalStateException
 * for imports by ordinal. ImportsParser sets the hint and name only after it creates the object.
 */
package com.belrolia.coff.idata;

/**
 * Represents cortege (IMAGE_THUNK_DATA &lt;hint&gt; &lt;ASCII string&gt; ) of .idata section
 */
public class ThunkData
{
    protected IMAGE_THUNK_DATA thunkData;

    protected long hint;
    protected String name;

    public ThunkData(IMAGE_THUNK_DATA thunkData)
    {
        this.thunkData = thunkData;
        this.hint = 0;
        this.name = null;
    }

    public IMAGE_THUNK_DATA getThunkData()
    {
        return thunkData;
    }

    /**
     * Returns 0 until setHint is called.
     */
    public long getHint()
    {
        if (thunkData.isImportByName())
        {
            return hint;
        } else
            throw new IllegalStateException("Import is By Ordinal");
    }

    public String getName()
    {
        if (thunkData.isImportByName())
        {
            return name;
        } else
            throw new IllegalStateException("Import is By Ordinal");
    }

    public void setHint(long hint)
    {
        if (thunkData.isImportByName())
        {
            this.hint = hint;
        } else
            throw new IllegalStateException("Import is By Ordinal");

    }

    public void setName(String name)
    {
        if (thunkData.isImportByName())
        {
            this.name = name;
        } else
            throw new IllegalStateException("Import is By Ordinal");

    }

    /**
     * e.g. name Foo and hint 5 give "Foo(5)", while u1 0x80000010 gives "Ordinal: 16".
     */
    public String toString()
    {
        if (thunkData.isImportByName())
        {
            return getName() + '(' + getHint() + ')';
        } else
            return "Ordinal: " + String.valueOf(thunkData.getOrdinal());
    }

}
