/*
 * Base frame that builds its menu bar and toolbar from a resource bundle and keeps shared
 * settings. The static init must run before any instance is created, because the constructor reads
 * the title from the static resources; init also loads the settings from a per-user file.
 * Subclasses supply an ActionList, and each menu item and toolbar button is wired to an action
 * looked up by the name its bundle entry gives. Closing the window saves the settings and exits
 * the JVM.
 */
package com.belrolia.tools;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * 
 * Abstract SimpleApplication class 
 * This class encapsulates commonly used method to initialize Application 
 * object from properties bundle. In properties bundle you must to define
 * menu and toolbar item's layout, and define properties for every menu item.
 * with this tool you can quickly describe application menu and toolbar items

 * this tool completely or almost completely eliminates necessity
 * a lot of manual coding with standard swing methods
 */

public abstract class SimpleApplication extends AdvancedJFrame implements ResourcesSuffixHolder {
    public static AdvancedResourcesBundle resources;
    public static Settings settings;
    protected JMenuBar menu = null;
    protected JToolBar toolbar = null;
    protected ActionList actions = null;
    /**
     * Collects the toolbar buttons so they can be resized together once the toolbar is complete.
     */
    private ComponentsMaximator buttonMaximator = new ComponentsMaximator(true,true);

    public static void init(String appName, String baseName) throws IOException {
        AdvancedJTextField.initClipboardHotkeys();
        settings = new Settings(getSettingsPath(appName));
        // When the file is absent, validate creates its folders and calls store first, so the
        // restore that follows has a file to read.
        settings.validate();
        settings.restore();
        resources = new AdvancedResourcesBundle(baseName);
    }
    
    public SimpleApplication() {
        super(resources.getString("title") + " " + resources.getString("strings.version"));
        // Registers the frame as its own window listener so that windowClosing below runs.
        addWindowListener(this);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    protected abstract ActionList createActionList();
    
   protected JMenuBar createMenuFromResource() {
        menu = new JMenuBar();
        // "menubar" holds comma-separated menu keys; for menubar="file,edit" one menu is built per
        // key, in that order.
        StringTokenizer strToken = new StringTokenizer(resources.getString("menubar"),",");
        while (strToken.hasMoreTokens()) {
            String key = strToken.nextToken();
            menu.add(createMenu(key));
        }
        return menu;
    }

    /**
     * "toolbar" holds a comma-separated list of button keys. Requires actions to be set; the
     * buttons get one common size.
     */
    protected JToolBar createToolbarFromResource() {
        toolbar = new JToolBar();
        createToolbarButtonsFromResource();
        buttonMaximator.resizeAll();
        return toolbar;
    }
    
    private JMenuItem createMenuItem(String key) {
        JMenuItem item;
        String name = resources.getString(key + ".label");
        String checkbox = resources.getString(key + ".checkbox", "false");
        if ("true".equals(checkbox)) {
            // Check box items take their initial state from the setting stored under the same key,
            // which reads as true when it is absent.
            item =  new JCheckBoxMenuItem(name,settings.getBoolean(key));
        } else {
            item = new JMenuItem(name);
        }
        String hint =  resources.getString(key + ".tooltip");
        item.setToolTipText(hint);    
        
        // Getting action name form resources 
        String actionName = resources.getString(key + ".action");
        // looking up the action with same name inside own ActionList
        Action action = actions.getByName(actionName);
        // Adding this action to item's Listeners's list
        item.addActionListener(action);
        // connect created menuitem/action with action/menuitem proxy enabled status updating
        action.addPropertyChangeListener(new ActionPropertyChangeListener(item));

        // setting item's mnemonic, where the bundle gives one
        if (resources.getString(key+".mnemonic")!=null) {
            // Uses the first character of the .mnemonic value; createMenu later sets the mnemonic
            // again from the same value parsed as a KeyStroke.
            item.setMnemonic(resources.getString(key+".mnemonic").charAt(0));
        }
        return item;
    }

    private JMenu createMenu(String menuName) {
        String name = resources.getString(menuName+".label");
        JMenu currentMenu = new JMenu(name);
        // A menu's own key holds its item keys, e.g. file="new,open,-,exit", where "-" adds a
        // separator instead of an item.
        StringTokenizer strToken = new StringTokenizer(resources.getString(menuName),",");
        while (strToken.hasMoreTokens()) {
            String key = strToken.nextToken();
            if (key.equals("-")) {
                currentMenu.addSeparator();
                continue;
            }
            JMenuItem item = createMenuItem(key);
            if (resources.getString(key+".mnemonic")!=null) {
                // The value is read in KeyStroke.getKeyStroke format, such as "N" or "control N",
                // and its key code replaces the mnemonic set by createMenuItem.
                KeyStroke keyStroke = KeyStroke.getKeyStroke(resources.getString(key+".mnemonic"));
                item.setMnemonic(keyStroke.getKeyCode());
            }
            if (resources.getString(key+".accelerator")!=null) {
                KeyStroke keyStroke = KeyStroke.getKeyStroke(resources.getString(key+".accelerator"));
                item.setAccelerator(keyStroke);
            }
            currentMenu.add(item);
        }
        if (resources.getString(menuName+".mnemonic")!=null) {
            // The menu's own mnemonic also comes from a KeyStroke string stored under
            // menuName.mnemonic.
            KeyStroke keyStroke = KeyStroke.getKeyStroke(resources.getString(menuName+".mnemonic"));
            currentMenu.setMnemonic(keyStroke.getKeyCode());
        }
        return currentMenu;
    }
   
    private void createToolbarButtonsFromResource() {
        StringTokenizer strToken = new StringTokenizer(resources.getString("toolbar"),",");
        while(strToken.hasMoreTokens()) {
            String key = strToken.nextToken();
            JButton button = createButton(key);
            buttonMaximator.add(button);
            toolbar.add(button);
            // Glue follows each button and one more is added at the end, so for "open,save" the
            // row is button, glue, button, glue, glue, spreading the extra width after the
            // buttons.
            toolbar.add(Box.createHorizontalGlue());
        }
        toolbar.add(Box.createHorizontalGlue());
    }
    private JButton createButton(String key) {
        String name = resources.getString(key+".label");
        String icon = resources.getString(key+".icon");
        // The icon path is resolved with getClass().getResource, so it is looked up relative to
        // the concrete subclass's package unless it starts with "/".
        JButton button = new ToolButton(name,new ImageIcon(getClass().getResource(icon)));
        String hint =   resources.getString(key+".tooltip");
        button.setToolTipText(hint);
        button.addActionListener(actions.getByName(resources.getString(key+".action")));
        if (resources.getString(key+".mnemonic")!=null) {
            button.setMnemonic(resources.getString(key+".mnemonic").charAt(0));
        }
        return button;
    }
    public void windowClosing(WindowEvent e) {
        try {
            settings.save();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The settings are saved before System.exit, which ends the JVM even though the close
        // operation is DISPOSE_ON_CLOSE; a save failure is only printed.
        System.exit(0);
    }
    public static String getSettingsPath(String applicationName) {
        // For "editor" this gives USER_HOME/.editor/editor.properties, a different location from
        // Settings.getDefaultFileName.
        File dir = new File(FileConstantsHolder.USER_HOME, '.'+applicationName);
        File file = new File(dir, applicationName + ".properties");
        return file.getAbsolutePath();
    }
    public ActionList getActions() {
        return actions;
    }

}
