/*
 * Checks the tools package's non-visual helpers with fixed inputs: Settings typed access and its
 * file round trip, the JRDMenu recent-documents menu over a three-entry StackModel, the Debugger
 * log under -D1, and ComponentsMaximator, SimpleFileFilter and JRDMenu.shortString. Files go into
 * a temporary folder, except the bare-name settings file and the debug log, which are deleted or
 * closed in finally blocks. The settings and menu tests write with one object and read with a new
 * one on the same path, so they check what reached the file.
 */
package com.belrolia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrolia.tools.jrdmenu.JRDMenu;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings, recent documents, debugger log, helpers. */
public class ToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void settingsTypedValuesAndRoundTrip() throws Exception {
        // The app subfolder does not exist yet. validate creates the file and its folder, which
        // isExist then confirms.
        String path = new File(tmp.getRoot(), "app/app.properties").getPath();
        Settings s = new Settings(path);
        s.validate();
        assertTrue(s.isExist());
        // getBoolean with one argument reads TRUE as true, yes as false, and a missing key as
        // true.
        s.setProperty("flag", "TRUE");
        s.setProperty("other", "yes");
        s.putString("name", "x");
        s.putInt("count", 7);
        assertEquals(7, s.getInt("count", 0));
        // A missing key returns the default it is given: 5 for a long and d for a string.
        assertEquals(5L, s.getLong("absent", 5));
        assertEquals("d", s.getString("absent", "d"));
        assertTrue(s.getBoolean("flag"));
        assertFalse(s.getBoolean("other"));
        assertTrue(s.getBoolean("absent"));

        // extra is set only in memory before restore. Reading the file replaces it, so extra is
        // gone, while the values written through s are present.
        Settings r = new Settings(path);
        r.setProperty("extra", "1");
        r.validate();
        r.restore();
        assertEquals("x", r.getString("name", null));
        assertEquals(7, r.getInt("count", 0));
        assertTrue(r.getBoolean("flag", false));
        assertNull(r.getProperty("extra"));

        // A bare file name is created in the working folder.
        File bare = new File("toolstest-bare.properties");
        // The finally removes the file from the working folder even when the check fails.
        try {
            new Settings(bare.getName()).validate();
            assertTrue(bare.isFile());
        } finally {
            bare.delete();
        }
    }

    /**
     * Joins the item labels and marks a disabled item with a dash, so an empty menu gives "empty-
     * ".
     */
    static String labels(JRDMenu m) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < m.getItemCount(); i++) {
            b.append(m.getItem(i).getText()).append(m.getItem(i).isEnabled() ? " " : "- ");
        }
        return b.toString();
    }

    @Test
    public void recentDocumentsOrderBoundPlaceholderAndStorage() throws Exception {
        List<String> opened = new ArrayList<>();
        // StackModel(3) keeps at most three entries. The listener records the action command of
        // each clicked item.
        JRDMenu m = new JRDMenu(new StackModel(3), e -> opened.add(e.getActionCommand()));
        assertEquals("empty- ", labels(m));
        assertSame(m.emptyPlug, m.getItem(0));
        // A second empty menu has a placeholder of its own.
        JRDMenu other = new JRDMenu(new StackModel(3), null);
        // Building a second menu must not take the first menu's placeholder away, which one shared
        // item would do, because a Swing component has only one parent.
        assertEquals("empty- ", labels(m));
        assertNotSame(m.emptyPlug, other.getItem(0));
        // Pushing a again moves it to the top without a duplicate, so a, b, c, a gives a c b.
        // Pushing d then drops the oldest entry, b, giving d a c.
        for (String d : new String[] {"a", "b", "c", "a"}) m.push(d);
        assertEquals("a c b ", labels(m));
        m.push("d");
        assertEquals("d a c ", labels(m));
        // Item 1 is a, and its action command is the document string.
        m.getItem(1).doClick(0);
        assertEquals("[a]", opened.toString());

        Settings s = new Settings(tmp.newFile("rd.properties").getPath());
        // store writes the entries to the file. A new menu loaded from a fresh restore of that
        // file shows the same order.
        m.store(s);
        JRDMenu r = new JRDMenu(new StackModel(3), null);
        r.load(new Settings(s.getFileName()).restore());
        assertEquals("d a c ", labels(r));
    }

    @Test
    public void debuggerD1WritesItsLog() throws Exception {
        // Debugger state is static, so this holds only if nothing earlier in the JVM turned debug
        // mode on.
        assertFalse("debugging is off until -d or -d1", Debugger.isDebugModeOn());
        Debugger.initDebuggerByCmdArgs(new String[] {"x", "-D1"}, "toolstest-log");
        try {
            Debugger.p("marker");
            String log = Files.readString(new File(FileConstantsHolder.USER_HOME, "toolstest-log/err_log.").toPath());
            // The log must contain the Java version and the marker written by p.
            assertTrue(log, log.contains(System.getProperty("java.version")) && log.contains("marker"));
        } finally {
            // Closing the log, sending output back to System.err and turning debug mode off keep
            // later tests from writing to this log.
            Debugger.debugOut.close();
            Debugger.setDebugOut(System.err);
            Debugger.setDebugMode(false);
        }
    }

    @Test
    public void helperRules() throws Exception {
        JButton a = new JButton(), b = new JButton();
        a.setPreferredSize(new Dimension(80, 20));
        b.setPreferredSize(new Dimension(60, 30));
        // With true, every component's preferred size becomes the group's largest width and
        // largest height, 80 from a and 30 from b. The maximum size is set to the same value.
        ComponentsMaximator max = new ComponentsMaximator(true);
        max.add(a);
        max.add(b);
        max.resizeAll();
        assertEquals(new Dimension(80, 30), b.getPreferredSize());
        assertEquals(new Dimension(80, 30), a.getMaximumSize());
        // The second flag makes the size square on its larger side, so a's 80 by 30 becomes 80 by
        // 80.
        ComponentsMaximator square = new ComponentsMaximator(false, true);
        square.add(a);
        square.resizeAll();
        assertEquals(new Dimension(80, 80), a.getPreferredSize());

        // Matching ignores case in both the extension and the name, and a folder is accepted.
        SimpleFileFilter filter = new SimpleFileFilter(".txt", "Text");
        assertTrue(filter.accept(new File("NOTE.TXT")));
        assertFalse(filter.accept(tmp.getRoot(), "note.doc"));
        assertTrue(filter.accept(tmp.getRoot()));
        assertTrue(new SimpleFileFilter(".TXT", "Text").accept(new File("README.TXT")));

        String sep = File.separator;
        // A path longer than the limit keeps its first folder and its file name with ... between
        // them, so /home/user/docs/file.txt at 10 gives /home/.../file.txt. A two-part path stays
        // whole even past the limit, and a path within the limit is unchanged.
        assertEquals(sep + "home" + sep + "..." + sep + "file.txt",
                JRDMenu.shortString(sep + "home" + sep + "user" + sep + "docs" + sep + "file.txt", 10));
        assertEquals("home" + sep + "file.txt", JRDMenu.shortString("home" + sep + "file.txt", 5));
        assertEquals("a" + sep + "b" + sep + "c", JRDMenu.shortString("a" + sep + "b" + sep + "c", 10));
    }
}
