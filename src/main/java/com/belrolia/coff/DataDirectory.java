package com.belrolia.coff;

/**
 * Type of PortableExecutable.dataDirectory, which nothing fills or reads.
 */
public class DataDirectory {
}
