package com.belrolia.coff;

/**
 * A piece of the .rsrc tree with a size in the section image.
 */
public interface Node {
   int getSizeInBytes();
}
