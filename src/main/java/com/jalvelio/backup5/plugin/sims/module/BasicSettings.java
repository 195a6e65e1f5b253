/*
 * Holds the SQL backup and restore parameters of one Module and moves them between defaults,
 * module configuration files and the user settings store. The constructor sets defaults, and
 * getConfigurationSettings lets subclasses overlay values from ini files. The get methods then
 * overlay stored user values, each using the current field as fallback so that earlier layers
 * survive missing keys. The set methods write the fields back under product-prefixed keys and save
 * them. getAndSaveValidSettings runs these steps in that order for a module and then selects the
 * resulting directories in the default backup set.
 */
package com.jalvelio.backup5.plugin.sims.module;

import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.localcomms.MainRpcServices;
import com.jalvelio.agentframework.rez.Files;
import com.jalvelio.agentframework.settings.UserSettings;
import com.jalvelio.backup5.plugin.sims.core.SimsBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.util.SimsUtil;
import com.jalvelio.util.csv.CsvEnumerator;
import com.jalvelio.util.text.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/**
 * SQL backup and restore settings of a module, kept in the user settings
 * under the module's setting prefix.
 */
public class BasicSettings {
	public static final String USERNAME_STR = "username";
	public static final String PASSWORD_STR = "password";
	public static final String PASSWORD_ENC_STR = PASSWORD_STR + ".enc";
	public static final String DATABASE_STR = "dbname";
	public static final String SERVER_STR = "server";
	public static final String BACKUP_SQL_BOOL = "sql.backup";
	public static final String BACKUP_DIR_STR = "backup.dir";
	
	public static final String RESTORE_USERNAME_STR = "restore.username";
	public static final String RESTORE_PASSWORD_STR = "restore.password";
	public static final String RESTORE_PASSWORD_ENC_STR = RESTORE_PASSWORD_STR + ".enc";
	public static final String RESTORE_OVERWRITE_BOOL = "restore.overwrite";
	public static final String RESTORE_SQL_BOOL = "sql.restore";
	public static final String RESTORE_DATABASE_STR = "restore.dbname";
	public static final String RESTORE_SERVER_STR = "restore.server";
	public static final String RESTORE_DIR_STR = "restore.dir";
	public static final String MSSQL_DIR_STR = "sqlapps.dir";
	
	public static final File DEFAULT_SQLAPPSDIR = new File("C:\\Program Files\\Microsoft SQL Server\\MSSQL\\Binn");
	public static final String DEFAULT_USERNAME_STR = "sa";
	public static final String DEFAULT_SERVER_STR = "(local)";
	
	public File backupDir;
	public String database;
	public boolean overwrite;
	public String password;
	public File restoreDir;
	public String server;
	public File sqlAppsDir;
	public boolean sqlBackup;
	public String username;

	/**
	 * The module supplies both the key prefix used by pfx and, through name(), the second argument
	 * to every SimsUtil.encrypt and decrypt call here.
	 */
	private Module product;
	
	public BasicSettings(Module product) {
		this.product = product;
		this.backupDir = new File(Files.getInstallDir(), product.getDefaultBackupDirName());
		// restoreDir starts as the same File object as backupDir; getRestoreSettings replaces it
		// only when a restore directory is stored.
		this.restoreDir = this.backupDir;
		this.database = product.getDefaultDatabaseName();
		this.sqlBackup = true;
		this.username = DEFAULT_USERNAME_STR;
		this.server = DEFAULT_SERVER_STR;
		this.sqlAppsDir = DEFAULT_SQLAPPSDIR;
		this.overwrite = false;
		this.password = null;
	}
	
	/**
	 * Lists the single database name through CsvEnumerator; subclasses such as
	 * SimsBackupRestoreSettings add further names.
	 */
	public Enumeration<String> databases() {
		return new CsvEnumerator(this.database);
	}
		
