/*
 * File filter usable both by a Swing JFileChooser and by java.io name listing, accepting
 * directories and any name that ends with a fixed extension, regardless of case.
 */
package com.belrolia.tools;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class SimpleFileFilter extends FileFilter implements FilenameFilter {

    protected String extension;
    protected String description;

    /**
     * Both values are required, so accept and getDescription never see null.
     */
    public SimpleFileFilter(String extension, String description) {
        if (extension == null || description == null) {
            throw new IllegalArgumentException("Arguments for this constructor can't be null");
        }
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        // The name and the extension are lower-cased before matching.
        // Directories always pass so the chooser can navigate into them.
        return f.getName().toLowerCase().endsWith(extension.toLowerCase()) || f.isDirectory();
    }
    public boolean accept(File dir, String name) {
        // Building a File lets the directory test apply to java.io listings too.
        return accept(new File(dir, name));
    }
    public String getDescription() {
        return description;
    }
    public String getExtension() {
        return extension;
    }
}
