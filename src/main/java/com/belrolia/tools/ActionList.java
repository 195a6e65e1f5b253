/*
 * Keeps actions keyed by their NAME value so they can be looked up by label string.
 */
package com.belrolia.tools;

import java.util.HashMap;

import javax.swing.Action;

public class ActionList  {

    protected final HashMap list;

    public ActionList() {
        list = new HashMap();
    }

    public ActionList(Action actions[]) {
        list = new HashMap(actions.length);
        for(int i = 0; i < actions.length; i++)
            put(actions[i]);
    }

    public Action put(Action a) {
        // An action with a name already present replaces the earlier one, which is returned;
        // otherwise null is returned.
        return (Action)list.put(a.getValue(Action.NAME), a);
    }

    public Action getByName(String name) {
        return (Action)list.get(name);
    }

    public boolean containsName(String name) {
        return list.containsKey(name);
    }

}
