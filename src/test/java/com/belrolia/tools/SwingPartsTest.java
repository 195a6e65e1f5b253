/*
 * Drives three Swing pieces with synthetic input: the standard dialog's OK, Cancel and Help keys
 * and buttons, the text field's popup menu and clipboard key strokes, and PageLoader putting a
 * page into an editor pane. Key strokes are delivered by key, which builds a KeyEvent and hands it
 * straight to SwingUtilities.processKeyBindings, so no real keyboard focus is needed. The dialog
 * and popup tests run their bodies on the event thread with invokeAndWait and dispose the windows
 * they show. The page test polls after loading, because the text and cursor may change only after
 * the loader's own call returns.
 */
package com.belrolia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrolia.tools.htmlhelp.PageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Dialog keys, the text popup and clipboard keys, help pages (run under Xvfb). */
public class SwingPartsTest {
    /**
     * Gives each test a new folder that is deleted after it. It holds the page files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sends a key stroke through the key bindings, as a key typed in c's window does. */
    static void key(Component c, KeyStroke ks) {
        // A stroke written with released becomes KEY_RELEASED so it matches bindings made for the
        // release, and every other stroke goes as KEY_PRESSED. The key char is undefined, so only
        // bindings keyed on the key code can fire.
        int id = ks.isOnKeyRelease() ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED;
        SwingUtilities.processKeyBindings(new KeyEvent(c, id, 0, ks.getModifiers(), ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Records each callback in calls, so the test can check the order in which keys and buttons
     * reached them.
     */
    static class Dialog extends AbstractStdDialog {
        final StringBuilder calls = new StringBuilder();

        Dialog() {
            // Has no owner, the title test, and is not modal, so setVisible(true) returns at once;
            // a modal dialog would block the event-thread body of the test.
            super(null, "test", false);
            getContentPane().add(createHorizontalButtonPane(true), BorderLayout.SOUTH);
        }
        public void ok() {calls.append("ok ");}
        public void cancel() {calls.append("cancel ");}
        public void help() {calls.append("help ");}
    }

    @Test
    public void enterEscapeAndF1ReachOkCancelAndHelp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Dialog d = new Dialog();
            d.setVisible(true);
            Component c = d.getContentPane();
            // Cancel is the widest button: OK and Help take its size and still fit the packed pane.
            Rectangle help = SwingUtilities.convertRectangle(d.helpButton.getParent(), d.helpButton.getBounds(), c);
            assertEquals(d.cancelButton.getWidth(), help.width);
            assertTrue(help.x + help.width + " > " + c.getWidth(), help.x + help.width <= c.getWidth());
            // Sending both the press and the release of ENTER must still give one ok, since the
            // expected log holds a single ok.
            key(c, KeyStroke.getKeyStroke("ENTER"));
            key(c, KeyStroke.getKeyStroke("released ENTER"));
            // Esc and F1 reach cancel and help. The two clicks after them repeat those calls,
            // giving the five entries of the expected string.
            key(c, PopKeyStrokesHolder.esc);
            key(c, PopKeyStrokesHolder.F1);
            d.cancelButton.doClick(0);
            d.helpButton.doClick(0);
            d.dispose();
            assertEquals("ok cancel help cancel help ", d.calls.toString());
        });
    }

    @Test
    public void popupStatesAndClipboardKeys() throws Exception {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Puts a transferable with no flavors on the system clipboard, so there is nothing to
        // paste and paste starts disabled.
        cb.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {return new DataFlavor[0];}
            public boolean isDataFlavorSupported(DataFlavor f) {return false;}
            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                throw new UnsupportedFlavorException(f);
            }
        }, null);
        SwingUtilities.invokeAndWait(() -> {
            // Installs the clipboard key bindings that the Insert, Delete and ctrl+A strokes sent
            // below depend on.
            AdvancedJTextField.initClipboardHotkeys();
            AdvancedJTextField f = new AdvancedJTextField("hello world", 10);
            JFrame frame = new JFrame();
            frame.add(f);
            frame.pack();
            frame.setVisible(true);
            TextPopupMenu pop = null;
            // The popup is found through the mouse listener that opens it, whose menu field holds
            // the TextPopupMenu.
            for (MouseListener l : f.getMouseListeners()) {
                if (l instanceof DefaultPopupListener) pop = (TextPopupMenu) ((DefaultPopupListener) l).menu;
            }
            // cut, copy, paste, separator, select all
            assertEquals("false false false true", states(pop, f));
            // Selecting hello enables cut and copy. Ctrl+Insert then copies it, which puts text on
            // the clipboard and so enables paste as well.
            f.select(0, 5);
            key(f, PopKeyStrokesHolder.ctrl_ins);
            assertEquals("true true true true", states(pop, f));
            // A read-only field keeps cut and copy enabled in this menu but disables paste.
            f.setEditable(false);
            assertEquals("true true false true", states(pop, f));
            f.setEditable(true);
            // The caret goes to 11, the end of hello world, so shift+Insert appends the copied
            // hello.
            f.setCaretPosition(11);
            key(f, PopKeyStrokesHolder.shift_ins);
            assertEquals("hello worldhello", f.getText());
            // Ctrl+A selects everything and shift+Delete cuts it. The field is left empty and the
            // whole text is on the clipboard, which the check after the event-thread block reads.
            key(f, PopKeyStrokesHolder.ctrl_a);
            key(f, PopKeyStrokesHolder.shift_del);
            assertEquals("", f.getText());
            frame.dispose();
        });
        assertEquals("hello worldhello", cb.getData(DataFlavor.stringFlavor));
    }

    /**
     * Shows and hides the popup so it updates its item states for this invoker. It then reads
     * items 0, 1, 2 and 4, skipping the separator at 3.
     */
    static String states(TextPopupMenu pop, Component invoker) {
        pop.show(invoker, 0, 0);
        pop.setVisible(false);
        return pop.getComponent(0).isEnabled() + " " + pop.getComponent(1).isEnabled() + " "
                + pop.getComponent(2).isEnabled() + " " + pop.getComponent(4).isEnabled();
    }

    @Test
    public void pageLoaderLoadsAFilePageAndPutsTheCursorBack() throws Exception {
        File page = tmp.newFile("page.html");
        Files.writeString(page.toPath(), "<html><body>Hello page</body></html>");
        JEditorPane pane = new JEditorPane();
        // Gives the pane a scroll pane as parent without showing it.
        new JScrollPane(pane);
        Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        pane.setCursor(wait);
        // Runs the loader with the cursor to restore. The loop then polls at most 50 times 100 ms,
        // five seconds in all, until both the text and the cursor have changed.
        SwingUtilities.invokeAndWait(new PageLoader(pane, page.toURI().toURL(), Cursor.getDefaultCursor()));
        for (int i = 0; i < 50 && !(pane.getText().contains("Hello page") && pane.getCursor() != wait); i++) {
            Thread.sleep(100);
        }
        assertTrue(pane.getText().contains("Hello page"));
        assertEquals(Cursor.getDefaultCursor(), pane.getCursor());
        // a page that is not there leaves the shown one and still puts the cursor back
        pane.setCursor(wait);
        // Loading a missing file must keep the shown text and still restore the cursor. The empty
        // invokeAndWait lets any event the loader queued run before the checks.
        SwingUtilities.invokeAndWait(new PageLoader(pane, new File(tmp.getRoot(), "none.html").toURI().toURL(), Cursor.getDefaultCursor()));
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(pane.getText().contains("Hello page"));
        assertEquals(Cursor.getDefaultCursor(), pane.getCursor());
    }
}
