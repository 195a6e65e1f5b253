package com.jalvelio.backup5.plugin.sims;

import static org.junit.Assert.assertTrue;

import com.jalvelio.agentframework.core.CoreFactory;
import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.settings.UserSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Set-up shared by the plug-in's tests: sims.ini in the windir folder, SQL tool folders made from
 * stubs/tools, and message boxes and choosers closed as they show (no test waits on one).
 */
class AgentFixture {
	static final Manager MANAGER = Manager.getInstance();
	static final CoreFactory CORE = MANAGER.getCoreFactory();
	static final UserSettings SETTINGS = CORE.getUserSettings();
	static final File WINDIR = new File(System.getenv("windir"));
	/** "title: message" of each message box or chooser closed, in order. */
	static final List<String> DISMISSED = Collections.synchronizedList(new ArrayList<String>());
	/** The JOptionPane value given to the box of that title; others are just closed. */
	static final Map<String, Integer> ANSWERS = new HashMap<String, Integer>();
	/** Titles of dialogs left open for the test to answer. */
	static final Set<String> LEFT_OPEN = Collections.synchronizedSet(new HashSet<String>());

	static {
		new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog d && d.isShowing() && !(d instanceof BackupSettingsDialog) && !(d instanceof RestoreDialog)
						&& !LEFT_OPEN.contains(d.getTitle())) {
					Component c = d.getContentPane().getComponent(0);
					DISMISSED.add(d.getTitle() + (c instanceof JOptionPane p ? ": " + p.getMessage() : ""));
					if (c instanceof JOptionPane p && ANSWERS.containsKey(d.getTitle()))
						p.setValue(ANSWERS.get(d.getTitle()));
					else
						d.setVisible(false);
				}
			}
		}).start();
	}

	/** An empty folder of that name beside the windir folder. */
	static File folder(String name) throws IOException {
		File f = new File(WINDIR.getParentFile(), name);
		if (f.exists()) {
			try (Stream<Path> paths = Files.walk(f.toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		f.mkdirs();
		return f;
	}

	/** A tool folder: the stand-ins and dbattach.exe of stubs/tools, and a database file for each name. */
	static File tools(String name, String... databases) throws IOException {
		File dir = folder(name);
		for (String tool : new String[] { "dbattach", "dbattach.exe", "Discover.Backup.Console.exe" }) {
			Files.copy(Path.of("stubs/tools", tool), dir.toPath().resolve(tool), StandardCopyOption.COPY_ATTRIBUTES);
		}
		new File(dir, "databases").mkdir();
		for (String db : databases) {
			Files.writeString(dir.toPath().resolve("databases/" + db + ".mdf"), "database " + db);
		}
		return dir;
	}

	/** sims.ini naming the tool folder for SIMS, Discover (with its designer exe) and, if asked, FMS. */
	static void simsIni(File toolDir, boolean fms) throws IOException {
		File discover = folder("discover");
		Files.writeString(new File(discover, "Discover.Designer.Desktop.exe").toPath(), "");
		WINDIR.mkdirs();
		Files.writeString(new File(WINDIR, "sims.ini").toPath(), "[Setup]\nSIMSSQLAppsDirectory=" + toolDir
				+ "\nSIMSDiscoverDirectory=" + discover + "\n" + (fms ? "[FMSSQL]\nFMSSQLAppsDirectory=" + toolDir + "\n" : ""));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The menu items under a menu, those of its submenus included. */
	static List<JMenuItem> items(JMenu menu) {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu m)
				items.addAll(items(m));
			else
				items.add((JMenuItem) c);
		}
		return items;
	}

	/** Chooses the frame's menu item of that label and returns the dialog it opens. */
	static <T extends JDialog> T choose(JFrame frame, String label, Class<T> type) throws Exception {
		for (JMenuItem item : items(frame.getJMenuBar().getMenu(0))) {
			if (item.getText().equals(label))
				SwingUtilities.invokeLater(item::doClick);
		}
		List<T> shown = new ArrayList<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					shown.add(type.cast(w));
			return !shown.isEmpty();
		});
		return shown.get(0);
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			AbstractButton b = child instanceof AbstractButton a && text.equals(a.getText()) ? a
					: child instanceof Container cc ? button(cc, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	/** A private field of a dialog: one of its input fields. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
