/*
 * Enumerates the three product modules (SIMS, FMS, DISCOVER). Each constant carries the INI file
 * name, default backup folder, setting prefix, display name, external tool name, backup extension
 * and message keys given to its constructor. Callers pick a module and then ask it for its INI
 * file location, its settings object and the InteropTool that runs backups and restores. The
 * settings object is created lazily. SIMS and DISCOVER each override one method, to turn on the
 * extended dialog or to swap the tool.
 */
package com.jalvelio.backup5.plugin.sims.module;

import com.jalvelio.backup5.plugin.sims.core.SimsBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.discover.DiscoverBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.fms.FmsBackupRestoreSettings;
import com.jalvelio.backup5.plugin.sims.util.DbAttach;
import com.jalvelio.backup5.plugin.sims.util.DiscoverBackupExe;

import java.io.File;

/**
 * Supported product modules and their configuration constants.
 */
public enum Module {
  /**
   * SIMS alone turns on the extended backup dialog; FMS and DISCOVER keep the default of false.
   */
  SIMS("sims.ini", "SIMSBackups", "sims", "SIMS", "dbattach.exe", "bak", "warning.plugin.sims", "error.plugin.sims") {
    @Override
    public boolean isExtendedBackupDialog() {
      return true;
    }
  },
  FMS("sims.ini", "FMSBackups", "fms", "FMS", "dbattach.exe", "bak", "warning.plugin.sims.fms", "error.plugin.sims.fms"),
  /**
   * DISCOVER replaces the default DbAttach tool with DiscoverBackupExe, which matches its console
   * executable name.
   */
  DISCOVER("sims.ini", "DiscoverBackups", "discover", "Discover", "Discover.Backup.Console.exe", "bak", "warning.plugin.sims.discover", "error.plugin.sims.discover") {
    @Override
    public InteropTool getInteropTool() {
      return new DiscoverBackupExe();
    }
  };
  
  private final String iniFileName;
  private final String backupDirName;
  private final String settingPrefix;
  private final String displayName;
  /**
   * Left null by the constructor and filled on the first call to getSettings, which is why it is
   * not final.
   */
  private BasicSettings settings;
  private String interopToolName;
  private final String backupfileExt;
  private final String warningKey;
  private final String errorKey;

  Module(String iniFileName, String bakDirName, String prefix, String displayName, String interopToolName, String bakFileExt, String warningKey, String errorKey) {
    this.iniFileName = iniFileName;
    this.backupDirName = bakDirName;
    this.settingPrefix = prefix;
    this.errorKey = errorKey;
    this.warningKey = warningKey;
    this.settings = null;
    this.displayName = displayName;
    this.interopToolName = interopToolName;
    this.backupfileExt = bakFileExt;
  }
  
  /**
   * Builds the INI path inside the Windows directory, taken from the windir environment variable.
   * When that variable is unset, it falls back to C:\WINDOWS if that folder exists, and to
   * C:\WINNT otherwise; for example, windir=D:\Windows gives D:\Windows\sims.ini.
   */
  public File getIniFile() {
    String windir = System.getenv("windir");
    if ( windir == null ) {
      File f = new File("C:\\WINDOWS");
      if ( f.exists() ) {
        windir = "C:\\WINDOWS";
      } else {
        windir = "C:\\WINNT";
      }
    }
    return new File(windir, iniFileName);
  }
  
  /**
   * The default database name is the constant's name, so FMS gives "FMS" and DISCOVER gives
   * "DISCOVER", not the display name "Discover".
   */
  public String getDefaultDatabaseName() {
    return this.name();
  }

  public String getDefaultBackupDirName() {
    return backupDirName;
  }

  public String getSettingPrefix() {
    return settingPrefix;
  }

  public String getDisplayName() {
    return displayName;
  }

  
  public boolean isExtendedBackupDialog() {
    return false;
  }
  
  public String getInteropToolName() {
    return interopToolName;
  }

  /**
   * Removes ".exe" wherever it occurs, so Discover.Backup.Console.exe becomes
   * Discover.Backup.Console.
   */
  public String getInteropToolNameNoExt() {
    return interopToolName.replace(".exe", "");
  }
  
  /**
   * Returns a new tool instance on every call; only DISCOVER overrides this.
   */
  public InteropTool getInteropTool() {
    return new DbAttach();
  }
  
  
  public String getBackupfileExt() {
    return backupfileExt;
  }
  
  /**
   * Creates the module's settings object on the first call and returns that same instance
   * afterwards. Because each enum constant is a single instance, every caller of a module shares
   * one settings object.
   */
  public BasicSettings getSettings() {
    if ( settings == null ) {
      switch ( this ) {
        case SIMS: {
          settings = new SimsBackupRestoreSettings();
          break;
        }
        case FMS: {
          settings = new FmsBackupRestoreSettings();
          break;
        }
        case DISCOVER: {
          settings = new DiscoverBackupRestoreSettings();
          break;
        }
      }
    }
    return settings;
  }

  public String getWarningKey() {
    return warningKey;
  }

  public String getErrorKey() {
    return errorKey;
  }
  
}
