package com.belrolia.tools.parsers;

/**
 * Implements <code>ExceptionsTracker</code> interface.
 * Tracks the total number of thrown exceptions and
 * prints the track 
 */
public class SimpleTracker implements ExceptionsTracker{
	
	/**
	 * Starts at zero and only grows; nothing resets it.
	 */
	private int exceptionsCount = 0;
	
    /**
     * Tracks thrown exception and dumps it to the
     * error stream
     * @param e thrown exception
     */
    public void trackException(Exception e) {
    	exceptionsCount ++;
    	// Every tracked exception is counted first, then written to the standard error stream.
    	e.printStackTrace();
    }
    /**
     * Returns the total number of thrown exceptions
     * @return number of thrown exceptions
     */
    public int getExceptionsCount() {
		return exceptionsCount;
	}
}
