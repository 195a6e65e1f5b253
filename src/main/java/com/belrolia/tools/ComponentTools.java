/*
 * Static helpers that place windows on the screen, derive golden-ratio sizes from the screen size,
 * copy or pin component sizes and find an enclosing Frame. Placement reads the component's current
 * size, so it belongs after pack or setSize.
 */
package com.belrolia.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;

public final class ComponentTools
{

    /**
     * Ratio of the short side to the long side used by getGoldSize.
     */
    public static double GOLD_SECTION = 0.6181229773462783;

    /**
     * внимание! не добавляет на свое место во фрейме!
     */
    public static Point moveToCenter(Component comp)
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        Dimension compSize = comp.getSize();

        int sh = screenSize.height,
                sw = screenSize.width,
                ch = compSize.height,
                cw = compSize.width;

        // A 400x300 window on a 1920x1080 screen lands at (760, 390); a window larger than the
        // screen gets negative coordinates.
        int x = (sw - cw) / 2,
                y = (sh - ch) / 2;

        comp.setLocation(x, y);
        return new Point(x,y);
    }

    public static double getScreenHeight()
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        return screenSize.getHeight();
    }

    public static double getScreenWidth()
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        return screenSize.getWidth();
    }

    public static Dimension getGoldSize(int screenPercents)
    {
        double s = screenPercents * 0.01;
        // The base length is the shorter screen side: 50 percent on 1920x1080 gives width 540 and
        // height (int)(540 x 0.618...) = 333, with both values truncated.
        if (getScreenWidth() > getScreenHeight())
        {
        return new Dimension((int) (s * getScreenHeight()), (int) (s * getScreenHeight() * GOLD_SECTION));
        }
        else
        {
        return new Dimension((int) (s * getScreenWidth()), (int) (s * getScreenWidth() * GOLD_SECTION));
        }
    }
    public static Dimension getGoldSizeInverted(int screenPercents)
    {
        Dimension gs = getGoldSize(screenPercents);
        // Swaps the two sides, giving a portrait size such as 333x540.
        return new Dimension((int)gs.getHeight(),(int)gs.getWidth());
    }
     @Deprecated
    public static Dimension getGoldSizeByWidth(int screenPercents)
    {
        // Width and height are 61.8 and 38.2 percent of the given share of the screen width: 50 on
        // a 1920-wide screen gives 593x366.
        return new Dimension((int) (getScreenWidth() * screenPercents * 0.01 * 0.618),
                        (int) (getScreenWidth() * screenPercents * 0.01 * 0.382));
    }

    @Deprecated
    public static Dimension getGoldSizeByHeight(int screenPercents)
    {
        return new Dimension((int) (getScreenHeight() * 0.618 * screenPercents * 0.01),
                (int) (getScreenHeight() * 0.382 * screenPercents * 0.01));
    }
    /**
     * внимание! не добавляет на свое место во фрейме!
     * @return location where dialog was placed
     */
    public static Point moveToRightSide(Component comp, Window parent)
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        Dimension compSize = comp.getSize();

        int sh = screenSize.height,
                ch = compSize.height;

        // Puts the left edge at the parent's right edge and centres the component vertically on
        // the screen.
        int x = (int) parent.getLocation().getX()+ parent.getSize().width,
                y = (sh - ch) / 2;

        comp.setLocation(x, y);
        return new Point(x,y);
    }
    
    /**
     * Transfers sizes from source to target.
     */
    public static void transferSize(JComponent source, JComponent target)
    {
        // All four sizes are copied, so the target matches the source under any layout that
        // honours minimum, preferred or maximum size.
        target.setPreferredSize(source.getPreferredSize());
        target.setMinimumSize(source.getMinimumSize());
        target.setMaximumSize(source.getMaximumSize());
        target.setSize(source.getSize());
    }

    public static void setAllToPref(JComponent comp)
    {
        // Pinning minimum and maximum to preferred stops layouts from stretching or shrinking the
        // component.
        comp.setMinimumSize(comp.getPreferredSize());
        comp.setMaximumSize(comp.getPreferredSize());
    }
    public static void setAllToMin(JComponent comp)
    {
        comp.setPreferredSize(comp.getMinimumSize());
        comp.setMaximumSize(comp.getMinimumSize());
    }

    public static Frame getFrame(Container cont)
    {
        // The search starts at the parent, so cont itself is never returned even if it is a Frame;
        // null comes back when no ancestor is a Frame.
        Component comp = cont.getParent();
        while (comp != null)
        {
            if (comp instanceof Frame)
            {
                return (Frame) comp;
            }
            comp = comp.getParent();
        }
        return null;
    }

    public static void show(Window window)
    {
        // Packing comes first because moveToCenter reads the window's current size.
        window.pack();
        moveToCenter(window);
        window.setVisible(true);
    }

}
