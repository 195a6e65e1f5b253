/*
 * Loads the SIMS plug-in into StandInAgent and checks what a backup run does with each module's
 * settings: which database dumps land in the dump folders, which folders go into or are excluded
 * from the core selection set, and which error keys are recorded. configure must run before the
 * plug-in is loaded, since it writes the tool folder, sims.ini and the settings the plug-in reads.
 * The settings and the selection set are static and shared by every test, so a test that checks
 * exact lists clears them first. tearDown stops any plug-in a test loaded.
 */
package com.jalvelio.backup5.plugin.sims;

import static com.jalvelio.backup5.plugin.sims.AgentFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvelio.agentframework.StandInAgent;
import com.jalvelio.agentframework.backup.BackupEvent;
import com.jalvelio.agentframework.backup.BackupProcessor;
import com.jalvelio.agentframework.backup.BackupSet;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.util.SimsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The plug-in's part of a backup run, started as the stand-in agent starts it. */
public class BackupRunTest {
	/**
	 * Set by each test when it loads the plug-in, and stopped by tearDown.
	 */
	private SimsPlugin plugin;
	/**
	 * One dump folder per module in Module.values() order, so dumps.get(m.ordinal()) is that
	 * module's folder: 0 sims, 1 fms, 2 discover.
	 */
	private final List<File> dumps = new ArrayList<File>();
	private File shared, tools;

	@After
	public void tearDown() {
		if (plugin != null)
			plugin.stop();
	}

	/** Every module configured with the tool stand-ins, a password, a database and a dump folder. */
	private void configure() throws Exception {
		// Database files SIMS, master, FMS and Disc exist in the tool folder. master is dumped
		// because sims.sql.backup.master is on.
		tools = tools("backuptools", "SIMS", "master", "FMS", "Disc");
		// true adds the FMSSQL section to sims.ini.
		simsIni(tools, true);
		shared = folder("simsShared");
		String[] databases = { "SIMS", "FMS", "Disc" };
		for (Module m : Module.values()) {
			String p = m.getSettingPrefix();
			dumps.add(folder("dumps-" + p));
			SETTINGS.setString(p + ".backup.dir", dumps.get(m.ordinal()).getPath());
			SETTINGS.setString(p + ".sqlapps.dir", tools.getPath());
			SETTINGS.setString(p + ".password.enc", SimsUtil.encrypt("pw", m.name()));
			// The names follow module order: SIMS for sims, FMS for fms, Disc for discover.
			SETTINGS.setString(p + ".dbname", databases[m.ordinal()]);
			SETTINGS.setBoolean(p + ".sql.backup", true);
		}
		SETTINGS.setBoolean("sims.sql.backup.master", true);
		SETTINGS.setBoolean("sims.shared.backup", true);
		SETTINGS.setString("sims.shared.dir", shared.getPath());
		SETTINGS.setBoolean("sims.dms.backup", false);
	}

	/**
	 * The error keys recorded by the run. An empty list means every module succeeded.
	 */
	private static List<String> exceptions(BackupProcessor processor) {
		return processor.getBackupStats().backupAnalysis.exceptions;
	}

	@Test
	public void defaultSetBackupDumpsEachDatabaseAndMarksTheFolders() throws Exception {
		configure();
		plugin = StandInAgent.loadPlugin(MANAGER, null);
		// Runs the default backup set and returns the processor that holds the run's stats.
		BackupProcessor processor = StandInAgent.backUp(MANAGER);

		assertEquals(List.of(), exceptions(processor));
		for (String dump : new String[] { "dumps-sims/SIMS.bak", "dumps-sims/master.bak", "dumps-fms/FMS.bak", "dumps-discover/Disc.bak" })
			assertTrue(dump, new File(WINDIR.getParentFile(), dump).isFile());
		// Each dump folder and the shared folder must be marked for backup, compared by canonical
		// path.
		for (File f : List.of(dumps.get(0), dumps.get(1), dumps.get(2), shared))
			assertTrue(f.getPath(), CORE.getSelectionSet().checked.contains(f.getCanonicalPath()));
	}

