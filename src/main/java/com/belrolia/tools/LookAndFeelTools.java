/*
 * Switches the Swing look and feel through UIManager and adjusts default fonts. changeUISettings
 * installs the system look and feel and then replaces four font defaults, while setNative toggles
 * between the system and cross-platform looks and can repaint an existing component tree. Both
 * change only global UIManager state, so components created earlier keep their old look unless
 * they are refreshed.
 */
package com.belrolia.tools;

import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

public class LookAndFeelTools {
	public static void changeUISettings()throws IllegalAccessException,
	UnsupportedLookAndFeelException, InstantiationException, ClassNotFoundException {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// Each font default is read from the newly installed look and feel, so this must run after
		// setLookAndFeel; the plain-styled copy is wrapped in FontUIResource so Swing still treats
		// it as a look-and-feel default.
		UIManager.put("RadioButton.font", new FontUIResource(FontTools
				.modifyStyle(UIManager.getFont("RadioButton.font"), Font.PLAIN)));
		UIManager.put("CheckBox.font", new FontUIResource(FontTools
				.modifyStyle(UIManager.getFont("CheckBox.font"), Font.PLAIN)));
		UIManager.put("Label.font", new FontUIResource(FontTools
				.modifyStyle(UIManager.getFont("Label.font"), Font.PLAIN)));
		UIManager.put("ComboBox.font", new FontUIResource(FontTools
				.modifyStyle(UIManager.getFont("ComboBox.font"), Font.PLAIN)));
	}
	
	
    /**
     * Sets LookAndFeel explicitly
     * @param useNative  when "true" uses Native L&F, "false" - CrossPlatform 
     * @param c will be updated, can be null
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws UnsupportedLookAndFeelException
     */
    public static void setNative(boolean useNative, Component c) throws
        ClassNotFoundException, InstantiationException,
        IllegalAccessException, UnsupportedLookAndFeelException {
        // Class names are compared so nothing is reinstalled or repainted when the requested look
        // is already active.
        String currentLook = UIManager.getLookAndFeel().getClass().getName();
        String crossPlatformLook = UIManager.
            getCrossPlatformLookAndFeelClassName();
        String nativeLook = UIManager.getSystemLookAndFeelClassName();

        if (useNative) {
            if (!currentLook.equals(nativeLook)) {
                UIManager.setLookAndFeel(nativeLook);
                if (c != null) {
                    SwingUtilities.updateComponentTreeUI(c);
                }
            }
        } else {
            if (!currentLook.equals(crossPlatformLook)) {
                UIManager.setLookAndFeel(crossPlatformLook);
                if (c != null) {
                    SwingUtilities.updateComponentTreeUI(c);
                }
            }
        }
    }	
	
	
}
