package com.belrolia.tools.jrdmenu;

import com.belrolia.tools.FileConstantsHolder;
import com.belrolia.tools.Settings;
import com.belrolia.tools.StackModel;
import com.belrolia.tools.StackModelEvent;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>JRDMenu</code> is a component, wich shows list of recent used
 * documents.
 */
public class JRDMenu extends JMenu implements ChangeListener {

    /**
     * Each menu has its own placeholder, since a Swing item sits in one menu only; the empty flag
     * records whether this menu currently holds it.
     */
    public final JMenuItem emptyPlug = new EmptyPlug();
    
    protected boolean empty = false;

    /**
    * Holds the list of documents.
    */
    protected StackModel menuModel;

    /**
    * Receives the actions of the menu items.
    */
    protected ActionListener handler;

    public JRDMenu(StackModel model, ActionListener handleListener) {
        super("Recent documents");
        menuModel = model;
        handler = handleListener;
        menuModel.setAllowDuplicates(false);
        menuModel.addModelListener(this);

        for (int i = 0; i < menuModel.size(); i++) {
            insert(createMenuItem((String) menuModel.get(i)), i);
        }
        emptiness();
    }

    /**
    * Gets the inner, backing model for this component
    */
    public StackModel getMenuModel() {
        return menuModel;
    }

    public String get(int index) {
        return (String) menuModel.get(index);
    }
    
    public void push(String item){
        menuModel.push(item);
    }

    public void stateChanged(ChangeEvent ev) {
        StackModelEvent me = (StackModelEvent) ev;
        // Other codes are ignored.
        switch (me.getEvent()) {
            case StackModelEvent.ADDED:
                // an item was pushed into the model
                insert(createMenuItem((String) menuModel.get(me.getIndex())), me.getIndex());
                emptiness();
                break;
            case StackModelEvent.REMOVED:
                // an item was removed from the model
                remove(me.getIndex());
                emptiness();
                break;
        }
    }

    protected JMenuItem createMenuItem(String item) {
        // The label is shortened to 50 characters, but the full path stays the action command, so
        // the handler receives it unchanged.
        JMenuItem theItem = new JMenuItem(shortString(item, 50));

        theItem.setActionCommand(item);
        theItem.addActionListener(handler);
        return theItem;
    }

    public void store(Settings settings) throws IOException {
        for (int i = 0; i < menuModel.size(); i++){
            settings.putString("RD" + String.valueOf(i), get(i));  //NOI18N
        }

        // Stores the model's maximum size, not the item count; load ignores this key and uses the
        // current maximum.
        settings.putString("RDSIZE", String.valueOf(menuModel.getMaxSize()));  //NOI18N
    }

    public void load(Settings settings) {
        // Walks from the highest key down, so RD0 is pushed last; absent keys are skipped.
        for (int i = menuModel.getMaxSize() - 1; i >= 0; i--) {
            String el = settings.getString("RD" + String.valueOf(i), null);  //NOI18N
            if (el != null) {
                push(el);
            }
        }
    }

    /**
     * Keeps the placeholder only while no real items exist: zero items inserts it, and once a real
     * item joins, the count exceeds one and it is removed.
     */
    protected void emptiness() {
        if ((getItemCount() == 0) && (!isEmptyPlug())) {
            insertEmptyPlug();
        }
        if ((getItemCount() > 1) && (isEmptyPlug())) {
            removeEmptyPlug();
        }
    }

    boolean isEmptyPlug() {
        return empty;
    }

    void insertEmptyPlug() {
        insert(emptyPlug, 0);
        empty = true;
    }

    void removeEmptyPlug() {
        remove(emptyPlug);
        empty = false;
    }

    /**
     * if the length of the input-string is longer than the specific <code>length</code>,
     * and it has more than two path elements, this method keeps only the first
     * and the last path elements, replacing the ones between with "...".
     */
    public static String shortString(String in, int length) {
        if (in.length() > length) {
            StringTokenizer st = new StringTokenizer(in, FileConstantsHolder.FILE_SEPARATOR);
            if (st.countTokens() > 2) {
                StringBuffer out = new StringBuffer();
                // The tokenizer drops a leading separator, the root of an absolute path: keep it.
                if (in.startsWith(FileConstantsHolder.FILE_SEPARATOR)) {
                    out.append(FileConstantsHolder.FILE_SEPARATOR);
                }
                out.append(st.nextToken());
                out.append(FileConstantsHolder.FILE_SEPARATOR);
                out.append("..."); //NOI18N
                out.append(FileConstantsHolder.FILE_SEPARATOR);
                // Skips every middle token, leaving only the last one to append.
                while (st.countTokens()>1){
                    st.nextToken();
                }
                out.append(st.nextToken());
                in = out.toString();                
            }
        }
        return in;
    }
}
