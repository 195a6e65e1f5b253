// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A right-aligned row of dialog buttons.
 */
public class ButtonPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  private ButtonPanel() {
    super(new FlowLayout(FlowLayout.RIGHT));
  }

  /** OK and Cancel buttons with the action commands "OK_ACTION" and "CANCEL_ACTION" */
  public static ButtonPanel createOkCancelPanel(ActionListener listener) {
    ButtonPanel panel = new ButtonPanel();
    panel.addButton("OK", "OK_ACTION", listener);
    panel.addButton("Cancel", "CANCEL_ACTION", listener);
    return panel;
  }

  private void addButton(String text, String command, ActionListener listener) {
    JButton b = new JButton(text);
    b.setActionCommand(command);
    b.addActionListener(listener);
    add(b);
  }
}
