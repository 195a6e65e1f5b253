package com.belrolia.tools;

/**
 * Marks a class that builds its parts from a resource bundle. It has no members.
 */
public interface ResourcesSuffixHolder {
}
