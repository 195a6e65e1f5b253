/*
 * Opens StandInAgent windows with the plug-in loaded, drives its menus and dialogs through the
 * AgentFixture helpers, and checks the saved user settings, the default backup set and the .mdf
 * files the dbattach tool writes from .bak dumps. Clicks and field edits go through onEdt, and
 * restore results are polled with waitFor because Restore Now finishes after the click returns.
 * DISMISSED is checked for the titles and messages of dialogs shown along the way, and ANSWERS
 * gives the answer to a dialog by its title.
 */
package com.jalvelio.backup5.plugin.sims;

import static com.jalvelio.backup5.plugin.sims.AgentFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvelio.agentframework.StandInAgent;
import com.jalvelio.agentframework.backup.BackupSet;
import com.jalvelio.backup5.plugin.sims.util.SimsUtil;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The plug-in's menus and dialogs in the stand-in agent's window (run under Xvfb). */
public class PluginGuiTest {
	/**
	 * Each window and plug-in a test opens is kept so tearDown can close it.
	 */
	private final List<JFrame> frames = new ArrayList<JFrame>();
	private final List<SimsPlugin> plugins = new ArrayList<SimsPlugin>();
	private File tools;

	@Before
	public void setUp() throws Exception {
		tools = tools("guitools", "SIMS");
		// Cleared so each test's checks on DISMISSED see only its own dialogs.
		DISMISSED.clear();
	}

	@After
	public void tearDown() {
		plugins.forEach(SimsPlugin::stop);
		frames.forEach(JFrame::dispose);
	}

	/** The agent's window with the plug-in loaded into it; without the plugin menu if asked. */
	private JFrame agentWindow(boolean pluginMenu) throws Exception {
		JFrame frame = StandInAgent.createWindow(MANAGER);
		// Removing all of menu 0 also removes the hidden plug-in submenu, so the plug-in must put
		// its items straight into Settings.
		if (!pluginMenu)
			frame.getJMenuBar().getMenu(0).removeAll();
		frames.add(frame);
		plugins.add(StandInAgent.loadPlugin(MANAGER, frame));
		return frame;
	}

	private static List<String> labels(JMenu menu) {
		return AgentFixture.items(menu).stream().map(JMenuItem::getText).toList();
	}

	@Test
	public void menusForEachConfiguredModuleOpenTheirDialogs() throws Exception {
		simsIni(tools, false);
		// No FMS items are expected, so FMS must count as unconfigured with the ini written above.
		List<String> expected = List.of("SIMS Backup", "SIMS Restore", "Discover Backup", "Discover Restore");
		JFrame frame = agentWindow(true);
		// The submenu createWindow adds first and hides; the plug-in must have made it visible.
		JMenu pluginMenu = (JMenu) frame.getJMenuBar().getMenu(0).getMenuComponent(0);
		assertTrue(pluginMenu.isVisible());
		assertEquals(expected, labels(pluginMenu));

		RestoreDialog dialog = choose(frame, "Discover Restore", RestoreDialog.class);
		assertEquals("Discover Restore Settings", dialog.getTitle());
		onEdt(() -> button(dialog, "Cancel").doClick());
		assertFalse(dialog.isShowing());

		// A second window without the submenu must show the same four items in the Settings menu
		// itself.
		JMenu settingsMenu = agentWindow(false).getJMenuBar().getMenu(0);
		assertEquals(expected, labels(settingsMenu));
	}

