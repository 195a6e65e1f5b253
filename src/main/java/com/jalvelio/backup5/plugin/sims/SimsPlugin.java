/*
 * Hooks backup and restore of several database products into the host backup agent as a plugin.
 * init registers the instance for backup events and checks each Module's settings, remembering the
 * modules that have no configuration (outside debug mode). initGUI then adds Backup and Restore
 * menu items for the other modules, and those items bring up the dialogs through actionPerformed.
 * When the default backup set starts, each configured module marks its directories in the
 * selection set and runs its interop tool once per database to write dump files, recording
 * problems in the backup statistics. init must run before initGUI and before any backup, since
 * both read the set of missing modules that init fills.
 */
package com.jalvelio.backup5.plugin.sims;

import com.jalvelio.agentframework.backup.BackupEvent;
import com.jalvelio.agentframework.backup.BackupEventListener;
import com.jalvelio.agentframework.backup.BackupProcessor;
import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.gui.backupselectiontree.DirInfoTreeNodeI;
import com.jalvelio.agentframework.gui.backupselectiontree.SelectionFileSetI;
import com.jalvelio.agentframework.plugin.AbstractPlugin;
import com.jalvelio.agentframework.plugin.PluginException;
import com.jalvelio.agentframework.plugin.PluginLoadContext;
import com.jalvelio.agentframework.plugin.todeprecate.GuiPlugin;
import com.jalvelio.agentframework.rez.Files;
import com.jalvelio.backup5.plugin.sims.core.SimsBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.module.NoModuleConfigException;
import com.jalvelio.backup5.plugin.sims.util.SimsUtil;
import com.jalvelio.util.invoke.constructs.Transform;
import com.jalvelio.util.invoke.itql.Itq;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * One instance serves as the plugin, as the listener on every menu item it creates, and as the
 * backup event listener registered in init.
 */
public class SimsPlugin extends AbstractPlugin implements GuiPlugin, ActionListener, BackupEventListener {
    /**
     * Prepended only to messages sent to the log-file methods (logInfo, logError, and so on); the
     * matching prlog and prlogErr messages are written without it.
     */
    public static final String LOG_PREFIX = "[SIMS Plugin] ";
    /**
     * Set in initGUI and used as the parent of every dialog; it is null until initGUI has run.
     */
    private JFrame owner;
    /**
     * Filled only by init, and only when debug is off; initGUI and handleBackupStart skip every
     * module in it, so in debug mode all modules get menu items and are backed up.
     */
    private Set<Module> missingModules = new HashSet<Module>();
    private Manager apiManager;
    private boolean debug;
    /**
     * A separate log4j logger named "Sims" that traces backup steps apart from the processor's own
     * logger.
     */
    private Logger debugLog = Logger.getLogger("Sims");

    public SimsPlugin(PluginLoadContext ctx) {
        super(ctx.getManifest(), "28");
        File f = new File(ctx.getPluginJarFullPath());
        // String.contains is case-sensitive, so a jar named "plugin-debug.jar" turns debug on and
        // "plugin-DEBUG.jar" does not.
        debug = f.getName().contains("debug"); // If jar filename contains 'debug', enable debug mode
        apiManager = ctx.getApiManager();

    }

    public List<Action> getToolBarActions() {
        return null;
    }

    public void init() throws PluginException {
        // stop removes this same instance, so the registration lasts from init until stop.
        apiManager.getCoreFactory().getBackupEventDispatcher().add(this);

        for (Module product : Module.values()) {
            try {
                // A module without configuration is recorded through the module the exception
                // reports. An IOException aborts init, so the modules after it in Module.values()
                // are never checked.
                BasicSettings.getAndSaveValidSettings(product);
            } catch (NoModuleConfigException e) {
                if (!debug)
                    missingModules.add(e.getModule());
            } catch (IOException e) {
                throw new PluginException(this, "Could not save initial " + product.name() + " settings to user settings");
            }
        }
    }

