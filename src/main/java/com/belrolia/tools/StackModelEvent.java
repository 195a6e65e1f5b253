/*
 * Change event carrying whether an item was ADDED or REMOVED and the stack index it had at that
 * moment.
 */
package com.belrolia.tools;

import javax.swing.event.ChangeEvent;

/**
 * used in StackModel as Event class
 * extends ChangeEvent
 */
public class StackModelEvent extends ChangeEvent {
    public static final int ADDED = 1;
    public static final int REMOVED = 2;
    protected int event;
    /**
     * For ADDED events sent by StackModel.push the index is always 0.
     */
    protected int index;

    public StackModelEvent(Object source, int event , int index) {
        super(source);
        this.event = event;
        this.index = index;
    }
    public int getEvent() {
        return event;
    }
    public int getIndex() {
        return index;
    }
}