	@Test
	public void backupSettingsOkSavesThemAndSwapsTheDumpFolder() throws Exception {
		File oldDir = folder("oldDumps"), newDir = folder("newDumps");
		simsIni(tools, true);
		// The old dump folder is stored first, so the dialog must show it and OK must swap it for
		// the new one.
		SETTINGS.setString("sims.backup.dir", oldDir.getPath());
		SETTINGS.setString("sims.sqlapps.dir", tools.getPath());
		SETTINGS.setBoolean("sims.shared.backup", false);
		SETTINGS.setBoolean("sims.dms.backup", false);
		JFrame frame = agentWindow(true);

		BackupSettingsDialog dialog = choose(frame, "SIMS Backup", BackupSettingsDialog.class);
		JTextField backupTo = field(dialog, "backupTo"), toolPath = field(dialog, "interopToolPath");
		JPasswordField password = field(dialog, "sqlPassword");
		assertEquals(oldDir.getPath(), backupTo.getText());
		onEdt(() -> {
			backupTo.setText(newDir.getPath());
			password.setText("n3w pass");
			button(dialog, "OK").doClick();
		});
		assertFalse(dialog.isShowing());
		// An empty list means OK raised no message.
		assertEquals(List.of(), DISMISSED);
		// The new folder is stored and selected as a canonical path, while the old one is
		// deselected as stored.
		assertEquals(newDir.getCanonicalPath(), SETTINGS.getString("sims.backup.dir"));
		assertEquals("n3w pass", SimsUtil.decrypt(SETTINGS.getString("sims.password.enc"), "SIMS"));
		BackupSet set = CORE.getDefaultBackupSet();
		assertTrue(set.selected.contains(newDir.getCanonicalPath()));
		assertTrue(set.deselected.contains(oldDir.getPath()));
		assertFalse(set.selected.contains(oldDir.getPath()));

		// without a tool path: a message, a chooser (both closed here), and the dialog stays open
		BackupSettingsDialog again = choose(frame, "SIMS Backup", BackupSettingsDialog.class);
		JTextField emptied = field(again, "interopToolPath");
		onEdt(() -> {
			// A single space counts as no path, so the check must ignore surrounding blanks.
			emptied.setText(" ");
			button(again, "OK").doClick();
		});
		assertEquals(List.of("Error: The path to dbattach.exe must be specified.", "Select dbattach Location"), DISMISSED);
		assertTrue(again.isShowing());
		assertEquals(tools.getPath(), SETTINGS.getString("sims.sqlapps.dir"));
		onEdt(() -> button(again, "Cancel").doClick());
	}

