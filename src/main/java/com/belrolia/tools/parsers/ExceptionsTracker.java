package com.belrolia.tools.parsers;

/**
 * Interface for tracking the number and the type of
 * encountered exceptions 
 *
 */
public interface ExceptionsTracker {
    /**
     * Tracks thrown exception and perform post
     * processing.
     * @param e thrown exception
     */
    public void trackException(Exception e);
}
