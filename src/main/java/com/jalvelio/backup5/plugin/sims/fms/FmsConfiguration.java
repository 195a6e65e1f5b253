/*
 * Wraps the single FMSSQLAppsDirectory value from the FMS ini file in a Properties object keyed by
 * the sqlAppsDir enum name. With no ini file the object is empty and lookups return null.
 */
package com.jalvelio.backup5.plugin.sims.fms;

import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.util.IniFile;

import java.io.File;
import java.util.Properties;

public class FmsConfiguration {
	public enum Property {
		sqlAppsDir;
		
		public String getFrom(FmsConfiguration conf) {
			// Returns null for a null configuration instead of throwing.
			return conf != null ? conf.getProperty(this) : null;
		}
	}
	
	private Properties properties;
	
	private FmsConfiguration(Properties props) {
		this.properties = props;
	}
	
	public String getProperty(Property property) {
		return properties.getProperty(property.name());
	}

	public static FmsConfiguration loadFromIniFile() {
		Properties p = new Properties();
		File iniFile = Module.FMS.getIniFile();
		if (iniFile.isFile()) {
			IniFile inifile = new IniFile(iniFile.getAbsolutePath());
			String s = inifile.getStringProperty("FMSSQL", "FMSSQLAppsDirectory");
			// The value is skipped when absent, because Properties does not accept null values.
			if (s != null) {
				p.setProperty(Property.sqlAppsDir.name(), s);
			}
		}
		return new FmsConfiguration(p);
	}
}
