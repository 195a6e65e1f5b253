/*
 * Label that acts as a link: its tooltip shows the URL, the cursor becomes a hand while hovering,
 * and a click opens the URL through BrowserLauncher.
 */
package com.belrolia.tools;

import com.belrolia.tools.htmlhelp.BrowserLauncher;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class URLLabel extends JLabel implements MouseListener {
    private String url;

    public URLLabel(String text, String url, int horizontalAlignment) {
        super(text, horizontalAlignment);
        this.url = url;
        this.addMouseListener(this);
        this.setToolTipText(url);
    }
    public URLLabel(String text, String url) {
        super(text);
        this.url = url;
        this.addMouseListener(this);
        this.setToolTipText(url);
    }

    public void mouseClicked(MouseEvent e) {
        try {
            BrowserLauncher.openURL(url);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this,ex.getMessage(), ex.getClass().getName(), JOptionPane.ERROR_MESSAGE);
            Debugger.p(ex);
        }
    }
    public void mousePressed(MouseEvent e) {/*empty*/}
    public void mouseReleased(MouseEvent e) {/*empty*/}
    public void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    /**
     * Restores the default cursor, not whatever cursor was set before hovering.
     */
    public void mouseExited(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
