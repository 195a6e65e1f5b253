/*
 * Mouse listener that shows its popup menu at the click point when an event is the platform's
 * popup trigger.
 */
package com.belrolia.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DefaultPopupListener extends MouseAdapter
{

    protected JPopupMenu menu;

    public DefaultPopupListener(JPopupMenu menu)
    {
        this.menu = menu;
    }

    /**
     * Both press and release are checked because platforms differ on which of the two reports the
     * popup trigger.
     */
    public void mousePressed(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    protected void maybeShowPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

}
