/*
 * Toolbar button that shows its look-and-feel border only while the pointer is over it, and an
 * empty border of the same size otherwise. Setup is deferred to addNotify, when the component
 * joins a displayable hierarchy, and runs once.
 */
package com.belrolia.tools;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ToolButton extends JButton implements MouseListener {

    protected Border overBorder;
    protected Border defBorder;
    private boolean initialized = false;

    public ToolButton(String text) {
        super(text);
    }
    public ToolButton(Icon icon) {
        super(icon);
    }

    public ToolButton(String text, Icon icon) {
        super(text, icon);
        // With both text and icon, the text sits centered under the icon.
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
    }

    public void addNotify() {
        super.addNotify();
        // addNotify can run again if the button is removed and re-added, and the flag stops init
        // from stacking mouse listeners or replacing the saved border.
        if (!initialized) {
            init();
        }
    }

    private void init() {
        initialized = true;
        addMouseListener(this);
        setFocusPainted(true);
        setMargin(new Insets(1, 1, 1, 1));
    /// the width and height of the border is equal to the insets of the original border
        overBorder = getBorder();
        defBorder = new EmptyBorder(overBorder.getBorderInsets(this));
        setBorder(defBorder);
    }
    public void mouseEntered(MouseEvent e) {
        if (this.isEnabled()) {
            setBorder(overBorder);
        }
    }
    public void mouseExited(MouseEvent e) {
        setBorder(defBorder);
    }
    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

}
