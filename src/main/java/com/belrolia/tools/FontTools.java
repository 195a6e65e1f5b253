/*
 * Builds new fonts from an existing one with one of name, style or size changed, leaving the
 * source font as it is.
 */
package com.belrolia.tools;

import java.awt.Component;
import java.awt.Font;

public final class FontTools {

    public static void setPlainFont(Component component) {
        Font fn = component.getFont();
        // Keeps the component's font name and size and drops only bold or italic.
        component.setFont(modifyStyle(fn, Font.PLAIN));
    }

//========================================================================

    public static Font modifyStyle(final Font src, int newStyle) {
        return new Font(src.getName(), newStyle, src.getSize());
    }

    public static Font modifySize(final Font src, int deltaSize) {
        // deltaSize is added to the point size, so -2 on a 12-point font gives 10.
        return new Font(src.getName(), src.getStyle(), src.getSize() + deltaSize);
    }

    public static Font modifyName(final Font src, String newName) {
        return new Font(newName, src.getStyle(), src.getSize());
    }

}
