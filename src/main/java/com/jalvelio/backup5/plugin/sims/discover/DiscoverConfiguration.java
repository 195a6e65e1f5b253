/*
 * Reads two entries of the Discover ini file's Setup section into a Properties object keyed by
 * Property enum names, which callers query through Property.getFrom. A missing ini file yields an
 * empty object, so every lookup returns null.
 */
package com.jalvelio.backup5.plugin.sims.discover;

import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.util.IniFile;

import java.io.File;
import java.util.Properties;

public class DiscoverConfiguration {
	public enum Property {
		SQL_APPS_DIR,
		SIMS_DISCOVER_DIR;
		
		public String getFrom(DiscoverConfiguration conf) {
			// A null configuration yields null, the same result as a missing key.
			return conf != null ? conf.getProperty(this) : null;
		}
	}
	
	private Properties properties;
	
	private DiscoverConfiguration(Properties props) {
		this.properties = props;
	}
	
	public String getProperty(Property property) {
		return this.properties.getProperty(property.name());
	}
	
	public static DiscoverConfiguration loadFromIniFile() {
		Properties p = new Properties();
		File iniFile = Module.DISCOVER.getIniFile();
		if (iniFile.isFile()) {
			IniFile inifile = new IniFile(iniFile.getAbsolutePath());
			String setupSectionName = "Setup";
			String s = inifile.getStringPropertyIgnoreSectionCase(setupSectionName, 
					"SIMSSQLAppsDirectory");
			// Properties rejects null values, so absent ini entries are skipped rather than
			// stored.
			if (s != null) {
				p.setProperty(Property.SQL_APPS_DIR.name(), s);
			}
			s = inifile.getStringPropertyIgnoreSectionCase(setupSectionName, 
					"SIMSDiscoverDirectory");
			if (s != null) {
				p.setProperty(Property.SIMS_DISCOVER_DIR.name(), s);
			}
		}
		return new DiscoverConfiguration(p);
	}
}