    public void initGUI(JFrame parent, JToolBar toolBar, JTabbedPane tabs) throws PluginException {
        this.owner = parent;

        JMenuBar menuBar = parent.getJMenuBar();
        int cnt = menuBar.getMenuCount();
        JMenu settingsMenu = null;
        // The settings menu is found by its component name, not by its visible text, and the first
        // menu with that name is used.
        for (int i = 0; i < cnt; i++) {
            JMenu menu = menuBar.getMenu(i);
            String name = menu.getName();
            if (name != null && name.equals("settingsMenu")) {
                settingsMenu = menu;
                break;
            }
        }

        if (settingsMenu == null)
            throw new PluginException(this, "settings menu not found");

        // Whatever is found under the name "pluginMenu" is cast to JMenu below, so that component
        // must be a JMenu.
        Component comp = SimsUtil.findMenuComponent(settingsMenu, "pluginMenu");

        // The 6 is only an initial capacity; the list holds two items per configured module and
        // grows past 6 if needed.
        List<JMenuItem> menuItems = new ArrayList<JMenuItem>(6);
        for (Module module : Module.values()) {
            if (!missingModules.contains(module)) {
                JMenuItem item = new JMenuItem(module.getDisplayName() + " Backup");
                // For the module SIMS the command is "simsBackup"; actionPerformed turns it back
                // into "SIMS" for Module.valueOf.
                item.setActionCommand(module.name().toLowerCase() + "Backup");
                item.addActionListener(this);
                menuItems.add(item);

                item = new JMenuItem(module.getDisplayName() + " Restore");
                item.setActionCommand(module.name().toLowerCase() + "Restore");
                item.addActionListener(this);
                menuItems.add(item);
            }
        }


        // The plugin submenu is made visible only when this plugin fills it. If it is absent, the
        // items are appended directly to the settings menu.
        if (comp != null) {
            JMenu pluginMenu = (JMenu) comp;
            pluginMenu.setVisible(true);
            for (JMenuItem item : menuItems) {
                pluginMenu.add(item);
            }
        } else {
            for (JMenuItem item : menuItems) {
                settingsMenu.add(item);
            }
        }


    }

    public void stop() {
        apiManager.getCoreFactory().getBackupEventDispatcher().remove(this);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // "Backup" is tested before "Restore", and only the matching suffix is stripped. For
        // example, "simsRestore" becomes "sims", then "SIMS".
        if (cmd.contains("Backup")) {
            String moduleAsStr = cmd.replace("Backup", "").toUpperCase();
            Module module;
            try {
                // Module.valueOf throws IllegalArgumentException for a name that is not a
                // constant; the command is then reported on stderr and no dialog opens.
                module = Module.valueOf(moduleAsStr);
            } catch (IllegalArgumentException err) {
                System.err.println("Invalid backup command. Unknown module.");
                return;
            }


            BackupSettingsDialog dialog = new BackupSettingsDialog(owner, module);
            dialog.setVisible(true);
        } else if (cmd.contains("Restore")) {
            String moduleAsStr = cmd.replace("Restore", "").toUpperCase();
            Module module;
            try {
                module = Module.valueOf(moduleAsStr);
            } catch (IllegalArgumentException err) {
                System.err.println("Invalid restore command. Unknown module.");
                return;
            }

            RestoreDialog dialog = new RestoreDialog(owner, module);
            dialog.setVisible(true);
        } else {
            System.err.println("Unknown Action Command " + cmd);
        }
    }

