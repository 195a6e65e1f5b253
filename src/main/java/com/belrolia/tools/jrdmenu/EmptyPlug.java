package com.belrolia.tools.jrdmenu;

import javax.swing.JMenuItem;

/**
 * The <code>EmptyPlug</code> is an empty menu-element
 */
public class EmptyPlug extends JMenuItem {
    public EmptyPlug() {
        super("empty");                 //NOI18N
        // Disabled so the placeholder never fires an action.
        setEnabled(false);
    }
}