	/**
	 * Read the backup settings stored in the user settings
	 */
	public void getBackupSettings() {
		UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
		// Each read passes the current field as the default, so values from the constructor or
		// from getConfigurationSettings remain when a key is absent.
		this.sqlBackup = settings.getBoolean(pfx(BACKUP_SQL_BOOL), this.sqlBackup);
		this.database = settings.getString(pfx(DATABASE_STR), this.database);
		this.server = settings.getString(pfx(SERVER_STR), this.server);
		this.username = settings.getString(pfx(USERNAME_STR), this.username);
		// A blank stored directory keeps the current backupDir rather than producing a File for an
		// empty path.
		if (StringUtils.hasText(settings.getString(pfx(BACKUP_DIR_STR)))) {
			this.backupDir = new File(settings.getString(pfx(BACKUP_DIR_STR)));
		}
		if (settings.containsKey(pfx(PASSWORD_STR))) {
			this.password = SimsUtil.deObfuscatePassword(settings.getString(pfx(PASSWORD_STR)));
			this.fixPassword(settings, pfx(PASSWORD_STR), pfx(PASSWORD_ENC_STR));
		} else if (StringUtils.hasText(settings.getString(pfx(PASSWORD_ENC_STR)))) {
			this.password = SimsUtil.decrypt(settings.getString(pfx(PASSWORD_ENC_STR)), product.name());
		}
		if (StringUtils.hasText(settings.getString(pfx(MSSQL_DIR_STR)))) {
			this.sqlAppsDir = new File(settings.getString(pfx(MSSQL_DIR_STR)));
		}
	}
	
	public void getRestoreSettings() {
		UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
		this.username = settings.getString(pfx(RESTORE_USERNAME_STR), this.username);
		
		// Here the .enc branch runs for any non-null value, including an empty string, and a
		// password found under the key without .enc is read but not moved to the encrypted key.
		if (settings.containsKey(pfx(RESTORE_PASSWORD_STR))) {
			this.password = SimsUtil.deObfuscatePassword(settings.getString(pfx(RESTORE_PASSWORD_STR)));
		} else if (settings.getString(pfx(RESTORE_PASSWORD_ENC_STR)) != null) {
			this.password = SimsUtil.decrypt(settings.getString(pfx(RESTORE_PASSWORD_ENC_STR)), product.name()); 
		}
		
		this.database = settings.getString(pfx(RESTORE_DATABASE_STR), this.database);
		this.server = settings.getString(pfx(RESTORE_SERVER_STR), this.server);
		if (StringUtils.hasText(settings.getString(pfx(RESTORE_DIR_STR)))) {
			this.restoreDir = new File(settings.getString(pfx(RESTORE_DIR_STR)));
		}
		this.overwrite = settings.getBoolean(pfx(RESTORE_OVERWRITE_BOOL), this.overwrite);
		
		if (StringUtils.hasText(settings.getString(pfx(MSSQL_DIR_STR)))) {
			this.sqlAppsDir = new File(settings.getString(pfx(MSSQL_DIR_STR)));
		}
	}
	
	/**
	 * Read settings from previous backups or config files
	 */
	public void getConfigurationSettings() throws NoModuleConfigException {
		// does nothing, implement in subclasses!
	}
	
