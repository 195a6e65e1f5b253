/*
 * Bounded most-recent-first stack: push puts an item at index 0 and, when the stack is full, drops
 * the item at the last index. With duplicates disallowed, pushing an existing item moves it to the
 * top instead of adding a copy. Each change is reported to ChangeListeners as a StackModelEvent,
 * with a removal always sent before the matching insertion.
 */
package com.belrolia.tools;

import java.util.Vector;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class StackModel {
    protected int maxSize;
    protected boolean allowDuplicates;
    protected Vector objects;

    public StackModel(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalStateException("maxSize must be positive integer");
        }
        this.maxSize = maxSize;
        // Duplicates are allowed until setAllowDuplicates(false) is called.
        allowDuplicates = true;
        objects = new Vector(getMaxSize());
    }
    public int getMaxSize() {
        return maxSize;
    }
    public int size() {
        return objects.size();
    }
    public Object get(int index) {
        return objects.elementAt(index);
    }
    public Object push(Object o) {
        int index;
        // contains uses equals, so an equal but distinct object counts as present; moving it
        // returns null because nothing leaves the stack.
        if (contains(o) && !isAllowDuplicates()) {
            index = objects.indexOf(o);
            objects.remove(index);
            fireModelChanged(new StackModelEvent(this, StackModelEvent.REMOVED, index));
            objects.insertElementAt(o, 0);
            fireModelChanged(new StackModelEvent(this, StackModelEvent.ADDED,0));
            return null;
        }else if (size() < getMaxSize()) {
            objects.insertElementAt(o, 0);
            fireModelChanged(new StackModelEvent(this, StackModelEvent.ADDED, 0));
            return null;
        } else if (size() == getMaxSize()) {
            // Example with maxSize 3 and [c, b, a]: pushing d removes a at index 2, inserts d at 0
            // and returns a.
            index = size() - 1;//last pos
            Object temp = objects.elementAt(index);
            objects.removeElementAt(index);
            fireModelChanged(new StackModelEvent(this, StackModelEvent.REMOVED,index));
            objects.insertElementAt(o, 0);
            fireModelChanged(new StackModelEvent(this, StackModelEvent.ADDED, 0));
            return temp;
        } else {
            throw new IllegalStateException("size > maxSize");
        }
    }
    public boolean contains(Object o) {
        return objects.contains(o);
    }
    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }
    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }
    //ChangeListener stuff
    public void addModelListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }
    public void removeModelListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }
    public void fireModelChanged(StackModelEvent e) {
        Object[] lst = listenerList.getListenerList();
        // Class and listener pairs are walked from the end, so the most recently added listener is
        // notified first.
        for (int i = lst.length - 2; i >= 0; i -= 2) {
            if (lst[i] == ChangeListener.class) {
                ((ChangeListener) lst[i + 1]).stateChanged(e);
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so this list exists even though it is
     * declared last.
     */
    protected final EventListenerList listenerList = new EventListenerList();
}
