package com.jalvelio.backup5.plugin.sims.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Windows .ini file: [section] lines, then key=value lines, with ; and # comments. Keys and
 * values are trimmed; the first of repeated keys counts. A missing file reads as empty.
 */
public class IniFile {
  private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

  public IniFile(String path) {
    try ( BufferedReader in = new BufferedReader(new FileReader(path)) ) {
      Map<String, String> section = null;
      for ( String line = in.readLine(); line != null; line = in.readLine() ) {
        line = line.trim();
        int eq = line.indexOf('=');
        if ( line.startsWith("[") && line.endsWith("]") ) {
          section = sections.computeIfAbsent(line.substring(1, line.length() - 1).trim(), k -> new HashMap<String, String>());
        } else if ( section != null && eq > 0 && !line.startsWith(";") && !line.startsWith("#") ) {
          section.putIfAbsent(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
      }
    } catch (IOException e) {
      // a missing or unreadable file reads as empty
    }
  }

  public String getStringProperty(String section, String key, String defaultValue) {
    String value = getStringProperty(section, key);
    return value != null ? value : defaultValue;
  }

  public String getStringProperty(String section, String key) {
    Map<String, String> s = sections.get(section);
    return s != null ? s.get(key) : null;
  }

  public String getStringPropertyIgnoreSectionCase(String section, String key) {
    for ( Map.Entry<String, Map<String, String>> s : sections.entrySet() ) {
      if ( s.getKey().equalsIgnoreCase(section) && s.getValue().containsKey(key) ) {
        return s.getValue().get(key);
      }
    }
    return null;
  }
}
