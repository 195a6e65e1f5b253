package com.belrolia.tools;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Gives every added component the largest preferred width and the largest preferred height among
 * them. With square, both sides become the larger of the two.
 */
public class ComponentsMaximator
{

    private ArrayList list;
    private boolean allToPref = false;
    private boolean square = false;

    public ComponentsMaximator()
    {
        this(false);
    }

    public ComponentsMaximator(boolean allToPref)
    {
        this(allToPref, false);
    }

    public ComponentsMaximator(boolean allToPref, boolean square)
    {
        this.allToPref = allToPref;
        this.square = square;
        list = new ArrayList();
    }

    public void add(JComponent comp)
    {
        list.add(comp);
    }

    public void resizeAll()
    {
        // Example: 80x20 and 60x30 both become 80x30, or 80x80 with square. Components added
        // after this call are left alone, and an empty list changes nothing.
        int w = 0;
        int h = 0;
        for (int i = 0; i < list.size(); i++)
        {
            Dimension d = ((JComponent) (list.get(i))).getPreferredSize();

            w = Math.max(w, (int) d.getWidth());                          
            h = Math.max(h, (int) d.getHeight());               
        }

        if (square)
        {
            //Converting all to one square. If width < height, make w equal with h.
            if (w < h) w = h;
            else h = w;
        }
        for (int i = 0; i < list.size(); i++)
        {
            ((JComponent) (list.get(i))).setPreferredSize(new Dimension(w, h));
            if (allToPref)
            {
                ComponentTools.setAllToPref(((JComponent) (list.get(i))));
            }
        }
    }

}
