// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.gui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class GuiFactory {
  public static Border createEmptyBorder() {
    return BorderFactory.createEmptyBorder(5, 5, 5, 5);
  }

  public static Border createTitledBorder(String title) {
    return BorderFactory.createTitledBorder(title);
  }
}