	public void setBackupSettings() {
		UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
		settings.setBoolean(pfx(BACKUP_SQL_BOOL), sqlBackup);
		settings.setString(pfx(DATABASE_STR), this.database);
		settings.setString(pfx(SERVER_STR), this.server);
		settings.setString(pfx(USERNAME_STR), this.username);
			// The password is written only when it has text; otherwise any encrypted password
			// already stored stays in place.
			if (StringUtils.hasText(this.password)) {
				String encrypted = SimsUtil.encrypt(this.password, product.name());
				settings.setString(
						pfx(PASSWORD_ENC_STR),
						encrypted);
			}
		// backupDir and sqlAppsDir must be non-null here, since getAbsolutePath is called on them.
		settings.setString(pfx(BACKUP_DIR_STR), this.backupDir.getAbsolutePath());
		settings.setString(pfx(MSSQL_DIR_STR), this.sqlAppsDir.getAbsolutePath());
		
		// A failed save is rethrown as an unchecked RuntimeException that carries only the
		// message.
		try {
			Manager.getInstance().getCoreFactory().saveUserSettings();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public void setRestoreSettings() {
		UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
		settings.setString(pfx(RESTORE_USERNAME_STR), this.username);
		
		// Any restore password under the key without .enc is removed before the encrypted form is
		// written.
		if (settings.getString(pfx(RESTORE_PASSWORD_STR)) != null) {
			settings.remove(pfx(RESTORE_PASSWORD_STR));
		}
		// An empty but non-null password is also encrypted and stored here, whereas
		// setBackupSettings requires text.
		if (this.password != null) {
			settings.setString(
					pfx(RESTORE_PASSWORD_ENC_STR), 
					SimsUtil.encrypt(this.password, product.name()));
		}
		settings.setString(pfx(RESTORE_DATABASE_STR), this.database);
		settings.setString(pfx(RESTORE_SERVER_STR), this.server);
		settings.setString(pfx(RESTORE_DIR_STR), this.restoreDir.getAbsolutePath());
		settings.setBoolean(pfx(RESTORE_OVERWRITE_BOOL), this.overwrite);
		settings.setString(pfx(MSSQL_DIR_STR), this.sqlAppsDir.getAbsolutePath());
		
		try {
			Manager.getInstance().getCoreFactory().saveUserSettings();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	private String pfx(String setting) {
		// Builds the full key from the module's setting prefix, a dot and the setting name; with
		// prefix p, DATABASE_STR becomes p.dbname.
		StringBuffer builder = new StringBuffer();
		builder.append(this.product.getSettingPrefix());
		builder.append(".");
		builder.append(setting);
		return builder.toString();
	}
	
	/**
	 * Replaces an obfuscated password setting with an encrypted one,
	 * removes the old setting and saves the user settings.
	 */
	protected void fixPassword(
			UserSettings settings,
			String settingsKey, 
			String settingsEncKey) {
		String password = settings.getString(settingsKey);
		
		// A missing key means there is nothing to convert, and nothing is removed or saved.
		if (password ==null) {
			return;
		}
		password = SimsUtil.deObfuscatePassword(password);
		settings.remove(settingsKey);
		String encPassword = SimsUtil.encrypt(password, product.name());
		settings.setString(settingsEncKey, encPassword);
		// A failed save here is only printed, so the settings object already holds the .enc key
		// even if saving fails.
		try {
			Manager.getInstance().getCoreFactory().saveUserSettings();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
public static void getAndSaveValidSettings(Module product) throws NoModuleConfigException, IOException {
		
		// Load the integration settings for this product
		BasicSettings config = product.getSettings(); 
		// This runs first so that stored user values read next override ini-derived values. A
		// NoModuleConfigException here stops the method before any user setting is read or
		// written.
		config.getConfigurationSettings();
		
		// load the user settings
		config.getBackupSettings();
		// Writing straight back persists the merged values, including configuration-derived values
		// that had no stored key yet.
		config.setBackupSettings();
		
		// the above call may have reset or changed the backup config values
		// apply to the default backupset
		if (config.sqlBackup) {
			applyDirToSelection(config.backupDir.getAbsolutePath());
		}

		// some modules have more to configure than SQL.
		if (config instanceof SimsBackupRestoreSettings) {
			SimsBackupRestoreSettings simsConfig = (SimsBackupRestoreSettings)config; 
			
			if (simsConfig.backupDMS) {
				applyDirToSelection(simsConfig.dmsDir);
			}
			if (simsConfig.backupShared) {
				applyDirToSelection(simsConfig.sharedDir);
			}
		}
	}

	/**
	 * Errors are printed to standard error and swallowed, so one failed selection does not stop
	 * the next directory from being tried.
	 */
	private static void applyDirToSelection(String path) {
		try {
			final MainRpcServices rpcInt = Manager.getInstance().getCoreFactory().getRpcServices();
			rpcInt.selectDefaultBackupSetNode(path);
		} catch (Exception e) {
			System.err.println(String.format("Error selecting %s in the backup set : %s", path, e.getMessage()));
			e.printStackTrace();
		}
	}

}
