/*
 * Immutable pair of a numeric resource type and its display name.
 */
package com.belrolia.coff;

public class ResourceType
{
    public final int type;

    public final String name;

    public ResourceType(int type, String name)
    {
        this.type = type;
        this.name = name;
    }
}
