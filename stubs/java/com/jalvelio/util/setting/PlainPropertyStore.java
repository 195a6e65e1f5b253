// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Replacement for the maker's utility library (its PlainPropertyStore), written from its callers
 * (com.belrolia.tools.Settings): a properties file read with defaults behind it and written with a
 * header.
 */
public class PlainPropertyStore {
    private final File file;
    private final Properties defaults;
    private final String header;

    public PlainPropertyStore(File file, Properties defaults, String header) {
        this.file = file;
        this.defaults = defaults;
        this.header = header;
    }

    public Properties getProperties() throws IOException {
        Properties p = new Properties(defaults);
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    public void setProperties(Properties p) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, header);
        }
    }
}
