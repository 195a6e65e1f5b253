/*
 * A modal Swing dialog that edits one module's backup settings. Building the dialog loads the
 * stored settings into its fields. Pressing OK checks the chosen folders, updates the default
 * backup set through the agent's RPC services, and then writes the settings back. The SQL panel is
 * always built, and the shared-directory and DMS panels are built only when the module asks for
 * the extended dialog. That one flag guards every later use of the extended-only fields, which
 * stay null otherwise. The OK/Cancel panel reports to this object's actionPerformed, and the
 * browse buttons fill their text fields through file choosers.
 */
package com.jalvelio.backup5.plugin.sims;

import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.localcomms.MainRpcServices;
import com.jalvelio.backup5.plugin.sims.core.SimsBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.util.gui.ButtonPanel;
import com.jalvelio.util.gui.GuiFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * Registered as the listener of the OK/Cancel button panel, so actionPerformed decides between
 * saving and simply closing.
 */
public class BackupSettingsDialog extends JDialog implements ActionListener {
    private JCheckBox backupSQLCb;
    /**
     * Created only in extended mode, like the shared and DMS fields below; in plain mode these
     * stay null and must not be touched outside an isExtendedBackupDialog check.
     */
    private JCheckBox backupSQLMasterCb;
    private JTextField sqlUsername;
    private JTextField databaseName;
    private JTextField serverName;
    private JTextField backupTo;
    private JTextField interopToolPath;
    private JPasswordField sqlPassword;
    private JCheckBox backupSharedCb;
    private JTextField sharedDirTf;
    private JCheckBox backupDMSCb;
    private JTextField dmsDirTf;

    /**
     * Supplies the display name, the interop tool names, the settings object and the
     * extended-dialog flag that shape both the layout and the save logic.
     */
    private Module simsModule;
    public BackupSettingsDialog(JFrame owner, Module simsModule) {
        // The final true makes the dialog modal, so whoever shows it is blocked until
        // actionPerformed hides and disposes it.
        super(owner, simsModule.getDisplayName()+ " Backup Settings", true);
        this.simsModule = simsModule;
        JPanel main = new JPanel(new BorderLayout());

        Box vbox = Box.createVerticalBox();
        vbox.setBorder(GuiFactory.createEmptyBorder());
        vbox.add(createSQLPanel());
        if (simsModule.isExtendedBackupDialog()) {
            vbox.add(createSharedPanel());
            vbox.add(createDMSPanel());
        }
        main.add(vbox);

        ButtonPanel bpanel = ButtonPanel.createOkCancelPanel(this);
        main.add(bpanel, BorderLayout.SOUTH);
        setContentPane(main);
        // Must run after the panels are built, because it writes into their fields; pack follows
        // so the dialog is sized to the filled content.
        loadSettings();
        pack();
        setLocationRelativeTo(owner);
        setResizable(false);
    }

