/*
 * Checks that a Discover installation is configured and points sqlAppsDir at its SQL tools
 * directory, reading both paths through DiscoverConfiguration. A missing configuration is reported
 * as NoModuleConfigException.
 */
package com.jalvelio.backup5.plugin.sims.discover;

import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.module.NoModuleConfigException;

import java.io.File;

public class DiscoverBackupRestoreSettings extends BasicSettings {
	private static final String DESIGNER_DESKTOP_EXE = "Discover.Designer.Desktop.exe";
	
	public DiscoverBackupRestoreSettings() {
		super(Module.DISCOVER);
		// Empty database and server replace the BasicSettings defaults for this module.
		database = "";
		server = "";
	}
	
	@Override
	public void getConfigurationSettings() throws NoModuleConfigException {
		DiscoverConfiguration conf = DiscoverConfiguration.loadFromIniFile();
		// first look for the sqldir...
		String value = DiscoverConfiguration.Property.SQL_APPS_DIR.getFrom(conf);
		// A missing or empty SQL apps entry throws at once. A path that is not a directory only
		// leaves sqlAppsDir unchanged, and sqlAppsDir may already be updated when the later exe
		// check throws.
		if (value != null && value.length() > 0) {
			File sqlDirFile = new File(value);
			if (sqlDirFile.isDirectory()) {
				this.sqlAppsDir = sqlDirFile;
			}
			boolean exeExists = false;
			// now check that the discover folder exists with the correct contents.
			value = DiscoverConfiguration.Property.SIMS_DISCOVER_DIR.getFrom(conf);
			if (value != null && value.length() > 0) {
				File discoverDirFile = new File(value);
				if (discoverDirFile.isDirectory()) {
					// The configuration counts as valid only if the Discover directory holds
					// Discover.Designer.Desktop.exe as a regular file.
					discoverDirFile = new File(discoverDirFile, DESIGNER_DESKTOP_EXE);
					if (discoverDirFile.isFile()) {
						exeExists = true;
					}
				}
			}
			if (!exeExists) {
				throw new NoModuleConfigException(Module.DISCOVER);
			}
		} else {
			throw new NoModuleConfigException(Module.DISCOVER);
		}
	}
}
