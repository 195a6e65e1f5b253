/*
 * Edits a module's SQL restore settings in a modal dialog and can run the restore straight away.
 * Restore Now checks the fields and asks for confirmation. It then starts a RestoreTask on its own
 * thread while a RestoreProgressMonitor shows an indeterminate bar. A 100 ms Swing timer polls
 * both: it stops the running tool process on cancel and calls showResults once the task reports
 * completion. The task reads the dialog's fields directly and restores each named database from a
 * .bak file in the restore folder. OK writes the fields back to the module's settings, and any
 * other command closes the dialog without saving.
 */
package com.jalvelio.backup5.plugin.sims;

import com.jalvelio.agentframework.tasks.GenericTask;
import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.util.csv.CsvEnumerator;
import com.jalvelio.util.gui.ButtonPanel;
import com.jalvelio.util.gui.GuiFactory;
import com.jalvelio.util.invoke.constructs.Operation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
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
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog for editing the restore settings and running a database restore.
 * The database backups must already have been restored to the chosen folder.
 */
public class RestoreDialog extends JDialog implements ActionListener
{

    private JCheckBox overwriteCb;
    private JTextField sqlUsername;
    private JTextField databaseName;
    private JTextField serverName;
    private JTextField restoreFrom;
    private JTextField interopToolPath;
    private JPasswordField sqlPassword;
    /**
     * Created once in the constructor and restarted by each Restore Now. Its listener dereferences
     * progMon and task, so it must only be started after both are assigned.
     */
    private Timer timer;
    /**
     * Null until the first Restore Now. Each restore replaces it with a new monitor.
     */
    private RestoreProgressMonitor progMon;
    /**
     * Replaced by each Restore Now. The timer reads its completion flag, return code and
     * exception.
     */
    private RestoreTask task;
    /**
     * Set from the worker thread through the callback passed to the tool, and read by the timer on
     * the event thread. It stays null until a tool process has been started.
     */
    private Process restoreProcess;
    /**
     * The thread running the current task. The timer interrupts it when the user cancels.
     */
    private Thread restoreThread;

    /**
     * Supplies the display name, tool names, the tool itself and the settings object that this
     * dialog loads and saves.
     */
    private Module simsModule;

    /**
     * Holds the tool folder last loaded, saved or restored with. The tool-path field is copied into
     * it by saveSettings and when Restore Now starts, so doTask and the log lookup use the folder
     * shown in the field.
     */
    private File sqlAppsDir = BasicSettings.DEFAULT_SQLAPPSDIR;