    /**
     * Returns false, after logging the problem and adding the module's error key, when the tool
     * path is null or not a regular file. The version is only logged, and only when it is
     * non-null.
     */
    private boolean verifyInteropTool(Module module, File interopToolPath, String version, BackupProcessor processor, com.jalvelio.agentframework.logging.Logger logger)
    {
        if(interopToolPath == null || !interopToolPath.isFile()) {
            String s = String.format("The %s tool, %s, has not been installed on this machine - skipping %s database backup",
                    module.name(), module.getInteropToolNameNoExt(), module.name());
            logger.logError(LOG_PREFIX + s);
            logger.prlogErr(s);
            processor.getBackupStats().backupAnalysis.addException(module.getErrorKey());
            return false;
        }

        if(version != null) {
            logger.logInfo(LOG_PREFIX + "Using " + module.getInteropToolNameNoExt() + " version " + version);
            logger.prlog("Using " + module.getInteropToolNameNoExt() + " version " + version);
        }

        return true;
    }

    private void doModuleBackup(Module module, BackupProcessor processor) {
        com.jalvelio.agentframework.logging.Logger logger = processor.getLogger();

        logger.logFine(LOG_PREFIX + "Loading configuration");

        // getSettings gives the module's settings object, and getBackupSettings must be called
        // before any of its fields (sqlBackup, backupDir, server, username, password, sqlAppsDir)
        // are read below.
        BasicSettings backupSettings = module.getSettings();
        // The call loads the stored values into the settings fields.
        backupSettings.getBackupSettings();

        SelectionFileSetI selection = apiManager.getCoreFactory().getSelectionSet();

        // Check & Backup SIMS DMS & Shared (SIMS Only)
        // ---------------------------------------------
        if (module == Module.SIMS) {

            SimsBackupRestoreSettings simsSettings = (SimsBackupRestoreSettings) backupSettings;
            backupSimsShared(module, processor, logger, selection, simsSettings);
            backupSimsDMS(module, processor, logger, selection, simsSettings);
        }

        if (!backupSettings.sqlBackup) {
            logger.logInfo(LOG_PREFIX + module.getDisplayName() + " Backup disabled");
            return;
        }

        // A missing install or tool sets this flag instead of returning, so the default-directory
        // handling and canonicalization below still run.
        boolean skipDbBackup = false;

        logger.logInfo(LOG_PREFIX + "Starting " + module.getDisplayName() + " Backup");
        logger.prlog("Starting " + module.getDisplayName() + " backup");
        debugLog.info("Starting backup of " + module.getDisplayName());

        // A missing install or tool only sets skipDbBackup, and the SQL step is skipped later.
        if (!module.getIniFile().isFile()) {
            String errMsg = String.format("%s does not appear to be installed on this machine - skipping %s database backup", module.name(), module.name());
            logger.logError(LOG_PREFIX + errMsg);
            logger.prlogErr(errMsg);
            processor.getBackupStats().backupAnalysis.addException(module.getErrorKey());
            skipDbBackup = true;
        } else {
            // The tool is expected directly inside sqlAppsDir. Its version is extracted before
            // verifyInteropTool checks that the file exists.
            File interopToolPath = new File(backupSettings.sqlAppsDir, module.getInteropToolName());
            if(!verifyInteropTool(module, interopToolPath,
                    module.getInteropTool().extractFileVersion(interopToolPath), processor, logger)) {
                skipDbBackup = true;
            }

            debugLog.info("Interop Tool path: " + interopToolPath.getAbsolutePath());
        }

        File backupToDir = backupSettings.backupDir;
        String serverNameDef = backupSettings.server;

        // With no configured directory, a subfolder of the install directory is used and created
        // if absent. This is logged as an error but counted only as a warning.
        if (backupToDir == null) {
            backupToDir = new File(Files.getInstallDir(), module.getDefaultBackupDirName());
            if (!backupToDir.exists()) {
                backupToDir.mkdirs();
            }

            logger.logError(LOG_PREFIX + module.name() + " backup directory not specified - defaulting to " + backupToDir.getAbsolutePath());
            processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
        }


        try {
            // The canonical form makes the later selection lookup and dump file paths match the
            // real location; if it cannot be resolved, the uncanonical path is kept and a warning
            // is counted.
            backupToDir = backupToDir.getCanonicalFile();
        } catch (IOException ex) {
            logger.logWarning(LOG_PREFIX + "Could not resolve path for backup directory " + backupToDir.getAbsolutePath());
            processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
        }

        // Check & Backup SQL Databases of this module
        // ---------------------------------------------
        try {
            // Returning here ends the method without the "completed" or "failed" summary line.
            if (!backupSettings.sqlBackup || skipDbBackup)
                return;

            String sqlUsername = backupSettings.username;
            String sqlPassword = backupSettings.password;

            // Only a null password stops the backup, as an unconfigured module, and counts as an
            // exception.
            if (sqlPassword == null) {
                logger.logError(LOG_PREFIX + "No SQL password specified (" + module.name() + " Plugin not configured yet?)");
                processor.getBackupStats().backupAnalysis.addException(module.getErrorKey());
                return;
            }

            logger.logFine(LOG_PREFIX + "Backing up " + module.name() + " SQL Databases");

            // Checking the dump directory in the selection set makes the files written below part
            // of this file backup.
            DirInfoTreeNodeI info = selection.findNodeForPath(backupToDir.getAbsolutePath(), true);
            if (info != null)
                info.setChecked(true);
            else {
                logger.logWarning(LOG_PREFIX + module.name() + " SQL backup directory should be backed up, but " + backupToDir.getAbsolutePath() + " cannot be found");
                processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
            }

            boolean error = false;

            Enumeration<String> databases = backupSettings.databases();
            while (databases.hasMoreElements()) {
                String dbName = databases.nextElement();
                // Each database gets its own file named after it with the module's extension, so
                // database ABC becomes ABC.<ext> in backupToDir.
                File bakFile = new File(backupToDir, dbName + "." + module.getBackupfileExt());
                // Deleting first means a file left by an earlier run cannot pass the existence
                // check below.
                bakFile.delete(); // delete old backup before starting new one

                int r = module.getInteropTool().execForBackup(backupSettings.sqlAppsDir.getAbsolutePath(), dbName, sqlUsername, sqlPassword, serverNameDef, bakFile.getAbsolutePath());

                // This only chooses which hint goes into the error messages.
                boolean isDbAttach = module.getInteropToolName().equalsIgnoreCase("dbattach.exe");

                // A non-zero exit code stops the loop, so the remaining databases are not backed
                // up and the summary reports failure.
                if (r != 0) {
                    String dbAttachMsg = " (Ensure you have dbAttach v1.2+, check your login credentials and inspect dbattach.log for errors)";
                    String errMsg = String.format("Failed to backup %s SQL database, %s returned: %d%s", module.name(), module.getInteropToolName(), r, (isDbAttach ? dbAttachMsg : " (Check your login credentials)"));
                    logger.logError(LOG_PREFIX + errMsg);
                    logger.prlog(errMsg);
                    processor.getBackupStats().backupAnalysis.addException(module.getErrorKey());
                    error = true;
                    break;
                }

                // A zero exit code is not trusted alone; the dump file must also exist for the
                // database to count as backed up.
                if (!bakFile.exists()) { // there was no error, but this file was not created!
                    error = true;
                    String errMsg = String.format("No backup was created by %s.%s", module.getInteropToolName(), (isDbAttach ? " Ensure you have dbAttach v1.2+ installed" : ""));
                    logger.logError(LOG_PREFIX + errMsg);
                    logger.prlogErr(errMsg);
                    processor.getBackupStats().backupAnalysis.addException(module.getErrorKey());

                    break;
                }
            }


            String s = module.name() + (error ? " Backup Failed" : " Backup completed");
            logger.logInfo(LOG_PREFIX + s);
            logger.prlog(s);

        } catch (Exception e) {
            logger.logError(LOG_PREFIX + "Failed to backup " + module.name() + " database", e);
            processor.getBackupStats().backupAnalysis.addException(module.getErrorKey());
        }


    }

