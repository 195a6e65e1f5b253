/*
 * Adds file-level backup choices for the SIMS module to the SQL settings of BasicSettings: whether
 * master is backed up, and whether the shared and DMS directories are included. Each get/set
 * override runs the superclass step first and then reads or writes its own keys. Those keys are
 * full names such as sims.shared.dir and do not go through the superclass prefix.
 * getConfigurationSettings takes the SQL tools directory, server and database from
 * SimsConfiguration, and databases() adds master to the list when sqlBackupMaster is set.
 */
package com.jalvelio.backup5.plugin.sims.core;

import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.settings.UserSettings;
import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.util.csv.CsvEnumerator;

import java.io.File;
import java.util.Enumeration;

/**
 * Sims specific settings
 */
public class SimsBackupRestoreSettings extends BasicSettings {
	public static final String SHARED_DIR_STR = "sims.shared.dir";
	public static final String DMS_DIR_STR = "sims.dms.dir";
	public static final String BACKUP_SHARED_BOOL = "sims.shared.backup";
	public static final String BACKUP_DMS_BOOL = "sims.dms.backup";
	public static final String BACKUP_SQL_MASTER_BOOL = "sims.sql.backup.master";
	
	/**
	 * whether the master database is backed up along with the module database
	 */
	public boolean sqlBackupMaster = true;
	public boolean backupShared;
	public boolean backupDMS;
	public String sharedDir;
	public String dmsDir;

	public SimsBackupRestoreSettings() {
		super(Module.SIMS);
	}

	@Override
	public void getBackupSettings() {
		super.getBackupSettings();
		UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
		// All three flags default to true, so an empty user-settings store backs up master, shared
		// and DMS content.
		this.sqlBackupMaster = settings.getBoolean(BACKUP_SQL_MASTER_BOOL, true);
		this.backupShared = settings.getBoolean(BACKUP_SHARED_BOOL, true);
		this.backupDMS = settings.getBoolean(BACKUP_DMS_BOOL, true);
		this.sharedDir = settings.getString(SHARED_DIR_STR, "C:\\SIMS");
		this.dmsDir = settings.getString(DMS_DIR_STR, "C:\\DOCSTORAGE");
	}

	@Override
	public void setBackupSettings() {
		// The superclass call already saves the user settings once; the second save below persists
		// these extra keys.
		super.setBackupSettings();
		UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
		settings.setBoolean(BACKUP_SHARED_BOOL, this.backupShared);
		settings.setBoolean(BACKUP_DMS_BOOL, this.backupDMS);
		settings.setString(SHARED_DIR_STR, this.sharedDir);
		settings.setString(DMS_DIR_STR, this.dmsDir);
		settings.setBoolean(BACKUP_SQL_MASTER_BOOL, this.sqlBackupMaster);
		try {
			Manager.getInstance().getCoreFactory().saveUserSettings();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public void getConfigurationSettings() {
		// When the SIMS ini file is missing, getSqlDir returns null while the other getters return
		// the field defaults SIMS and (local), so only server and database change.
		SimsConfiguration config = SimsConfiguration.loadFromINIFile();
		// First check for system config
		String value;
		value = config.getSqlDir();
		if (value != null && value.length() > 0) {
			File dir = new File(value);
			// A path that is not an existing directory is ignored, keeping the earlier sqlAppsDir.
			if (dir.isDirectory())
				this.sqlAppsDir = dir;
		}
		value = config.getServerNameDef();
		if (value != null && value.length() > 0) {
			this.server = value;
		}
		value = config.getDbName();
		if (value != null && value.length() > 0) {
			this.database = value;
		}
	}
	
	@Override
	public Enumeration<String> databases() {
		// For database SIMS this hands the string SIMS,master to CsvEnumerator; otherwise the
		// superclass lists the database alone.
		if (this.sqlBackupMaster) {
			return new CsvEnumerator(database + ",master");
		} else {
			return super.databases();
		}
	}
}
