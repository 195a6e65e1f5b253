package com.belrolia.tools;

/**
 * The user's home folder and the file separator, read from the system properties.
 */
public interface FileConstantsHolder {
    String USER_HOME = System.getProperty("user.home");
    String FILE_SEPARATOR = System.getProperty("file.separator");
}