    private JPanel createSQLPanel() {
        GridBagLayout gb = new GridBagLayout();
        JPanel sqlPanel = new JPanel(gb);
        sqlPanel.setBorder(GuiFactory.createTitledBorder(" "+simsModule.getDisplayName()+" SQL "));
        backupSQLCb = new JCheckBox("Backup "+simsModule.getDisplayName()+" SQL Server");
        if (simsModule.isExtendedBackupDialog()) {
            backupSQLMasterCb = new JCheckBox("Include Master Database");
            backupSQLMasterCb.setSelected(true);
            // Keeps "Include Master Database" enabled only while SQL backup is ticked;
            // loadSettings also sets this state explicitly after loading the stored values.
            backupSQLCb.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    backupSQLMasterCb.setEnabled(backupSQLCb.isSelected());
                }
            });
        }

        sqlUsername = new JTextField(30);
        sqlPassword = new JPasswordField(30);
        databaseName = new JTextField(30);
        serverName = new JTextField(30);
        backupTo = new JTextField(30);
        interopToolPath = new JTextField(30);

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.anchor = c.WEST;
        c.gridwidth = 1;
        // REMAINDER makes the checkbox row end the grid row, so the label/field pairs below start
        // on fresh rows.
        c.gridwidth = c.REMAINDER;
        if (simsModule.isExtendedBackupDialog()) {
            FlowLayout fl = new FlowLayout();
            fl.setHgap(0);
            JPanel p = new JPanel(fl);
            p.add(backupSQLCb);
            p.add(backupSQLMasterCb);
            sqlPanel.add(p, c);
        } else {
            sqlPanel.add(backupSQLCb, c);
        }

        // Each label/field pair uses the same pattern: the label takes one cell with weight 0.3
        // and the field ends the row with weight 0.7, so spare width is shared 3:7.
        JLabel l = new JLabel("SQL Username:");
        c.insets= new Insets(5,5,2,5);
        c.gridwidth = 1;
        c.weightx = 0.3;
        gb.setConstraints(l, c);
        sqlPanel.add(l);
        c.gridwidth = c.REMAINDER;
        c.weightx = 0.7;
        gb.setConstraints(sqlUsername, c);
        sqlPanel.add(sqlUsername);

        l = new JLabel("SQL Password:");
        c.gridwidth = 1;
        c.weightx = 0.3;
        gb.setConstraints(l, c);
        sqlPanel.add(l);
        c.gridwidth = c.REMAINDER;
        c.weightx = 0.7;
        gb.setConstraints(sqlPassword, c);
        sqlPanel.add(sqlPassword);

        l = new JLabel("Database Name:");
        c.gridwidth = 1;
        c.weightx = 0.3;
        gb.setConstraints(l, c);
        sqlPanel.add(l);
        c.gridwidth = c.REMAINDER;
        c.weightx = 0.7;
        gb.setConstraints(databaseName, c);
        sqlPanel.add(databaseName);

        l = new JLabel("Server Name:");
        c.gridwidth = 1;
        c.weightx = 0.3;
        gb.setConstraints(l, c);
        sqlPanel.add(l);
        c.gridwidth = c.REMAINDER;
        c.weightx = 0.7;
        gb.setConstraints(serverName, c);
        sqlPanel.add(serverName);

        l = new JLabel("Backup to:");
        c.gridwidth = 1;
        c.weightx = 0.3;
        // This row has three cells: the label, the text field as RELATIVE (next to last) stretched
        // horizontally, and the browse button as REMAINDER with fill reset to NONE so it keeps its
        // preferred size.
        sqlPanel.add(l, c);
        c.gridwidth = c.RELATIVE;
        c.fill = c.HORIZONTAL;
        c.weightx = 0.7;
        sqlPanel.add(backupTo, c);
        c.gridwidth = c.REMAINDER;
        c.fill = c.NONE;
        JButton browseBtn = new JButton("...");
        // The button has its own anonymous listener, so this action command never reaches the
        // dialog's actionPerformed.
        browseBtn.setActionCommand("BROWSE");
        browseBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseForBackupToFolder();
            }
        });
        sqlPanel.add(browseBtn, c);

        // The label uses the tool name without its extension, while the chooser filter matches the
        // full file name.
        l = new JLabel(simsModule.getInteropToolNameNoExt()+" path:");
        c.gridwidth = 1;
        c.weightx = 0.3;
        sqlPanel.add(l, c);
        c.gridwidth = c.RELATIVE;
        c.fill = c.HORIZONTAL;
        c.weightx = 0.7;
        sqlPanel.add(interopToolPath, c);
        c.gridwidth = c.REMAINDER;
        c.fill = c.NONE;
        browseBtn = new JButton("...");
        browseBtn.setActionCommand("BROWSE_DBATTACH");
        browseBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseForSQLAppsFolder();
            }
        });
        sqlPanel.add(browseBtn, c);
        return sqlPanel;
    }

    private JPanel createSharedPanel() {
        GridBagLayout gb = new GridBagLayout();
        JPanel panel = new JPanel(gb);
        panel.setBorder(GuiFactory.createTitledBorder(" SIMS Shared Directory "));
        sharedDirTf = new JTextField(25);
        backupSharedCb = new JCheckBox("Backup Shared SIMS Directory");

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.anchor = c.WEST;
        c.gridwidth = c.REMAINDER;
        gb.setConstraints(backupSharedCb, c);
        panel.add(backupSharedCb);


        JLabel l = new JLabel("Shared Directory Location:");
        c.insets= new Insets(5,5,2,5);
        c.gridwidth = 1;
        // The label stretches across its cell, while the field is anchored EAST with no fill, so
        // it keeps its 25-column width.
        c.fill = c.HORIZONTAL;
        gb.setConstraints(l, c);
        panel.add(l);
        c.gridwidth = c.REMAINDER;
        c.fill = c.NONE;
        c.anchor = c.EAST;
        gb.setConstraints(sharedDirTf, c);
        panel.add(sharedDirTf);


        return panel;
    }

    private JPanel createDMSPanel() {
        GridBagLayout gb = new GridBagLayout();
        JPanel panel = new JPanel(gb);
        panel.setBorder(GuiFactory.createTitledBorder(" SIMS DMS "));
        dmsDirTf = new JTextField(25);

        backupDMSCb = new JCheckBox("Backup SIMS Document Management Server (DMS)");

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.anchor = c.WEST;
        c.gridwidth = c.REMAINDER;
        gb.setConstraints(backupDMSCb, c);
        panel.add(backupDMSCb);

        JLabel l = new JLabel("Document Server Root Directory:");
        c.insets= new Insets(5,5,2,5);
        c.gridwidth = 1;
        c.fill = c.HORIZONTAL;
        gb.setConstraints(l, c);
        panel.add(l);
        c.gridwidth = c.REMAINDER;
        c.fill = c.NONE;
        c.anchor = c.EAST;
        gb.setConstraints(dmsDirTf, c);
        panel.add(dmsDirTf);

        return panel;
    }

    private void loadSettings() {
        // getBackupSettings is called on the settings object before its public fields are read;
        // any return value is discarded.
        BasicSettings s = simsModule.getSettings();
        s.getBackupSettings();
        backupSQLCb.setSelected(s.sqlBackup);
        databaseName.setText(s.database);
        serverName.setText(s.server);
        sqlUsername.setText(s.username);
        sqlPassword.setText(s.password);
        // backupDir and sqlAppsDir are dereferenced directly, so the settings object must hold
        // non-null Files for both.
        backupTo.setText(s.backupDir.getAbsolutePath());
        interopToolPath.setText(s.sqlAppsDir.getAbsolutePath());
        if (simsModule.isExtendedBackupDialog()) {
            // In extended mode the module's settings must be a SimsBackupRestoreSettings,
            // otherwise this cast throws ClassCastException.
            SimsBackupRestoreSettings simsSettings = (SimsBackupRestoreSettings)s;
            backupSQLMasterCb.setSelected(simsSettings.sqlBackupMaster);
            backupSQLMasterCb.setEnabled(backupSQLCb.isSelected());
            backupSharedCb.setSelected(simsSettings.backupShared);
            backupDMSCb.setSelected(simsSettings.backupDMS);
            sharedDirTf.setText(simsSettings.sharedDir);
            dmsDirTf.setText(simsSettings.dmsDir);
        }
    }

    /**
     * Adds the path to the default backup set over RPC; any exception is shown in an error dialog
     * and turned into false, which makes saveSettings stop and keep the dialog open.
     */
    private boolean includeFolder(String path) {
        try {
            MainRpcServices rpcInt = Manager.getInstance().getCoreFactory().getRpcServices();
            rpcInt.selectDefaultBackupSetNode(path);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    String.format("Error selecting %s in the backup set : %s",path, e.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Null paths are ignored; errors are shown but not returned, so the caller carries on with the
     * save.
     */
    private void deselectFolder(String path) {
        if (path != null) {
            try {
                MainRpcServices rpcInt = Manager.getInstance().getCoreFactory().getRpcServices();
                rpcInt.deselectDefaultBackupSetNode(path);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this,
                        String.format("Error deselecting %s in the backup set : %s",path, e.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Makes the same RPC call as deselectFolder and differs only in the wording of its error
     * message.
     */
    private void excludeFolder(String path) {
        if (path != null) {
            try {
                MainRpcServices rpcInt = Manager.getInstance().getCoreFactory().getRpcServices();
                rpcInt.deselectDefaultBackupSetNode(path);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this,
                        String.format("Error excluding %s in the backup set : %s",path, e.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Each section is validated and applied to the backup set in turn, and only after all checks
     * pass are the fields copied into the settings object and saved. Any false return leaves the
     * dialog open for correction.
     */
    private boolean saveSettings() {
        BasicSettings s = simsModule.getSettings();
        s.getBackupSettings();
        File backupToDir = new File(backupTo.getText());
        File sharedDir, dmsDir;
        if (simsModule.isExtendedBackupDialog()) {
            sharedDir = new File(sharedDirTf.getText());
            dmsDir = new File(dmsDirTf.getText());
        } else {
            // Null in plain mode; they are dereferenced only inside isExtendedBackupDialog
            // branches.
            sharedDir = null;
            dmsDir = null;
        }

        /*
        if backing up the SQL, add the backup path to the backup set
         */
        if (backupSQLCb.isSelected()) {
            if (!backupToDir.exists()) {
                // A missing backup folder is offered for creation; answering No or closing the
                // prompt returns false. On Yes, mkdirs creates it along with any missing parents.
                int option = JOptionPane.showConfirmDialog(this, "Backup folder does not currently exist.\n Create it now?",
                        "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (option != JOptionPane.YES_OPTION)
                    return false;
                backupToDir.mkdirs();
            }
            try {
                // Canonicalising normalises the path both for the comparison with the stored one
                // and for the backup set; for example "/data/backup/../sql" becomes "/data/sql".
                backupToDir = backupToDir.getCanonicalFile();
            } catch (IOException ex) {
                couldNotResolvePathOnDisk(backupToDir);
                return false;
            }
            //deselect old backup path (if it was set)
            String previousBackupToDir = s.backupDir.getAbsolutePath();
        if (!backupToDir.getAbsolutePath().equals(previousBackupToDir)) {
            deselectFolder(previousBackupToDir);
        }

            //now turn on new backup path
            if (!includeFolder(backupToDir.getAbsolutePath())) {
                return false;
            }
        }
        // The tool path is required even when SQL backup is unticked; a blank or all-space entry
        // shows an error, opens the chooser at once, and still returns false, so the user must
        // press OK again.
        if (interopToolPath.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, String.format("The path to %s must be specified.",simsModule.getInteropToolName()), "Error", JOptionPane.ERROR_MESSAGE);
            browseForSQLAppsFolder();
            return false;
        }

        if (simsModule.isExtendedBackupDialog()) {
            /*
            if wanting to backup shared folder
             */
            if (backupSharedCb.isSelected()) {
                // Unlike the backup folder, a missing shared or DMS directory is not offered for
                // creation; it just fails the save.
                if (!sharedDir.exists()) {
                    JOptionPane.showMessageDialog(this, "Specified Shared directory does not exist!", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                try {
                    sharedDir = sharedDir.getCanonicalFile();
                } catch (IOException ex) {
                    couldNotResolvePathOnDisk(sharedDir);
                    return false;
                }
                // After the shared directory is included, its setups subfolder is excluded, so
                // that step depends on the include having succeeded.
                if (!includeFolder(sharedDir.getAbsolutePath()))
                    return false;
                //now get rid of shared setups dir
                excludeSharedSetupsDir(sharedDir);
            }

            // The DMS root follows the same exist, canonicalise and include steps as the shared
            // directory, with no subfolder exclusion.
            if (backupDMSCb.isSelected()) {
                if (!dmsDir.exists()) {
                    JOptionPane.showMessageDialog(this, "Specified DMS Root directory does not exist!", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                try {
                    dmsDir = dmsDir.getCanonicalFile();
                } catch (IOException ex) {
                    couldNotResolvePathOnDisk(dmsDir);
                    return false;
                }
                if (!includeFolder(dmsDir.getAbsolutePath()))
                    return false;
            }
        }
        
        //save setting
        s.sqlBackup = backupSQLCb.isSelected();
        // Database, server and credentials are stored as typed, with no validation and whatever
        // the SQL checkbox state.
        s.database = databaseName.getText();
        s.server = serverName.getText();
        s.username = sqlUsername.getText();
        // getPassword returns a char array, which is turned into a String for the settings object.
        s.password = new String(sqlPassword.getPassword());
        // Holds the canonical folder when SQL backup is ticked; otherwise it is the File built
        // from the raw text.
        s.backupDir = backupToDir;
        // Stored as typed, not canonicalised, unlike the backup, shared and DMS directories.
        s.sqlAppsDir = new File(interopToolPath.getText());
        if (simsModule.isExtendedBackupDialog()) {
            SimsBackupRestoreSettings simsSettings = (SimsBackupRestoreSettings)s;
            simsSettings.sqlBackupMaster = backupSQLMasterCb.isSelected();
            simsSettings.backupShared = backupSharedCb.isSelected();
            simsSettings.backupDMS = backupDMSCb.isSelected();
            // The directory texts are stored even for unticked sections, canonicalised only when
            // their box was ticked.
            simsSettings.sharedDir = sharedDir.getAbsolutePath();
            simsSettings.dmsDir = dmsDir.getAbsolutePath();
        }
        try {
            // Persists the settings; any exception shows a generic error and keeps the dialog
            // open, though the in-memory fields have already been overwritten.
            s.setBackupSettings();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Failed to save settings!", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void excludeSharedSetupsDir(File sharedDir) {
        // Appends backslash-separated subfolders to the shared path, e.g. "D:\Shared" gives
        // "D:\Shared\sims\SETUPS".
        File setupsDir = new File(sharedDir.getAbsolutePath() + "\\sims\\SETUPS");
        try {
            // If canonicalising fails, a message is shown but the unresolved absolute path is
            // still excluded, and the save continues.
            setupsDir = setupsDir.getCanonicalFile();
        } catch (IOException ex) {
            couldNotResolvePathOnDisk(setupsDir);
        }
        excludeFolder(setupsDir.getAbsolutePath());
    }

    private void couldNotResolvePathOnDisk(File dir) {
        JOptionPane.showMessageDialog(this,
                String.format("Could not resolve path on disk for '%s'.",dir.getAbsolutePath()),
                "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Only "OK_ACTION" triggers a save, and a failed save returns early with the dialog still
     * showing; any other command, such as cancel, closes without saving.
     */
    public void actionPerformed(ActionEvent e) {
        String ac = e.getActionCommand();
        if (ac.equals("OK_ACTION")) {
            if (!saveSettings())
                return;
        }
        this.setVisible(false);
        // dispose releases the window's native resources after it is hidden.
        this.dispose();
    }

    private void browseForBackupToFolder() {
        // Lets the user pick a single folder for the SQL backup; the choice only fills the text
        // field and takes effect when OK is pressed.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File currentDir = new File(backupTo.getText());
        // Starts in the folder currently typed if it exists, otherwise in the process working
        // directory from the user.dir property.
        if (currentDir.exists()) {
            chooser.setCurrentDirectory(currentDir);
        } else {
            String userDir = System.getProperty("user.dir");
            File userDirFile = new File(userDir);
            chooser.setCurrentDirectory(userDirFile);
        }

        chooser.setMultiSelectionEnabled(false);
        chooser.setApproveButtonText("Select");
        chooser.setDialogTitle("Select folder to back up to");
        // Cancelling the chooser leaves the text field unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            backupTo.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void browseForSQLAppsFolder() {
        // Files and directories can both be selected, so the user may pick either the interop tool
        // itself or the folder holding it.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // Shows directories plus files whose name equals the tool name, compared without
                // case.
                return (f.isDirectory() || f.getName().equalsIgnoreCase(simsModule.getInteropToolName()));
            }

            public String getDescription() {
                return simsModule.getInteropToolName();
            }
        });
        File currentDir = new File(interopToolPath.getText());
        // Starts in the typed path if it exists, otherwise in the process working directory.
        if (currentDir.exists()) {
            chooser.setCurrentDirectory(currentDir);
        } else {
            String userDir = System.getProperty("user.dir");
            chooser.setCurrentDirectory(new File(userDir));
        }

        chooser.setMultiSelectionEnabled(false);
        chooser.setApproveButtonText("Select");
        chooser.setDialogTitle(String.format("Select %s Location", simsModule.getInteropToolNameNoExt()));
        File f = chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        if (f != null) {
            // A selected file is reduced to its parent, so the field always holds a folder;
            // picking ".../tools/<tool name>" stores ".../tools".
            if (f.isFile()) {
                f = f.getParentFile();
            }
            interopToolPath.setText(f.getAbsolutePath());
        }
    }
}
