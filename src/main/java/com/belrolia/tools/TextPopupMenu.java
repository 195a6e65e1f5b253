/*
 * Context menu for one text component offering cut, copy, paste and select all, each action
 * calling the matching JTextComponent method. The constructor attaches a DefaultPopupListener to
 * the text component's mouse events, and show refreshes which items are enabled before displaying.
 */
package com.belrolia.tools;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class TextPopupMenu extends JPopupMenu {

    protected JTextComponent text = null;
    protected final DefaultPopupListener listener;


    public TextPopupMenu(JTextComponent text) {
        // A null label gives a popup menu without a title.
        this(null, text);
    }

    public TextPopupMenu(String label, JTextComponent text) {
        super(label);
        if (text == null) {
            throw new IllegalArgumentException("JTextComponent text can't be null");
        }
        this.text = text;
        // The action fields added below are already set here, since field initializers run before
        // the rest of the constructor body.
        listener = new DefaultPopupListener(this);

        this.add(cut);
        this.add(copy);
        this.add(paste);
        this.addSeparator();
        this.add(selectAll);
        text.addMouseListener(listener);
    }

    public void show(Component invoker, int x, int y) {
        // Cut and copy need a non-empty selection. Paste needs text on the clipboard (its contents
        // are never null) and an editable component. These states are refreshed on every show.
        boolean selectionNotExists = text.getSelectionEnd() == text.getSelectionStart();
        cut.setEnabled(!selectionNotExists);
        copy.setEnabled(!selectionNotExists);
        paste.setEnabled(getToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor) && text.isEditable());
        // Enabled states are set before super.show so the menu never appears with stale ones.
        super.show(invoker, x, y);
    }
    /**
     * Each action works on the text component held by this menu, reached through the enclosing
     * instance.
     */
    private Action cut = new AbstractAction("Cut") {
        public void actionPerformed(ActionEvent e) {text.cut();}
    };
    private Action copy = new AbstractAction("Copy") {
        public void actionPerformed(ActionEvent e) {text.copy();}
    };
    private Action paste = new AbstractAction("Paste") {
        public void actionPerformed(ActionEvent e) {text.paste();}
    };
    private Action selectAll = new AbstractAction("Select all") {
        public void actionPerformed(ActionEvent e) {text.selectAll();}
    };
}
