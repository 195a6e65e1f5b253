package com.belrolia.tools;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class SimpleFileFilter extends FileFilter implements FilenameFilter {

    protected String extension;
    protected String description;

    public SimpleFileFilter(String extension, String description) {
        if (extension == null || description == null) {
            throw new IllegalArgumentException("Arguments for this constructor can't be null");
        }
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        // The name is lower-cased before matching, so only a lower-case extension can match.
        // Directories always pass so the chooser can navigate into them.
        return f.getName().toLowerCase().endsWith(extension) || f.isDirectory();
    }
    public boolean accept(File dir, String name) {
        return accept(new File(dir, name));
    }
    public String getDescription() {
        return description;
    }
    public String getExtension() {
        return extension;
    }
}