	@Test
	public void withSqlOffTheSimsFoldersAreStillMarkedAndNothingIsDumped() throws Exception {
		configure();
		// SETUPS is made inside the shared folder and is expected in the excluded list.
		File dms = folder("simsDms"), setups = folder("simsShared\\sims\\SETUPS");
		SETTINGS.setBoolean("sims.sql.backup", false);
		SETTINGS.setBoolean("sims.dms.backup", true);
		SETTINGS.setString("sims.dms.dir", dms.getPath());
		// With SQL off and no tools, fms produces no dump, no marked folder and no error.
		SETTINGS.setBoolean("fms.sql.backup", false);
		SETTINGS.setString("fms.sqlapps.dir", folder("noTools").getPath());
		// The selection set is shared through CORE, so clearing it lets the exact ordered lists
		// below be checked.
		CORE.getSelectionSet().checked.clear();
		CORE.getSelectionSet().excluded.clear();
		plugin = StandInAgent.loadPlugin(MANAGER, null);
		BackupProcessor processor = StandInAgent.backUp(MANAGER);

		assertEquals(List.of(), exceptions(processor));
		assertFalse(new File(dumps.get(0), "SIMS.bak").exists());
		assertTrue(new File(dumps.get(2), "Disc.bak").exists());
		// With SQL off, sims still marks its shared and DMS folders but not its dump folder.
		// Discover still dumps, so its folder comes last.
		assertEquals(List.of(shared.getCanonicalPath(), dms.getCanonicalPath(), dumps.get(2).getCanonicalPath()),
				new ArrayList<String>(CORE.getSelectionSet().checked));
		assertEquals(List.of(setups.getCanonicalPath()), new ArrayList<String>(CORE.getSelectionSet().excluded));
	}

	@Test
	public void failuresRecordTheModulesErrorKeyAndOtherSetsAreIgnored() throws Exception {
		configure();
		// Sets up one failure per module: a sims database that does not exist, missing fms tools,
		// and a discover password removed from both the settings and the loaded module settings.
		SETTINGS.setString("sims.dbname", "NoSuchDb");
		SETTINGS.setString("fms.sqlapps.dir", folder("noTools").getPath());
		SETTINGS.remove("discover.password.enc");
		Module.DISCOVER.getSettings().password = null;
		plugin = StandInAgent.loadPlugin(MANAGER, null);

		// A BACKUP_START carrying a BackupSet built with false must leave the plug-in idle, with
		// no errors and no warnings.
		BackupProcessor processor = new BackupProcessor();
		CORE.getBackupEventDispatcher().fire(new BackupEvent(processor, BackupEvent.BACKUP_START, new BackupSet(false)));
		assertEquals(List.of(), exceptions(processor));
		assertEquals(List.of(), processor.getBackupStats().backupAnalysis.warnings);

		processor = StandInAgent.backUp(MANAGER);
		// Errors are listed in module order, each under its module's key.
		assertEquals(List.of("error.plugin.sims", "error.plugin.sims.fms", "error.plugin.sims.discover"), exceptions(processor));
	}

	@Test
	public void dumpFoldersAndStop() throws Exception {
		configure();
		plugin = StandInAgent.loadPlugin(MANAGER, null);
		List<File> listed = new ArrayList<File>();
		// Lists each module's dump folder in module order, the same order configure built them in.
		plugin.getBackupDumpFolders().forEachRemaining(listed::add);
		assertEquals(dumps, listed);

		// After stop the plug-in no longer takes part in a run, so no SIMS dump appears.
		plugin.stop();
		StandInAgent.backUp(MANAGER);
		assertFalse(new File(dumps.get(0), "SIMS.bak").exists());
	}
}
