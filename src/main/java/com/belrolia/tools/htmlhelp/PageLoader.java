/*
 * Runs in two passes: the first opens the URL, sending http and mailto links to an external
 * browser through BrowserLauncher and loading any other protocol into the pane. It then clears the
 * URL and queues itself on the event thread, so the second pass restores the saved cursor and
 * repaints the pane's parent.
 */
package com.belrolia.tools.htmlhelp;

import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * The <code>PageLoader</code> is the invisible component -
 * it makes life easier.
 */
public class PageLoader implements Runnable {

    /**
     * The URL to show
     */
    protected URL url;

    /**
     * The pane's original cursor - backup
     */
    protected Cursor cursor;

    /**
     * The pane to switch in
     */
    protected JEditorPane pane;

    public PageLoader(JEditorPane jEditorPane, URL u, Cursor c) {
        url = u;
        cursor = c;
        pane = jEditorPane;
    }
    /**
     * Update the component
     *
     */
    public void run() {
        if (url == null) {
            // restore the original cursor
            pane.setCursor(cursor);
            Container c = pane.getParent();
            c.repaint();
        } else {
            // The current document is kept so that a failed setPage can put it back.
            Document doc = pane.getDocument();
            try {
                String p = url.getProtocol();
                if (p.equalsIgnoreCase("http") || p.equalsIgnoreCase("mailto")) {
                    try {
                        BrowserLauncher.openURL(url.toExternalForm());
                    } catch (IOException ioe) {
                        JOptionPane.showMessageDialog(pane, ioe.getMessage(), ioe.getClass().getName(), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    pane.setPage(url);
                }
            } catch (IOException ioe) {
                // Restores the prior document when setPage throws.
                pane.setDocument(doc);
            } finally {
                // Runs even after a failure, so the cursor is always restored by the queued second
                // pass.
                url = null;
                SwingUtilities.invokeLater(this);
            }
        }
    }
}
