/*
 * Drives the dbattach.exe command-line tool: it reads the tool's file version from its Windows
 * resources and runs it to back up or restore a database. Credentials, database, server and path
 * are passed as slash switches. Both exec methods start the process in the tool's folder, hand its
 * output to OutputGobbler and block until it exits. They return the exit code and log the captured
 * error text when that code is non-zero. A main method prints the extracted version and applies
 * two version checks to it.
 */
package com.jalvelio.backup5.plugin.sims.util;

import com.jalvelio.backup5.plugin.sims.module.InteropTool;
import com.jalvelio.util.env.OutputGobbler;
import com.jalvelio.util.invoke.constructs.Operation;
import com.belrolia.coff.RsrcTools;
import com.belrolia.coff.PeParser;
import com.belrolia.coff.PortableExecutable;
import com.belrolia.coff.ResourceDirectory;
import com.belrolia.coff.ResourceItem;
import com.belrolia.coff.ResourceItemsList;
import com.belrolia.coff.RsrcParser;
import com.belrolia.coff.Section;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

public class DbAttach implements InteropTool {
  
  public static final String EXE_NAME = "dbattach.exe";
  
  private final static Logger logger = Logger.getLogger(DbAttach.class);
  
  /**
   * Parses the file as a PE image and lists the resources of its .rsrc section. It returns the
   * value found in the first RT_VERSION entry that contains the "FileVersion" label. It returns
   * null when no entry matches or any step throws, and the exception is logged.
   */
  @Override
  public String extractFileVersion(File dbAttachFile) {
    try {
      PeParser pp = new PeParser();
      PortableExecutable pe = pp.readPE(dbAttachFile.getAbsolutePath(), true);
      Section s = pe.sectionsTable.get(".rsrc");
      RsrcParser rp = new RsrcParser();
      ResourceDirectory rsrc = rp.readResourceDirectory(s);
      ResourceItemsList items = RsrcTools.getResourceItems(rsrc);
      for ( Object o : items ) {
        ResourceItem ri = (ResourceItem) o;
        if ( ri.getHumanType().equalsIgnoreCase("RT_VERSION") ) {
          byte[] data = ri.getData();
          String versionInfo = new String(data);
          // The key has a NUL after each letter so that it matches UTF-16 text decoded byte by
          // byte.
          int indx = versionInfo.indexOf("F\0i\0l\0e\0V\0e\0r\0s\0i\0o\0n");
          if ( indx > -1 ) {
            // The key is 21 chars long (11 letters plus 10 NULs), so indx+21 points just past it,
            // and the next 25 chars are passed to normalize. If fewer than 46 chars follow the
            // match, substring throws and the method returns null.
            String fileVersion = versionInfo.substring(indx + 21, indx + 46);
            return normalize(fileVersion);
          }
        }
      }
    } catch (Exception e) {
      logger.error("Failed to extract file version from: " + dbAttachFile.getPath(), e);
    }
    return null;
  }
  
  /**
   * Keeps only digits and dots, in their original order, and drops NULs, spaces and everything
   * else; for example, "\0 1\0.\02\0.\03\0" yields "1.2.3".
   */
  private static String normalize(String fileVersion) {
    char[] buf = new char[fileVersion.length()];
    char[] result = new char[fileVersion.length()];
    fileVersion.getChars(0, fileVersion.length(), buf, 0);
    int j = 0;
    for ( int i = 0; i < buf.length; i++ ) {
      if ( buf[i] > ' ' && buf[i] != '<' ) {
        if ( Character.isDigit(buf[i]) || buf[i] == '.' ) {
          result[j++] = buf[i];
        }
      }
    }
    return new String(result, 0, j);
  }