    public RestoreDialog( JFrame owner, Module simsModule )
    {
        // The true argument makes the dialog modal. The title is built from the module's display
        // name.
        super( owner, simsModule.getDisplayName() + " Restore Settings", true );
        this.simsModule = simsModule;

        JPanel main = new JPanel( new BorderLayout() );

        Box vbox = Box.createVerticalBox();
        vbox.setBorder( GuiFactory.createEmptyBorder() );

        // Builds every input control. Later methods assume these fields are non-null.
        vbox.add ( createSQLPanel() );

        main.add( vbox );

        ButtonPanel bpanel = ButtonPanel.createOkCancelPanel( this );
        JButton restoreBtn = new JButton( "Restore Now" );
        restoreBtn.setActionCommand( "RESTORE" );
        restoreBtn.addActionListener( this );
        // Inserted at index 0 so Restore Now sits ahead of the buttons the panel was created with.
        // Its action command routes to restoreSimsNow through actionPerformed.
        bpanel.add( restoreBtn, 0 );

        main.add( bpanel, BorderLayout.SOUTH );

        // polls the progress monitor and the restore task until one of them finishes
        this.timer = new Timer( 100, new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Swing timers fire on the event thread, so this check runs on the same thread as
                // the dialogs it closes and opens.
                if ( RestoreDialog.this.progMon.isCanceled() || RestoreDialog.this.task.isCompleted() )
                {
                    if ( RestoreDialog.this.progMon.isCanceled() )
                    {
                        // Interrupting the worker thread alone does not end an external process,
                        // so the last tool process the task reported is also destroyed.
                        RestoreDialog.this.restoreThread.interrupt();
                        if ( RestoreDialog.this.restoreProcess != null )
                        {
                            RestoreDialog.this.restoreProcess.destroy();
                        }
                    }
                    // After a cancel, the results wait until the task has ended; each tick until
                    // then stops the tool process started last.
                    if ( !RestoreDialog.this.task.isCompleted() )
                    {
                        return;
                    }

                    // Hiding the modal progress dialog lets the runnable queued by start return
                    // from its blocking setVisible call.
                    RestoreDialog.this.progMon.close();

                    // Stopped before showResults, because showResults opens modal message boxes.
                    // Their event loop would keep delivering ticks, and each tick would report the
                    // same result again.
                    RestoreDialog.this.timer.stop();

                    RestoreDialog.this.showResults();
                }
            }
        } );

        setContentPane( main );

        // Must follow createSQLPanel, since it writes into the controls that method creates.
        loadSettings();

        pack();
        setLocationRelativeTo( owner );
        setResizable( false );
    }

    private void showResults()
    {
        // A cancel in the progress dialog is reported as one, whatever code an earlier database
        // left. 0 is success. An exception means the tool could not be run. -1 is the task's
        // initial code, kept when the database field yields no names.
        boolean cancelled = this.progMon.isCanceled();
        // The branches are checked in order. With code 0 and no cancel, the run is a success. With
        // an exception and no cancel, the error message is shown. With -1 or a cancel, the run is
        // reported as cancelled. Any other code, for example 3, falls through to the log-file
        // prompt.
        if ( this.task.getReturnCode() == 0 && !cancelled )
        {
            JOptionPane.showMessageDialog( this, "The restore completed successfully.", "Restore Successful",
                    JOptionPane.INFORMATION_MESSAGE );
        }
        else if ( this.task.getLastException() != null && !cancelled )
        {
            showRestoreError( this.task.getLastException() );
        }
        else if ( this.task.getReturnCode() == -1 || cancelled )
        {
            JOptionPane.showMessageDialog( this, "The restore operation was cancelled.", "Restore Cancelled",
                    JOptionPane.INFORMATION_MESSAGE );
        }
        else
        {
            // The log is looked up in the tool folder used for this run, named after the tool
            // without its extension plus ".log". If that name were Tool, the file would be <tool
            // folder>/Tool.log.
            File logFile = new File( this.sqlAppsDir, this.simsModule.getInteropToolNameNoExt() + ".log" );

            // If no log exists, only the result code is shown, with no offer to open a file.
            if ( logFile.exists() )
            {
                int viewNow = JOptionPane.showConfirmDialog( this,
                        "The restore was not successful and returned with result code '" + this.task.getReturnCode()
                                + "'.\n\n"
                                + String.format( "Would you like to view the %s.log file for more specific information?",
                                        this.simsModule.getInteropToolNameNoExt() ), "Error During Restore",
                        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE );
                if ( viewNow == JOptionPane.YES_OPTION )
                {
                    try
                    {
                        // Opens the log in Notepad as a separate process. The dialog does not wait
                        // for it to close.
                        Runtime.getRuntime().exec(
                                new String[]
                                { "notepad.exe", "\"" + logFile.getAbsolutePath() + "\"" } );
                    }
                    catch ( IOException e )
                    {
                        // Only a failure to start the viewer is reported. Anything the viewer does
                        // afterwards is not checked.
                        JOptionPane.showMessageDialog( this, "Unable to view log file.\n\nCause: " + e.getMessage(),
                                "Error viewing log file", JOptionPane.ERROR_MESSAGE );
                    }
                }
            }
            else
            {
                JOptionPane.showMessageDialog( this, "The restore was not successful and returned with result code '"
                        + this.task.getReturnCode() + "'.\n", "Error During Restore", JOptionPane.ERROR_MESSAGE );
            }

        }

    }

    private JPanel createSQLPanel()
    {
        GridBagLayout gb = new GridBagLayout();
        JPanel sqlPanel = new JPanel( gb );
        sqlPanel.setBorder( GuiFactory.createTitledBorder( " " + this.simsModule.getDisplayName() + " SQL " ) );

        this.sqlUsername = new JTextField( 30 );
        this.sqlPassword = new JPasswordField( 30 );
        this.databaseName = new JTextField( 30 );
        this.serverName = new JTextField( 30 );
        this.restoreFrom = new JTextField( 30 );
        this.interopToolPath = new JTextField( 30 );
        this.overwriteCb = new JCheckBox( "Overwrite existing database", false );

        // One constraints object is reused for every component. GridBagLayout stores a copy when a
        // component is added or given constraints, so later changes do not affect components
        // already placed.
        GridBagConstraints c = new GridBagConstraints();

        // Labels take gridwidth 1 and weight 0.3, while fields take REMAINDER and weight 0.7,
        // which ends the row. The result is one label-and-field pair per row.
        c.weightx = 0.3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets( 5, 5, 2, 5 );
        c.gridwidth = 1;

        JLabel l = new JLabel( "SQL Admin Username:" );
        gb.setConstraints( l, c );
        sqlPanel.add( l );

        // REMAINDER makes this field the last cell of its row, so the next label starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.7;
        c.anchor = GridBagConstraints.WEST;

        gb.setConstraints( this.sqlUsername, c );
        sqlPanel.add( this.sqlUsername );

        l = new JLabel( "SQL Admin Password:" );
        c.weightx = 0.3;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        gb.setConstraints( l, c );
        sqlPanel.add( l, c );

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.7;
        gb.setConstraints( this.sqlPassword, c );
        sqlPanel.add( this.sqlPassword );

        l = new JLabel( "Database Name:" );
        c.weightx = 0.3;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        gb.setConstraints( l, c );
        sqlPanel.add( l );

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.7;
        gb.setConstraints( this.databaseName, c );
        sqlPanel.add( this.databaseName );

        l = new JLabel( "Server Name:" );
        c.weightx = 0.3;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        gb.setConstraints( l, c );
        sqlPanel.add( l );

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.7;
        gb.setConstraints( this.serverName, c );
        sqlPanel.add( this.serverName );

        /*
         * Restore folder
         */
        JLabel label = new JLabel( "Restore from:" );
        c.weightx = 0.3;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        sqlPanel.add( label, c );

        // RELATIVE makes the field the next-to-last cell, leaving the row's last cell for the
        // browse button. HORIZONTAL fill stretches the field into the space the button leaves.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weightx = 0.7;
        sqlPanel.add( this.restoreFrom, c );

        JButton browse = new JButton( "..." );
        browse.setActionCommand( "BROWSE" );
        browse.addActionListener( this );
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        // The fill is reset so the button keeps its preferred size. This REMAINDER/NONE setting
        // also carries over to the help label and the checkbox below, giving each its own row.
        c.fill = GridBagConstraints.NONE;
        sqlPanel.add( browse, c );

        /*
         * Interop tool path
         */
        label = new JLabel( this.simsModule.getInteropToolNameNoExt() + " path:" );
        c.weightx = 0.3;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        sqlPanel.add( label, c );

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weightx = 0.7;
        sqlPanel.add( this.interopToolPath, c );

        browse = new JButton( "..." );
        browse.setActionCommand( "BROWSE_DB_PATH" );
        browse.addActionListener( this );
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        sqlPanel.add( browse, c );

        label = new JLabel( "<html>(Please ensure that you have already restored the required database backup to the<br>"
                + "folder indicated above.)</html>" );
        // Added with the button's constraints still in effect, so it occupies a full row of its
        // own.
        sqlPanel.add( label, c );

        /*
         * Overwrite existing checkbox
         */

        c.weightx = 1.0;
        sqlPanel.add( this.overwriteCb, c );

        return sqlPanel;
    }

    private void loadSettings()
    {
        // Works on the module's shared settings object, the same one saveSettings writes back to.
        BasicSettings s = this.simsModule.getSettings();

        // Runs before the object's fields are copied into the controls.
        s.getRestoreSettings();

        this.sqlUsername.setText( s.username );
        this.sqlPassword.setText( s.password );
        this.databaseName.setText( s.database );
        this.serverName.setText( s.server );
        this.restoreFrom.setText( s.restoreDir.getAbsolutePath() );

        // Kept in a field as well as shown, so a restore or log lookup has a folder even before
        // the user edits the path.
        this.sqlAppsDir = s.sqlAppsDir;

        this.interopToolPath.setText( this.sqlAppsDir.getAbsolutePath() );

        // The checkbox is created unchecked in createSQLPanel, so only a true setting needs to be
        // applied.
        if ( s.overwrite )
        {
            this.overwriteCb.setSelected( true );
        }
    }

    private boolean saveSettings()
    {
        try
        {
            // The interop-path exception is a subclass of IllegalStateException, so every
            // validation failure, including an empty tool path, is caught here and shown as a
            // message.
            validateRestoreInputs();
        }
        catch ( IllegalStateException e )
        {
            JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
            return false;
        }

        BasicSettings s = this.simsModule.getSettings();

        s.username = this.sqlUsername.getText();
        // The password field returns a char array, which is turned into a String for the settings
        // object.
        s.password = new String( this.sqlPassword.getPassword() );
        s.database = this.databaseName.getText();
        s.server = this.serverName.getText();
        s.restoreDir = new File( this.restoreFrom.getText() );
        s.overwrite = this.overwriteCb.isSelected();

        // Updated before saving so the restore and the log lookup use the same folder that was
        // persisted.
        this.sqlAppsDir = new File( this.interopToolPath.getText() );
        s.sqlAppsDir = this.sqlAppsDir;

        try
        {
            s.setRestoreSettings();
        }
        catch ( Exception e )
        {
            // The details of the failure are not shown. Returning false keeps the dialog open with
            // the user's edits.
            JOptionPane.showMessageDialog( this, "Failed to save settings!", "Error", JOptionPane.ERROR_MESSAGE );
            return false;
        }

        return true;
    }

    public void actionPerformed( ActionEvent e )
    {
        String ac = e.getActionCommand();

        if ( ac.equals( "OK_ACTION" ) )
        {
            // A false result means validation or saving failed. The dialog then stays open so the
            // input can be corrected.
            if ( !saveSettings() )
            {
                return;
            }

            setVisible( false );
            dispose();
        }
        else if ( ac.equals( "BROWSE" ) )
        {
            this.browseForRestoreFromFolder();
        }
        else if ( ac.equals( "BROWSE_DB_PATH" ) )
        {
            this.browseForSQLAppsFolder();
        }
        else if ( ac.equals( "RESTORE" ) )
        {
            // Restore Now does not save the settings. The task reads the current field values
            // directly.
            restoreSimsNow();
        }
        else
        {
            // Every unrecognised command, such as the cancel button's, closes the dialog without
            // saving.
            setVisible( false );
            dispose();
        }
    }

    private void restoreSimsNow()
    {
        try
        {
            // A failed check leaves focus on the offending field, since validateRestoreInputs
            // requests focus before throwing.
            validateRestoreInputs();
        }
        catch ( IllegalSQLAppsPathException e )
        {
            JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
            browseForSQLAppsFolder();
        }
        catch ( IllegalStateException e )
        {
            JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
            return;
        }

        // The task and the log lookup both read sqlAppsDir, so it is refreshed from the field
        // before the task starts.
        this.sqlAppsDir = new File( this.interopToolPath.getText() );

        int choice = JOptionPane.showConfirmDialog( this, "You are about to restore:\n\n" + "Database: "
                + this.databaseName.getText() + "\nOn server: " + this.serverName.getText() + "\nFrom: "
                + this.restoreFrom.getText() + "\n\n"
                + ( this.overwriteCb.isSelected() ? "Any existing database will be overwritten."
                        : "If the database exists, the restore will fail." ) + "\n\nProceed?",
                "Confirmation of restore", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

        if ( choice != JOptionPane.YES_OPTION )
        {
            return;
        }

        try
        {
            // The range 0..100 is set, but the bar runs in indeterminate mode, so no percentage is
            // shown.
            this.progMon = new RestoreProgressMonitor( this, "Restoring " + this.simsModule.getDisplayName()
                    + " Database", 0, 100 );
            this.progMon.setHeading( String.format( "Waiting for %s restore operation to complete.",
                    this.simsModule.getInteropToolNameNoExt() ) );
            this.progMon.setNote( "Please wait, this may take a few minutes." );
            this.progMon.setIndeterminate( true );

            // A new task for each restore, so its completion flag, return code and exception start
            // fresh.
            this.task = new RestoreTask();

            // Queues the progress dialog on the event thread before the timer and the worker
            // start. That runnable assigns the dialog before any timer tick can call close.
            this.progMon.start();

            this.timer.start();

            // The restore runs off the event thread so the progress dialog and its Cancel button
            // stay responsive while the tool runs.
            this.restoreThread = new Thread( this.task );
            this.restoreThread.start();
        }
        catch ( Exception e1 )
        {
            showRestoreError( e1 );
        }
    }

    private void showRestoreError( Exception e )
    {
        // Uses the exception's message as the cause and points the user to the tool's log file.
        JOptionPane.showMessageDialog( this, "The restore was not successful.\n\nError: " + e.getMessage()
                + ".\n\nCheck " + this.simsModule.getInteropToolNameNoExt()
                + ".log file for more specific information about this error.", "Error During Restore",
                JOptionPane.ERROR_MESSAGE );
    }

    private void validateRestoreInputs()
    {
        // Fields are checked in screen order, and whitespace-only text counts as empty. The first
        // empty field takes focus and its message is thrown. The password is not checked, so it
        // may be empty.
        if ( this.sqlUsername.getText().trim().length() == 0 )
        {
            this.sqlUsername.requestFocus();
            throw new IllegalStateException( "Please specify a SQL username for this restore." );
        }

        if ( this.databaseName.getText().trim().length() == 0 )
        {
            this.databaseName.requestFocus();
            throw new IllegalStateException( "Please specify a database name to restore." );
        }

        if ( this.serverName.getText().trim().length() == 0 )
        {
            this.serverName.requestFocus();
            throw new IllegalStateException( "Please specify a server to restore to." );
        }

        if ( this.restoreFrom.getText().trim().length() == 0 )
        {
            this.restoreFrom.requestFocus();
            throw new IllegalStateException( "Please specify the restore folder where the relevant backup file resides." );
        }

        if ( this.interopToolPath.getText().trim().length() == 0 )
        {
            this.interopToolPath.requestFocus();
            // The only check that throws the subclass, which lets restoreSimsNow open the
            // tool-folder chooser for this case.
            throw new IllegalSQLAppsPathException( String.format(
                    "The path to the %s application must be specified.",
                    this.simsModule.getInteropToolNameNoExt() ) );
        }
    }

    private void browseForRestoreFromFolder()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType( JFileChooser.OPEN_DIALOG );
        chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

        // Starts in the folder already entered if it exists. Otherwise it starts in the JVM's
        // working directory.
        File currentDir = new File( this.restoreFrom.getText() );
        if ( currentDir.exists() )
        {
            chooser.setCurrentDirectory( currentDir );
        }
        else
        {
            String userDir = System.getProperty( "user.dir" );
            File userDirFile = new File( userDir );
            chooser.setCurrentDirectory( userDirFile );
        }

        chooser.setMultiSelectionEnabled( false );

        chooser.setApproveButtonText( "Select" );
        chooser.setDialogTitle( "Select folder to restore from" );

        if ( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null )
        {
            this.restoreFrom.setText( chooser.getSelectedFile().getAbsolutePath() );
        }
    }

    private void browseForSQLAppsFolder()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType( JFileChooser.OPEN_DIALOG );
        // Files stay selectable so the tool itself can be picked. The filter below limits the
        // files shown to the tool's name, compared case-insensitively, while folders stay visible.
        chooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );

        chooser.setFileFilter( new FileFilter()
        {

            @Override
            public boolean accept( File f )
            {
                return f.isDirectory()
                        || f.getName().equalsIgnoreCase( RestoreDialog.this.simsModule.getInteropToolName() );
            }

            @Override
            public String getDescription()
            {
                return RestoreDialog.this.simsModule.getInteropToolName();
            }
        } );

        File currentDir = new File( this.interopToolPath.getText() );
        if ( currentDir.exists() )
        {
            chooser.setCurrentDirectory( currentDir );
        }
        else
        {
            String userDir = System.getProperty( "user.dir" );
            chooser.setCurrentDirectory( new File( userDir ) );
        }

        chooser.setMultiSelectionEnabled( false );

        chooser.setApproveButtonText( "Select" );
        chooser.setDialogTitle( String.format( "Select %s Location",
                this.simsModule.getInteropToolNameNoExt() ) );

        // Cancelling the chooser leaves the tool-path field unchanged.
        File f = chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        if ( f != null )
        {
            // a selected tool file stands for the folder that contains it
            if ( f.isFile() )
            {
                // For example, choosing <folder>/<tool name> stores <folder> in the field,
                // matching the folder form saved in the settings.
                f = f.getParentFile();
            }
            this.interopToolPath.setText( f.getAbsolutePath() );
        }
    }

    /**
     * A progress dialog for showing progress during a potentially long running process.
     */
    private class RestoreProgressMonitor
    {

        Component owner;
        String title;
        JProgressBar bar;

        JLabel heading;
        JLabel note;

        /**
         * Holds the heading, note and bar as its message, with a single Cancel option. The value
         * the pane records when its dialog closes decides whether the user cancelled.
         */
        JOptionPane pane;
        /**
         * Assigned on the event thread by the runnable that start() queues, not in the constructor.
         */
        JDialog dialog;

        /**
         * Written on the event thread once the modal dialog returns, and polled by the timer.
         */
        boolean cancelled = false;

        public RestoreProgressMonitor( Component owner, String title, int min, int max ) throws HeadlessException
        {
            this.owner = owner;
            this.title = title;

            this.heading = new JLabel();
            this.note = new JLabel();
            this.bar = new JProgressBar( min, max );

            Object[] contents =
                { this.heading, this.note, this.bar };
            // Passing a one-element options array replaces the pane's default buttons with the
            // Cancel button.
            this.pane = new JOptionPane( contents, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                    new String[]
                    { "Cancel" } );
        }

        public void start()
        {
            // show the option pane, on the event thread, which is where close() is called as well
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    // The dialog from createDialog is modal, so the setVisible call below blocks
                    // until the user presses Cancel or close() hides it.
                    RestoreProgressMonitor.this.dialog = RestoreProgressMonitor.this.pane.createDialog( RestoreProgressMonitor.this.owner,
                            RestoreProgressMonitor.this.title );
                    RestoreProgressMonitor.this.dialog.setVisible( true );
                    // Only the Cancel button yields "Cancel". A dialog hidden by close() does not,
                    // so finishing normally is never counted as a cancel.
                    Object result = RestoreProgressMonitor.this.pane.getValue();
                    if ( "Cancel".equals( result ) )
                    {
                        RestoreProgressMonitor.this.cancelled = true;
                    }
                }
            } );
        }

        public void setProgress( int value )
        {
            this.bar.setValue( value );
        }

        public int getProgress()
        {
            return this.bar.getValue();
        }

        public void setHeading( String heading )
        {
            this.heading.setText( heading );
        }

        public void setNote( String note )
        {
            this.note.setText( note );
        }

        /**
         * Requires start's runnable to have run, since dialog is only assigned there.
         */
        public void close()
        {
            this.dialog.setVisible( false );
        }

        public void setIndeterminate( boolean indeterminate )
        {
            this.bar.setIndeterminate( indeterminate );
        }

        public void setMinimum( int min )
        {
            this.bar.setMinimum( min );
        }

        public int getMinimum()
        {
            return this.bar.getMinimum();
        }

        public void setMaximum( int max )
        {
            this.bar.setMaximum( max );
        }

        public int getMaximum()
        {
            return this.bar.getMaximum();
        }

        public boolean isCanceled()
        {
            return this.cancelled;
        }
    } // RestoreProgressMonitor inner class

    /**
     * Restores each database named in the database field from its backup file.
     */
    private class RestoreTask implements Runnable, GenericTask
    {
        private boolean completed = false;
        private Exception lastException;
        /**
         * Starts at -1, which showResults reports as a cancel. It keeps that value when the
         * database field yields no names, and when the tool call throws before returning a code,
         * which showResults reports with lastException as an error.
         */
        private int returnCode = -1;

        private int value;

        @Override
        public void run()
        {
            doTask();
        }

        @Override
        public int getTaskProgressMax()
        {
            return 100;
        }

        public String getTaskMessage()
        {
            return "Waiting for " + RestoreDialog.this.simsModule.getInteropToolName()
                    + " to complete restore operation.";
        }

        @Override
        public int getTaskProgressValue()
        {
            return this.value;
        }

        @Override
        public float getTaskProgressPercentageComplete()
        {
            int max = getTaskProgressMax();
            // With the fixed maximum of 100, the percentage equals the progress value. A value of
            // 25 gives 25.0. The zero check guards against a maximum of 0.
            return max == 0 ? 0.0f : ( 100f * getTaskProgressValue() ) / max;
        }

        @Override
        public void doTask()
        {
            try
            {
                // Each element the enumerator yields from the database field is restored as one
                // database, in order.
                CsvEnumerator e = new CsvEnumerator( RestoreDialog.this.databaseName.getText() );

                while ( e.hasMoreElements() )
                {
                    String dbName = e.nextElement();

                    // Every backup is expected in the restore folder under the database name plus
                    // ".bak". A name such as Sales reads <restore folder>/Sales.bak.
                    File bakFile = new File( RestoreDialog.this.restoreFrom.getText(), dbName + ".bak" );

                    // Runs the tool synchronously and keeps its result code, so after the loop the
                    // code belongs to the last database attempted.
                    this.returnCode = RestoreDialog.this.simsModule.getInteropTool().execForRestore(
                            RestoreDialog.this.sqlAppsDir.getAbsolutePath(), dbName,
                            RestoreDialog.this.sqlUsername.getText(),
                            String.valueOf( RestoreDialog.this.sqlPassword.getPassword() ),
                            RestoreDialog.this.serverName.getText(), bakFile.getAbsolutePath(),
                            RestoreDialog.this.overwriteCb.isSelected(), new Operation<Process>()
                            {

                                // Called by the tool with the process it started, so the timer can
                                // destroy that process on cancel.
                                @Override
                                public void perform( Process input )
                                {
                                    RestoreDialog.this.restoreProcess = input;
                                }
                            } );

                    if ( this.returnCode != 0 )
                    {
                        // don't proceed to next database in list
                        break;
                    }
                }
            }
            catch ( Exception e )
            {
                // Any failure, including one from reading the database list, ends the loop and is
                // kept for showResults.
                this.lastException = e;
            }

            // Set last, on both the normal and the exception path. The timer reads the code and
            // the exception only after seeing this flag.
            this.completed = true;
        }

        @Override
        public boolean isCompleted()
        {
            return this.completed;
        }

        @Override
        public Exception getLastException()
        {
            return this.lastException;
        }

        @Override
        public void cancelTask()
        {
        }

        public int getReturnCode()
        {
            return this.returnCode;
        }

    } // RestoreTask class

    /**
     * Signals that the path to the interop tool was not specified.
     */
    private static final class IllegalSQLAppsPathException extends IllegalStateException
    {

        public IllegalSQLAppsPathException( String msg )
        {
            super( msg );
        }

    } // IllegalSQLAppsPathException class

} // RestoreDialog class
