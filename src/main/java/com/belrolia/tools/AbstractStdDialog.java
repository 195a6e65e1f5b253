/*
 * Base for dialogs with OK, Cancel and Help buttons whose actions call the subclass's ok, cancel
 * and help. The constructor builds the buttons, makes OK the default button and binds the esc and
 * F1 keystrokes to cancel and help anywhere in the window. A subclass places one of the button
 * panes in the content pane; show then gives the buttons one size, packs and centres the dialog.
 */
package com.belrolia.tools;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;

public abstract class AbstractStdDialog
        extends JDialog
        implements PopKeyStrokesHolder
{

    /**
     * Kept for subclasses; the same frame is also handed to JDialog.
     */
    protected Frame owner;
    /**
     * Read by show: when true, OK and Help take all of Cancel's sizes.
     */
    public boolean buttonsHaveSameSize = true;
    /**
     * When false, show keeps the size the dialog already has and only centres it.
     */
    public boolean packBeforeShow = true;


    protected JButton okButton;
    protected JButton cancelButton;
    protected JButton helpButton;


    public AbstractStdDialog(Frame owner, String title, boolean modal)
    {
        super(owner,title,modal);
        this.owner = owner;
        // okAction and the other action fields are set by instance initialisers, which run after
        // super and before this body, so they are already assigned here.
        this.okButton = JButtonWA.createJButton(okAction);
        this.okButton.setMnemonic('O');
        this.cancelButton = JButtonWA.createJButton(cancelAction);
        this.cancelButton.setMnemonic('A');
        this.helpButton = JButtonWA.createJButton(helpAction);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        JRootPane jrp = getRootPane();
        jrp.setDefaultButton(this.okButton);
        // esc and F1 are keystroke constants from PopKeyStrokesHolder; these bindings fire even
        // while focus is on a child component.
        jrp.registerKeyboardAction(cancelAction, esc, JComponent.WHEN_IN_FOCUSED_WINDOW);
        jrp.registerKeyboardAction(helpAction, F1, JComponent.WHEN_IN_FOCUSED_WINDOW);

    }



    public void show()
    {
        // The buttons get one size before packing, so the packed layout makes room for them.
        // Centering comes last because it uses the dialog's current size.
        if (buttonsHaveSameSize)
        {
            ComponentTools.transferSize(cancelButton, okButton);
            ComponentTools.transferSize(cancelButton, helpButton);
        }
        if (packBeforeShow)
        {
            pack();
        }
        ComponentTools.moveToCenter(this);
        super.show();
    }

    /**
     * Throws IllegalStateException when all three flags are false. Buttons follow a glue that
     * pushes them to the trailing edge, each after a 10-pixel gap and Help after a 15-pixel one,
     * so (true, false, true) gives glue, gap, OK, wider gap, Help.
     */
    protected JPanel createHorizontalButtonPane(boolean ok, boolean cancel, boolean help)
   {
// Create the button pane
if (!(ok || cancel || help)) throw new IllegalStateException("specify at least one button");
JPanel buttonPane  = new JPanel();
buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
buttonPane.add(Box.createHorizontalGlue());
if (ok)
{
    buttonPane.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPane.add(this.okButton);
}
if (cancel)
{
    buttonPane.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPane.add(this.cancelButton);
}
if (help)
{
    buttonPane.add(Box.createRigidArea(new Dimension(15, 10)));
    buttonPane.add(this.helpButton);
}
return buttonPane;
}
    /**
     * Same sequence as the horizontal pane, stacked top to bottom along the Y axis.
     */
    protected JPanel createVerticalButtonPane(boolean ok, boolean cancel, boolean help)
   {
// Create the button pane
if (!(ok || cancel || help)) throw new IllegalStateException("specify at least one button");
JPanel buttonPane  = new JPanel();
buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
buttonPane.add(Box.createHorizontalGlue());
if (ok)
{
    buttonPane.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPane.add(this.okButton);
}
if (cancel)
{
    buttonPane.add(Box.createRigidArea(new Dimension(10, 10)));
    buttonPane.add(this.cancelButton);
}
if (help)
{
    buttonPane.add(Box.createRigidArea(new Dimension(15, 10)));
    buttonPane.add(this.helpButton);
}
return buttonPane;
}
    /**
     * OK and Cancel are always included; only Help is optional.
     */
    protected JPanel createHorizontalButtonPane(boolean help)
   {
       return createHorizontalButtonPane(true,true,help);
}

    @Deprecated
    protected JPanel createHorizontalOkButtonPane()
    {
        return createHorizontalButtonPane(true,false,false);
    }


    abstract public void ok();
    abstract public void cancel();
    abstract public void help();

    /**
     * Pins the scroll pane's preferred, minimum and maximum size to the golden-ratio size for the
     * given percentage of the shorter screen side, so layouts neither stretch nor shrink it.
     */
    public JScrollPane wrapInToGoldScroll(JComponent comp,int percent)
    {
        JScrollPane scroller = new JScrollPane(comp);
        scroller.setPreferredSize(ComponentTools.getGoldSize(percent));  
        ComponentTools.setAllToPref(scroller);
        return scroller;
    }

    /**
     * Each action only forwards to its abstract method; closing or disposing the dialog is left to
     * the subclass's ok, cancel or help.
     */
    public final Action okAction = new AbstractAction("Ok")
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            ok();
        }
    };

    public final Action cancelAction = new AbstractAction("Cancel")
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            cancel();
        }
    };

    public final Action helpAction = new AbstractAction("Help")
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            help();
        }
    };


}
