// Stand-in for the host backup agent's start, not the real program: loads the SIMS plug-in as the agent does
// and starts a backup of the default set ("Back up now", or the argument "backup" without a window).
package com.jalvelio.agentframework;

import com.jalvelio.agentframework.backup.BackupEvent;
import com.jalvelio.agentframework.backup.BackupProcessor;
import com.jalvelio.agentframework.core.CoreFactory;
import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.plugin.PluginException;
import com.jalvelio.agentframework.plugin.PluginLoadContext;
import com.jalvelio.backup5.plugin.sims.SimsPlugin;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class StandInAgent {
	public static void main(String[] args) throws Exception {
		Manager manager = Manager.getInstance();
		if (args.length > 0 && args[0].equals("backup")) {
			loadPlugin(manager, null);
			backUp(manager);
			System.exit(0);
		}
		SwingUtilities.invokeAndWait(() -> {
			try {
				JFrame frame = createWindow(manager);
				SimsPlugin plugin = loadPlugin(manager, frame);
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						plugin.stop();
					}
				});
				frame.setVisible(true);
			} catch (PluginException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * The agent's window, not yet shown: the menu bar's menu "settingsMenu" holds the hidden submenu
	 * "pluginMenu"; the toolbar offers "Back up now"; tabs below.
	 */
	public static JFrame createWindow(Manager manager) {
		JFrame frame = new JFrame("Backup agent (stand-in)");
		JMenuBar menuBar = new JMenuBar();
		JMenu settingsMenu = new JMenu("Settings");
		settingsMenu.setName("settingsMenu");
		JMenu pluginMenu = new JMenu("Plug-ins");
		pluginMenu.setName("pluginMenu");
		pluginMenu.setVisible(false);
		settingsMenu.add(pluginMenu);
		menuBar.add(settingsMenu);
		frame.setJMenuBar(menuBar);
		JToolBar toolBar = new JToolBar();
		JButton backUpNow = new JButton("Back up now");
		backUpNow.addActionListener(e -> new Thread(() -> backUp(manager)).start());
		toolBar.add(backUpNow);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Backup", new JLabel("Stand-in backup agent: the plug-in's items are under Settings."));
		frame.add(toolBar, BorderLayout.NORTH);
		frame.add(tabs, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(500, 300);
		return frame;
	}

	/** Loads the plug-in as the agent does: constructs it, calls init(), and initGUI when there is a window. */
	public static SimsPlugin loadPlugin(Manager manager, JFrame frame) throws PluginException {
		String jar = SimsPlugin.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		SimsPlugin plugin = new SimsPlugin(new PluginLoadContext(new Manifest(), jar, manager));
		plugin.init();
		if (frame != null) {
			Container pane = frame.getContentPane();
			plugin.initGUI(frame, (JToolBar) pane.getComponent(0), (JTabbedPane) pane.getComponent(1));
		}
		return plugin;
	}

	/** Fires the start of a backup of the default set, then prints the selection and the stats. */
	public static BackupProcessor backUp(Manager manager) {
		CoreFactory cf = manager.getCoreFactory();
		BackupProcessor processor = new BackupProcessor();
		cf.getBackupEventDispatcher().fire(new BackupEvent(processor, BackupEvent.BACKUP_START, cf.getDefaultBackupSet()));
		System.out.println("Checked folders: " + cf.getSelectionSet().checked);
		System.out.println("Excluded folders: " + cf.getSelectionSet().excluded);
		System.out.println("Backup stats: " + processor.getBackupStats());
		return processor;
	}
}
