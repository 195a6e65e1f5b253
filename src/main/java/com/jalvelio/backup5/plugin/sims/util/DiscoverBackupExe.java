/*
 * Runs the Discover backup console tool named by the DISCOVER module, passing the operation,
 * credentials, database, server and backup file as quoted slash switches. Backup first deletes any
 * file at the destination, then waits for the tool and logs its captured output on a non-zero
 * exit. Restore hands the process to an optional callback before waiting. Version extraction is
 * not available and returns null.
 */
package com.jalvelio.backup5.plugin.sims.util;

import com.jalvelio.backup5.plugin.sims.module.InteropTool;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.util.env.OutputGobbler;
import com.jalvelio.util.invoke.constructs.Operation;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

public class DiscoverBackupExe implements InteropTool {
  
  private final static Logger logger = Logger.getLogger(DiscoverBackupExe.class);

  @Override
  public int execForBackup(String toolParentPath, String db, String user, String password, String server, String destination) throws IOException, InterruptedException {
    try {
      // A delete that fails by returning false passes silently; only an exception is logged, and
      // the backup goes ahead either way.
      new File(destination).delete();
    } catch (Exception e) {
      logger.error("Failed to delete destination: " + destination, e);
      // continue anyway
    }
    // The executable name comes from Module.DISCOVER, so renaming it there changes the command
    // here.
    String exeName = Module.DISCOVER.getInteropToolName();
    File toolDir = new File(toolParentPath);
    // Each value is wrapped in double quotes; for example, server db01 becomes /Server="db01".
    String[] command = new String[] {
      new File(toolDir, exeName).getPath(),
      "/Operation=Backup", 
      String.format("/Username=\"%s\"", user),
      String.format("/Password=\"%s\"", password),
      String.format("/Database=\"%s\"", db),
      String.format("/Server=\"%s\"", server),
      String.format("/BackupFilename=\"%s\"", destination) 
    };
    
    // exec process
    Process p = new ProcessBuilder(command).directory(toolDir).start();
    Writer stdOut = new StringWriter();
    Writer errorOut = new StringWriter();
    OutputGobbler.startGobblingOutput(p, stdOut, errorOut);
    int exitCode = p.waitFor();
    if ( exitCode != 0 ) {
      logger.error(errorOut.toString()); // just append to log
      logger.info(stdOut.toString());
    }
    return exitCode;
  }

  @Override
  public String extractFileVersion(File toolExePath) {
    // not supported
    return null;
  }

  @Override
  public int execForRestore(String toolParentPath, String db, String user, String password, String server, String destination, boolean overwrite, Operation<Process> onProcessCreated) throws IOException, InterruptedException {
    String exeName = Module.DISCOVER.getInteropToolName();
    File toolDir = new File(toolParentPath);
    String[] args = new String[] {
      new File(toolDir, exeName).getPath(),
      "/Operation=Restore", 
      String.format("/Username=\"%s\"", user),
      String.format("/Password=\"%s\"", password),
      String.format("/Database=\"%s\"", db),
      String.format("/Server=\"%s\"", server),
      String.format("/BackupFilename=\"%s\"", destination) 
    };
    
    // exec process
    Process p = new ProcessBuilder(args).directory(toolDir).start();
    // The callback gets the process before this method blocks in waitFor.
    if ( onProcessCreated != null ) {
      onProcessCreated.perform(p);
    }
    // Unlike backup, restore output is not captured, so nothing is logged here and the exit code
    // is returned as it is.
    OutputGobbler.startGobblingOutput(p);
    return p.waitFor();
  }
}
