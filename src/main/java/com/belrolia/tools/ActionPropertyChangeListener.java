/*
 * Keeps a component's enabled state in step with an action: only changes to the "enabled" property
 * are copied to the component, and all other changes are ignored.
 */
package com.belrolia.tools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

public class ActionPropertyChangeListener implements PropertyChangeListener {
    private JComponent comp;

    /**
     * Package-private, so only classes in this package can create one.
     */
    ActionPropertyChangeListener(JComponent comp) {
        this.comp = comp;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        if(!e.getPropertyName().equals(Action.NAME) && propertyName.equals("enabled")) {
            Boolean enabledState = (Boolean)e.getNewValue();
            comp.setEnabled(enabledState.booleanValue());
        }
    }
}
