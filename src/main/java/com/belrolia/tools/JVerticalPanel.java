/*
 * Swing panel that stacks children top to bottom with a vertical BoxLayout inside an empty border,
 * with helpers that append a fixed-size spacer or stretchable glue after a component.
 */
package com.belrolia.tools;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class JVerticalPanel extends JPanel {
	public JVerticalPanel(int headerVerticalSpace, int headerHorizontalSpace,int footerVerticalSpace, int footerHorizontalSpace) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		

		// The four ints map to the top, left, bottom and right insets in that order, so the
		// "header" pair pads the top and left edges.
		setBorder(BorderFactory.createEmptyBorder(headerVerticalSpace,headerHorizontalSpace,footerVerticalSpace,footerHorizontalSpace));
	}

	public void addRigidArea(int width, int height) {
		add(Box.createRigidArea(new Dimension(width, height)));}

	public void addGlue() {
		add(Box.createVerticalGlue());
	}

	public void addComponent(JComponent component) {
		add(component);
	}

	public void addComponentWithArea(JComponent component, int width, int height) {
		addComponent(component);
		addRigidArea(width, height);
	}

	public void addComponentWithGlue(JComponent component) {
		addComponent(component);
		addGlue();
	}
}
