/*
 * Validates the FMS module configuration: it takes sqlAppsDir from FmsConfiguration after clearing
 * the database and server defaults.
 */
package com.jalvelio.backup5.plugin.sims.fms;

import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.module.NoModuleConfigException;

import java.io.File;

public class FmsBackupRestoreSettings extends BasicSettings {

	public FmsBackupRestoreSettings() {
		super(Module.FMS);
		database = "";
		server = "";
	}

	@Override
	public void getConfigurationSettings() throws NoModuleConfigException {
		FmsConfiguration conf = FmsConfiguration.loadFromIniFile();
		// First check for system config
		String value = FmsConfiguration.Property.sqlAppsDir.getFrom(conf);
		// Only a missing or empty entry throws; a path that is not a directory keeps the default
		// sqlAppsDir without error.
		if (value != null && value.length() > 0) {
			File dir = new File(value);
			if (dir.isDirectory()) {
				sqlAppsDir = dir;
			}
		} else {
			throw new NoModuleConfigException(Module.FMS);
		}
	}
}
