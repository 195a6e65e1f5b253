/*
 * Keeps application settings as string properties tied to one file, persisted through a
 * PlainPropertyStore. Typed getters parse the stored strings and fall back to the caller's default
 * when a key is absent, and putString calls store right after each change. The usual order is
 * validate, which makes the folders and calls store when no file exists, then restore, which
 * replaces the in-memory contents with what the store returns.
 */
package com.belrolia.tools;

import com.jalvelio.util.setting.PlainPropertyStore;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Simple Properties wrapper used for persistent storing of application state.
 * Uses PlainPropertyStore as workhorse for storing settings
 *
 */

public class Settings extends Properties implements FileConstantsHolder {
    protected String fileName;
    
    public Settings(String path) {
        super(); // no parent Properties (default)
        fileName = path;
    }
    /**
     * Builds a hidden file name under USER_HOME; for "editor" this gives
     * USER_HOME/.editor.settings.
     */
    public static String getDefaultFileName(String application) {
        File f = new File(USER_HOME, '.' + application + ".settings");
        return f.getAbsolutePath();
    }
    public String getFileName() {
        return fileName;
    }
    public String getString(String name, String deflt) {
        String res = getProperty(name);
        if (res == null) {
            return deflt;
        }
        return res;
    }

    public int getInt(String name, int deflt) {
        String res = getProperty(name);
        if (res == null) {
            return deflt;
        }
        // A value that is present but not numeric makes parseInt throw NumberFormatException
        // instead of returning the default; getLong behaves the same way.
        return Integer.parseInt(res);
    }

    public long getLong(String name, long deflt) {
        String res = getProperty(name);
        if (res == null) {
            return deflt;
        }
        return Long.parseLong(res);
    }
    /**
     * A missing key reads as true here.
     */
    public boolean getBoolean(String name) {
        return getBoolean(name, true);
    }
    public boolean getBoolean(String name, boolean deflt) {
        String s = getProperty(name);
        if (s == null) {
            return deflt;
        }
        // Boolean.valueOf gives true only for "true" in any case, so values such as "yes" or "1"
        // read as false.
        return Boolean.valueOf(s.toLowerCase()).booleanValue();
    }

    public Object putString(String key, String value) {
        Object previous = setProperty(key, value);
        // A failed write goes to Debugger.p and is not rethrown, so the new value stays set in
        // memory even when store fails.
        try {
            store();
        }catch(IOException e) {
            Debugger.p(e);
        }        
        return previous;
    }

    public Object putInt(String key, int value) {
        return  putString(key, String.valueOf(value));
    }

    public void save() throws IOException {
        store();
    }
    public void store() throws IOException {
        store("");
    }    
    public void store(String comments) throws IOException {
        PlainPropertyStore propertyStore;
        File f = new File(getFileName());
        propertyStore = new PlainPropertyStore(f, new Properties(), "");
        propertyStore.setProperties(this);
    }
    public Settings restore() throws IOException {
        PlainPropertyStore propertyStore;
        File f = new File(getFileName());
        propertyStore = new PlainPropertyStore(f, new Properties(), "");
        Properties p = propertyStore.getProperties();
        // Clearing first drops keys that exist in memory but not in the stored properties.
        clear();// clean current properties
        putAll(p);//add new properties
        return this;
    }
    public boolean isExist() {
        return new File(getFileName()).exists();
    }
    public void validate() throws IOException {
        File f = new File(getFileName());
        if (!isExist()) {
            (new File(f.getAbsoluteFile().getParent())).mkdirs();
            store();
        }
    }

}
