package com.belrolia.coff.mt;

/**
 * A numeric id with its description, as the lookup tables hold them.
 */
public class DecimalProperty {
    private long id;
    private String description;

    public DecimalProperty(long id, String description) {
        this.id = id;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String toString() {
        return description;
    }
}