  @Override
  public int execForBackup(String location, String db, String user, String password, String server, String destination) throws IOException, InterruptedException {
    File toolDir = new File(location);
    // The executable is given as "dbattach" resolved inside location, and the process also runs in
    // that folder.
    String[] args = new String[] {
        new File(toolDir, "dbattach").getPath(), 
        "/USER=" + user, "/PASSWORD=" + password, 
        "/DATABASE=" + db, "/SERVER=" + server, 
        "/BACKUP", "/AUTO", 
        "/PATH=" + destination
      };
    Process p = new ProcessBuilder(args).directory(toolDir).start();
    Writer stdOut = new StringWriter();
    Writer errorOut = new StringWriter();
    // Started before waitFor, so output is collected while the tool runs. Both stdout and stderr
    // are kept in strings so they can be logged only on failure.
    OutputGobbler.startGobblingOutput(p, stdOut, errorOut);
    int exitCode = p.waitFor();
    if ( exitCode != 0 ) {
      logger.error(errorOut.toString()); // just append to log
      logger.info(stdOut.toString());
    }
    return exitCode;
  }

  @Override
  public int execForRestore(String dbAttachDir, String db, String user, String password, String server, String destination, boolean overwrite, Operation<Process> onProcessCreated) throws IOException, InterruptedException {
    // config
    String[] args;
    // Sized for the optional /OVERWRITE switch, which is added only when overwrite is true: 9
    // slots with it, 8 without.
    if (overwrite) {
      args = new String[9];
    } else {
      args = new String[8];
    }
    // init command args array
    File toolDir = new File(dbAttachDir);
    args[0] = new File(toolDir, "dbattach").getPath();
    args[1] = "/USER=" + user;
    args[2] = "/PASSWORD=" + password;
    args[3] = "/DATABASE=" + db;
    args[4] = "/SERVER=" + server;
    args[5] = "/RESTORE";
    args[6] = "/AUTO";
    args[7] = "/PATH=" + destination;
    if (overwrite) {
      args[8] = "/OVERWRITE";
    }
    Process restoreProcess = new ProcessBuilder(args).directory(toolDir).start();
    // The caller receives the process before this method blocks in waitFor.
    if ( onProcessCreated != null ) {
      onProcessCreated.perform(restoreProcess);
    }
    Writer errorOut = new StringWriter();
    // Standard output goes straight to System.out; only the error text is kept, and it is logged
    // when the exit code is non-zero.
    OutputGobbler.startGobblingOutput(restoreProcess, new PrintWriter(System.out), errorOut);
    int exitCode = restoreProcess.waitFor();
    if ( exitCode != 0 ) {
      logger.error(errorOut.toString()); // just append to log
    }
    return exitCode;
  }
  
  // Test
  public static void main( String[] args ) {
    // Prints the version of a dbattach.exe at a fixed path and compares it with 1.2 in two ways,
    // as a string and as parsed major and minor numbers. For example, "1.10" sorts below "1.2" as
    // a string, so Method 1 prints Outdated, while Method 2 prints Just Fine.
    String version = new DbAttach().extractFileVersion(new File("C:\\dbattach.exe"));
    System.out.println("DBAttach version: " + version);
    String[] components = version.split("\\.");

    if ( version.compareTo("1.2") < 0 ) {
      System.out.println("Method 1: Outdated");
    } 

    try {
      // A major version below 1 is very outdated, major version 1 needs a minor version of at
      // least 2, and major version 2 or above is fine. A part that is not numeric or is missing
      // throws and lands in the catch.
      if ( Integer.valueOf(components[0]).intValue() < 2 ) {
        if ( Integer.valueOf(components[0]).intValue() < 1 ) {
          System.out.println("Method 2: Very much outdated");
        } else {
          if ( Integer.valueOf(components[1]).intValue() < 2 ) {
            System.out.println("Method 2: Outdated");
          } else {
            System.out.println("Method 2: Just Fine");
          }
        }
      } else {
        System.out.println("Method 2: Fine");
      }
    } catch (Exception e) {
      System.out.println("Error with version number: " + e.getMessage());
    }
  }
}
