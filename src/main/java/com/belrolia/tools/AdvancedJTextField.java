/*
 * Text field with a popup menu attached and a height capped at its preferred height, plus a table
 * of clipboard key bindings that can also be loaded into other text components.
 */
package com.belrolia.tools;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class AdvancedJTextField extends JTextField implements PopKeyStrokesHolder {
    public AdvancedJTextField(int columns) {
        this("", columns);
    }

    public AdvancedJTextField(String text) {
        this(text, 0);
    }

    public AdvancedJTextField(String text, int columns) {
        super(text, columns);
        // The menu object is not kept here, so attaching it has to happen inside its constructor.
        new TextPopupMenu(this);
        // Capping only the maximum height lets box layouts widen the field but never make it
        // taller than one line.
        setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));

    }

    public static void initClipboardHotkeys() {
        // The new field only supplies a keymap and the action table that the binding names are
        // resolved against.
        JTextField tf = new JTextField();
        Keymap keymap = tf.getKeymap();
        JTextComponent.loadKeymap(keymap, clipboardBindings, tf.getActions());
    }

    /**
     * Пусть и у обычных областей ввода будут
     * эти горячие клавиши для обмена с буфером.
     */
    public static void initClipboardHotkeys(JTextComponent tc) {
        Keymap keymap = tc.getKeymap();
        // loadKeymap skips any binding whose action name is not among this component's actions.
        JTextComponent.loadKeymap(keymap, clipboardBindings, tc.getActions());
    }

    /**
     * Ctrl and Shift variants map to the standard text action names, so Ctrl+C and Ctrl+Ins both
     * copy.
     */
    public static final KeyBinding[] clipboardBindings = {
            new KeyBinding(PopKeyStrokesHolder.ctrl_a, "select-all"),
            new KeyBinding(PopKeyStrokesHolder.shift_ins, "paste-from-clipboard"),
            new KeyBinding(PopKeyStrokesHolder.ctrl_ins, "copy-to-clipboard"),
            new KeyBinding(PopKeyStrokesHolder.ctrl_c, "copy-to-clipboard"),
            new KeyBinding(PopKeyStrokesHolder.ctrl_v, "paste-from-clipboard"),
            new KeyBinding(PopKeyStrokesHolder.ctrl_x, "cut-to-clipboard"),
            new KeyBinding(PopKeyStrokesHolder.shift_del, "cut-to-clipboard"),
    };


}