    private void backupSimsShared(Module module, BackupProcessor processor, com.jalvelio.agentframework.logging.Logger logger, SelectionFileSetI selection, SimsBackupRestoreSettings simsSettings) {
        // The path comes from the configured string, and canonicalization is attempted the same
        // way as for the SQL backup directory.
        if (simsSettings.backupShared) {
            File sharedDir = new File(simsSettings.sharedDir);
            try {
                sharedDir = sharedDir.getCanonicalFile();
            } catch (IOException ex) {
                logger.logWarning(LOG_PREFIX + "Could not resolve path for SIMS Shared directory " + sharedDir.getAbsolutePath());
                processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
            }

            DirInfoTreeNodeI info = selection.findNodeForPath(sharedDir.getAbsolutePath(), true);
            if (info != null)
                info.setChecked(true);
            else {

                logger.logWarning(LOG_PREFIX + "SIMS Shared directory should be backed up, but " + sharedDir.getAbsolutePath() + " cannot be found");
                processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
            }


            // exclude sims/SETUPS dir of sims Shared
            info = selection.findNodeForPath(sharedDir.getAbsolutePath() + "\\sims\\SETUPS", true);
            // The SETUPS path is built with backslash separators and is excluded whenever its node
            // is found, even if the Shared directory itself was not found above.
            if (info != null)
                info.setExcluded(true);
        }
    }