	@Test
	public void restoreOkSavesAndRestoreNowRunsTheToolForEachDatabase() throws Exception {
		File from = folder("restoreFrom");
		// Each database restores from its name plus .bak in this folder; the checks below expect
		// that content in databases/<name>.mdf under the tool folder.
		Files.writeString(new File(from, "SIMS.bak").toPath(), "SIMS dump");
		Files.writeString(new File(from, "Extra.bak").toPath(), "Extra dump");
		simsIni(tools, true);
		JFrame frame = agentWindow(true);

		RestoreDialog dialog = choose(frame, "SIMS Restore", RestoreDialog.class);
		String[] names = { "sqlUsername", "databaseName", "serverName", "restoreFrom", "interopToolPath", "sqlPassword" };
		// The database field holds a comma-separated list, here two databases restored in turn.
		String[] values = { "admin", "SIMS,Extra", "srv", from.getPath(), tools.getPath(), "r3store" };
		List<JTextField> fields = new ArrayList<JTextField>();
		for (String name : names)
			fields.add(field(dialog, name));
		JCheckBox overwrite = field(dialog, "overwriteCb");
		onEdt(() -> {
			for (int i = 0; i < names.length; i++)
				fields.get(i).setText(values[i]);
			overwrite.setSelected(true);
			button(dialog, "OK").doClick();
		});
		assertFalse(dialog.isShowing());
		assertEquals("admin", SETTINGS.getString("sims.restore.username"));
		assertEquals("SIMS,Extra", SETTINGS.getString("sims.restore.dbname"));
		assertEquals("srv", SETTINGS.getString("sims.restore.server"));
		assertEquals(from.getPath(), SETTINGS.getString("sims.restore.dir"));
		// The tool folder is saved under sims.sqlapps.dir, shared with the backup dialog, not
		// under a restore key.
		assertEquals(tools.getPath(), SETTINGS.getString("sims.sqlapps.dir"));
		assertEquals("true", SETTINGS.getString("sims.restore.overwrite"));
		assertEquals("r3store", SimsUtil.decrypt(SETTINGS.getString("sims.restore.password.enc"), "SIMS"));

		// Restore Now, confirmed, with the stored values: the existing SIMS database is overwritten
		ANSWERS.put("Confirmation of restore", JOptionPane.YES_OPTION);
		RestoreDialog again = choose(frame, "SIMS Restore", RestoreDialog.class);
		onEdt(() -> button(again, "Restore Now").doClick());
		waitFor(() -> DISMISSED.contains("Restore Successful: The restore completed successfully."));
		assertEquals("SIMS dump", Files.readString(tools.toPath().resolve("databases/SIMS.mdf")));
		assertEquals("Extra dump", Files.readString(tools.toPath().resolve("databases/Extra.mdf")));

		// a failing tool: no Missing.bak, the stand-in exits with 4
		JTextField database = field(again, "databaseName");
		onEdt(() -> {
			database.setText("Missing");
			button(again, "Restore Now").doClick();
		});
		// The tool's exit code 4 must appear in the error message.
		waitFor(() -> DISMISSED.stream().anyMatch(s -> s.startsWith("Error During Restore: The restore was not successful and returned with result code '4'")));

		// the tool folder typed in the field, not yet saved, is the one Restore Now runs
		File typed = tools("typedtools");
		JTextField toolPath = field(again, "interopToolPath");
		// Cleared so the next wait cannot match the success message of the first restore.
		DISMISSED.clear();
		onEdt(() -> {
			database.setText("SIMS");
			toolPath.setText(typed.getPath());
			button(again, "Restore Now").doClick();
		});
		waitFor(() -> DISMISSED.contains("Restore Successful: The restore completed successfully."));
		assertEquals("SIMS dump", Files.readString(typed.toPath().resolve("databases/SIMS.mdf")));

		// a folder without the tool: the tool cannot be started, which is an error
		File noTools = folder("noTools");
		onEdt(() -> {
			toolPath.setText(noTools.getPath());
			button(again, "Restore Now").doClick();
		});
		// Cannot run program is the text of the IOException Java throws when a process's
		// executable cannot be started.
		waitFor(() -> DISMISSED.stream().anyMatch(s -> s.startsWith("Error During Restore: The restore was not successful.\n\nError: Cannot run program")));

		// Cancel while the second database restores, the first one done: reported as a cancel
		File slow = tools("slowtools");
		Files.move(slow.toPath().resolve("dbattach"), slow.toPath().resolve("dbattach.real"));
		// Runs from its own folder; for arguments containing Slow it creates started and becomes a
		// 60-second sleep, else it runs the renamed tool.
		Files.writeString(slow.toPath().resolve("dbattach"), "#!/bin/sh\ncd \"$(dirname \"$0\")\"\n"
				+ "case \"$*\" in *Slow*) touch started; exec sleep 60;; esac\nexec ./dbattach.real \"$@\"\n");
		// Files.writeString makes a file that is not executable, so the script needs this before
		// it can run.
		new File(slow, "dbattach").setExecutable(true);
		// Keeps the progress dialog of this title open so the test can find it and press Cancel.
		LEFT_OPEN.add("Restoring SIMS Database");
		DISMISSED.clear();
		onEdt(() -> {
			database.setText("SIMS,Slow");
			toolPath.setText(slow.getPath());
			button(again, "Restore Now").doClick();
		});
		// SIMS is listed first, so once started exists its restore is done and Slow is running.
		waitFor(() -> new File(slow, "started").exists());
		JDialog progress = (JDialog) Stream.of(Window.getWindows())
				.filter(w -> w.isShowing() && w instanceof JDialog d && d.getTitle().equals("Restoring SIMS Database")).findFirst().get();
		onEdt(() -> button(progress, "Cancel").doClick());
		waitFor(() -> DISMISSED.contains("Restore Cancelled: The restore operation was cancelled."));
		// The first database's restore stays in place after the cancel.
		assertEquals("SIMS dump", Files.readString(slow.toPath().resolve("databases/SIMS.mdf")));
		onEdt(() -> button(again, "Cancel").doClick());
	}
}
