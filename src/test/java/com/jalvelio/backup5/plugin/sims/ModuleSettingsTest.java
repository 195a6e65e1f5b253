/*
 * Writes sims.ini into the windir folder, and folders and connect.ini under p1 beside it, then
 * runs BasicSettings.getAndSaveValidSettings and checks which source wins for each value and what
 * is saved back. The user settings and the default backup set come from the Manager singleton and
 * are shared by all tests, so each test removes or clears what its checks rely on.
 */
package com.jalvelio.backup5.plugin.sims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.settings.UserSettings;
import com.jalvelio.backup5.plugin.sims.core.SimsBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.core.SimsConfiguration;
import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.module.NoModuleConfigException;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;

/**
 * Each module's configuration from sims.ini (in the folder named by windir), merged with the
 * stored user settings, saved, and the dump folder selected in the default backup set.
 */
public class ModuleSettingsTest {
	/**
	 * If windir is unset, getenv returns null and new File(null) throws NullPointerException, so
	 * the whole class fails to initialise.
	 */
	private static final File WINDIR = new File(System.getenv("windir"));
	private static final File DIR = new File(WINDIR.getParentFile(), "p1");
	private final UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();
	private final Set<String> selected = Manager.getInstance().getCoreFactory().getDefaultBackupSet().selected;

	/**
	 * Files.writeString truncates an existing file, so each call replaces, for example, the
	 * sims.ini left by another test.
	 */
	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	private static File folder(String name) {
		File f = new File(DIR, name);
		f.mkdirs();
		return f;
	}

	/**
	 * Removes the keys prefix.key, for example forget("sims", "dbname") removes sims.dbname, so
	 * the next load takes that value from the files.
	 */
	private void forget(String prefix, String... keys) {
		for (String key : keys) {
			settings.remove(prefix + "." + key);
		}
	}

	@Test
	public void simsTakesIniAndConnectIniAndStoredSettingsWin() throws Exception {
		File sqlApps = folder("sqlapps");
		File dotNet = new File(DIR, "simsnet");
		// The first key has spaces around '=' and the file opens with a ';' comment line, so the
		// SchoolDb check below needs the reader to handle both.
		write(new File(WINDIR, "sims.ini"), "; SIMS setup\n[Setup]\nSIMSDotNetDirectory = " + dotNet
				+ "\nSIMSSQLAppsDirectory=" + sqlApps + "\n");
		// the code opens SIMSDotNetDirectory + "\connect.ini": on this system, one file of that name
		File connectIni = new File(dotNet.getPath() + "\\connect.ini");
		connectIni.delete(); // a missing connect.ini reads as empty: the default database stays
		assertEquals("SIMS", SimsConfiguration.loadFromINIFile().getDbName());
		write(connectIni,
				"[SIMSConnection]\n# the school's database\nDatabaseName=SchoolDb\nServerName=SQL1\n");
		forget("sims", "dbname", "sqlapps.dir");
		// Stored on purpose: the server must come out as storedServer, beating ServerName=SQL1 in
		// connect.ini, while the two forgotten keys come from the files.
		settings.setString("sims.server", "storedServer");
		// the dump folder is selected only when SQL backup is on
		settings.setBoolean("sims.sql.backup", false);
		// Cleared so a dump folder selected by an earlier test cannot fail the first check.
		selected.clear();
		BasicSettings.getAndSaveValidSettings(Module.SIMS);
		BasicSettings sims = Module.SIMS.getSettings();
		String dump = sims.backupDir.getAbsolutePath();
		assertFalse(selected.contains(dump));
		settings.setBoolean("sims.sql.backup", true);

		BasicSettings.getAndSaveValidSettings(Module.SIMS);

		assertTrue(selected.contains(dump));
		assertEquals(sqlApps, sims.sqlAppsDir);
		assertEquals("SchoolDb", sims.database);
		assertEquals("storedServer", sims.server);
		assertEquals("SchoolDb", settings.getString("sims.dbname"));
		assertEquals(sqlApps.getAbsolutePath(), settings.getString("sims.sqlapps.dir"));
	}

	@Test
	public void fmsAndDiscoverNeedTheirConfiguration() throws Exception {
		File sqlApps = folder("sqlapps");
		File discover = folder("discover");
		// [SETUP] here and [Setup] in the first test: the SQLApps folder must be read under either
		// spelling.
		String setup = "[SETUP]\nSIMSSQLAppsDirectory=" + sqlApps + "\nSIMSDiscoverDirectory=" + discover + "\n";
		write(new File(WINDIR, "sims.ini"), setup);
		// Removed so a file left by an earlier run cannot make Discover count as configured.
		new File(discover, "Discover.Designer.Desktop.exe").delete();
		for (Module module : new Module[] { Module.FMS, Module.DISCOVER }) {
			try {
				BasicSettings.getAndSaveValidSettings(module);
				fail(module + " without configuration");
			} catch (NoModuleConfigException e) {
				assertEquals(module, e.getModule());
			}
		}

		write(new File(WINDIR, "sims.ini"), setup + "[FMSSQL]\nFMSSQLAppsDirectory=" + sqlApps + "\n");
		// An empty file is written, so only the executable's presence can matter for Discover.
		write(new File(discover, "Discover.Designer.Desktop.exe"), "");
		for (Module module : new Module[] { Module.FMS, Module.DISCOVER }) {
			forget(module.getSettingPrefix(), "sqlapps.dir");
			BasicSettings.getAndSaveValidSettings(module);
			assertEquals(sqlApps, module.getSettings().sqlAppsDir);
		}
	}

	@Test
	public void simsDatabasesAddMasterOnlyWhenTicked() {
		SimsBackupRestoreSettings sims = new SimsBackupRestoreSettings();
		// A comma-separated list: databases() gives SIMS then Extra, and adds master last only
		// while sqlBackupMaster is true.
		sims.database = "SIMS,Extra";
		sims.sqlBackupMaster = true;
		assertEquals(java.util.List.of("SIMS", "Extra", "master"), Collections.list(sims.databases()));
		sims.sqlBackupMaster = false;
		assertEquals(java.util.List.of("SIMS", "Extra"), Collections.list(sims.databases()));
	}
}