    private void backupSimsDMS(Module module, BackupProcessor processor, com.jalvelio.agentframework.logging.Logger logger, SelectionFileSetI selection, SimsBackupRestoreSettings simsSettings) {
        // Works like the Shared directory step but excludes no subdirectories.
        if (simsSettings.backupDMS) {
            File dmsDir = new File(simsSettings.dmsDir);
            try {
                dmsDir = dmsDir.getCanonicalFile();
            } catch (IOException ex) {
                logger.logWarning(LOG_PREFIX + "Could not resolve path for SIMS DMS directory " + dmsDir.getAbsolutePath());
                processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
            }

            DirInfoTreeNodeI info = selection.findNodeForPath(dmsDir.getAbsolutePath(), true);
            if (info != null)
                info.setChecked(true);
            else {

                logger.logWarning(LOG_PREFIX + "SIMS DMS directory should be backed up, but " + dmsDir.getAbsolutePath() + " cannot be found");
                processor.getBackupStats().backupAnalysis.addWarning(module.getWarningKey());
            }
        }
    }

    private void handleBackupStart(BackupProcessor processor) {
        // Modules are backed up one after another in the order of Module.values(); a failure in
        // one module is recorded in the statistics and does not stop the next.
        for (Module module : Module.values()) {
            if (!missingModules.contains(module))
                doModuleBackup(module, processor);
        }
    }

    public void handleBackupEvent(BackupEvent be) {
        // Events for any backup set other than the default one are ignored.
        if (!be.getBackupSet().isDefaultSet())
            return;

        // Only BACKUP_START is acted on, and its source is expected to be the BackupProcessor
        // running that backup.
        switch (be.getId()) {
            case BackupEvent.BACKUP_START:
                handleBackupStart((BackupProcessor) be.getSource());
                break;
        }
    }

    /**
     * Reports one folder per Module, including modules in missingModules, and uses the same
     * install-directory default as doModuleBackup, without creating or canonicalizing it.
     */
    public Iterator<File> getBackupDumpFolders() {
        return Itq.from(Module.values()).select(new Transform<Module, File>() {
            @Override
            public File transform(Module product) {
                BasicSettings backupSettings = product.getSettings();
                // Settings are reloaded here so backupDir reflects the stored value rather than
                // whatever an earlier call left in the fields.
                backupSettings.getBackupSettings();
                File backupToDir = backupSettings.backupDir;
                if (backupToDir == null)
                    backupToDir = new File(Files.getInstallDir(), product.getDefaultBackupDirName());
                return backupToDir;
            }
        }).iterator();
    }

}
