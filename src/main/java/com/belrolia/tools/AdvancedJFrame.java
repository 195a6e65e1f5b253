/*
 * Abstract JFrame that implements every WindowListener method as a no-op, so subclasses override
 * only the events they need, and offers a pack, centre and show sequence.
 */
package com.belrolia.tools;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public abstract class AdvancedJFrame extends JFrame implements WindowListener {
    public AdvancedJFrame() {
        super();
    }

    public AdvancedJFrame(String s) {
        super(s);
    }

    public void advancedShow(){
        pack();
        ComponentTools.moveToCenter(this);
        setVisible(true);
    }

    public void advancedShow(int width, int height){
        pack();
        // pack lays out the content first, the explicit size then replaces the packed one, and
        // centring uses that final size.
        setSize(width,height);
        ComponentTools.moveToCenter(this);
        setVisible(true);
    }

    /**
     * The constructors do not register the frame as its own window listener, so these run only
     * once it is added with addWindowListener.
     */
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
}
