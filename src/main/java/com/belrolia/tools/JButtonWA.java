/*
 * Creates a button from an action, trying the JButton(Action) constructor by reflection first.
 */
package com.belrolia.tools;

import java.lang.reflect.Constructor;

import javax.swing.Action;
import javax.swing.JButton;

public class JButtonWA
{
public static JButton createJButton(javax.swing.Action a)
    {
JButton b;
try
        {
Constructor c;
    Class[] parameters = new Class[1];
    parameters[0] = javax.swing.Action.class;
    c = JButton.class.getConstructor(parameters);
    Object[] args = new Object[1];
    args[0] = a;
    b = (JButton)c.newInstance(args);
}
        catch (Exception e)
        {
// The fallback labels the button with the action's name and forwards clicks to it; other action
// properties such as enabled are not tracked.
b = new JButton(a.getValue(Action.NAME).toString());
    b.addActionListener(a);
}
return b;
}
}
