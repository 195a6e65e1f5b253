/*
 * Builds a SimpleApplication subclass on the event thread from the tools.app resource bundle under
 * the settings name toolstest, then checks that its title, menu bar and toolbar follow the bundle
 * and fire the actions that createActionList supplies. init has to run first, because it creates
 * the settings file whose path the test reads back at the end. The App constructor sets the
 * actions field before it builds the menu and toolbar, and the clicks on both reach the open
 * action. The test ends by closing the window, catching the exit the close triggers, and reading
 * the file back to confirm the settings were written.
 */
package com.belrolia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.Permission;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A SimpleApplication built from the test bundle tools/app.properties (run under Xvfb). */
public class SimpleApplicationTest {
    /**
     * Counts calls of the open action. It is static so the menu item click and the toolbar click
     * add to one total, going from 0 to 1 and then to 2.
     */
    static int opened;
    /**
     * One shared Action instance: the menu item built for it follows its enabled state, as the
     * disable and enable steps show.
     */
    static final Action open = new AbstractAction("open") {
        public void actionPerformed(ActionEvent e) {
            opened++;
        }
    };

    static class App extends SimpleApplication {
        App() {
            // Fills actions before createMenuFromResource and createToolbarFromResource run, since
            // the items and buttons they build fire these same Action objects.
            actions = createActionList();
            setJMenuBar(createMenuFromResource());
            getContentPane().add(createToolbarFromResource());
        }

        protected ActionList createActionList() {
            // The names open and wrap are what the bundle's entries refer to. Firing wrap does
            // nothing, and its check box state comes from the settings.
            return new ActionList(new Action[] {open, new AbstractAction("wrap") {
                public void actionPerformed(ActionEvent e) {}
            }});
        }
    }

    @Test
    public void frameMenusAndToolbarComeFromTheBundleAndClosingSaves() throws Exception {
        // Loads the bundle and creates the settings file under the name toolstest. This must come
        // before the file check and the frame creation.
        SimpleApplication.init("toolstest", "tools.app");
        File file = new File(SimpleApplication.getSettingsPath("toolstest"));
        assertTrue(file.isFile());
        // Setting wrap to false before the frame is built makes the check box item for wrap start
        // unselected.
        SimpleApplication.settings.setProperty("wrap", "false");
        App[] app = new App[1];
        // The frame is built on the event thread, and the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> app[0] = new App());
        assertEquals("Test app 2.1", app[0].getTitle());

        // File holds Open, a separator at popup index 1, and the wrap check box. The second menu
        // holds the copy item.
        assertEquals(2, app[0].menu.getMenuCount());
        JMenu file0 = app[0].menu.getMenu(0);
        assertEquals("File", file0.getText());
        assertEquals(KeyEvent.VK_F, file0.getMnemonic());
        assertEquals(3, file0.getItemCount());
        assertEquals("Open", file0.getItem(0).getText());
        assertEquals("Opens", file0.getItem(0).getToolTipText());
        assertEquals(KeyEvent.VK_O, file0.getItem(0).getMnemonic());
        assertEquals(KeyStroke.getKeyStroke("control O"), file0.getItem(0).getAccelerator());
        assertTrue(file0.getPopupMenu().getComponent(1) instanceof JPopupMenu.Separator);
        JCheckBoxMenuItem wrap = (JCheckBoxMenuItem) file0.getItem(2);
        assertFalse(wrap.isSelected());
        assertEquals("Copy all lines", app[0].menu.getMenu(1).getItem(0).getText());
        // "copy" has no mnemonic in the bundle: its item and button get none.
        assertEquals(0, app[0].menu.getMenu(1).getItem(0).getMnemonic());
        // doClick(0) fires the action at once with no pressed delay, so opened goes from 0 to 1.
        file0.getItem(0).doClick(0);
        assertEquals(1, opened);
        open.setEnabled(false);
        assertFalse(file0.getItem(0).isEnabled());
        open.setEnabled(true);

        Component[] bar = app[0].toolbar.getComponents();
        // The buttons sit at indexes 0 and 2 of the toolbar's components.
        JButton b0 = (JButton) bar[0], b1 = (JButton) bar[2];
        assertEquals("Open", b0.getText());
        assertEquals("Copy all lines", b1.getText());
        assertEquals(0, b1.getMnemonic());
        // Both buttons get one preferred size, and that size is square.
        assertEquals(b1.getPreferredSize(), b0.getPreferredSize());
        assertEquals(b0.getPreferredSize().width, b0.getPreferredSize().height);
        // The copy button fires the open action too, so the count rises to 2.
        b1.doClick(0);
        assertEquals(2, opened);

        SimpleApplication.settings.setProperty("closed", "yes");
        // System.exit would end the test JVM. This manager allows every permission but turns an
        // exit into a SecurityException carrying the status, so the close can be observed.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {}
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // windowClosing writes the settings and then exits with status 0, which shows up here
            // as the exception.
            app[0].windowClosing(null);
            fail("closing exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager and disposing the frame run whether or not the exit was
            // reached.
            System.setSecurityManager(null);
            app[0].dispose();
        }
        // A new Settings on the same path, restored from disk, shows that the closed value set
        // just before closing was written.
        Settings saved = new Settings(file.getPath()).restore();
        assertEquals("yes", saved.getString("closed", null));
    }
}
