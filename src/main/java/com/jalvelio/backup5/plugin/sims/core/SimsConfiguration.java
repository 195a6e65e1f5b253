/*
 * Holds what loadFromINIFile reads from the SIMS ini file and from the connect.ini it points to:
 * the SQL tools directory, the SIMS .net directory, database name, server name, and the
 * dbattach.exe file with its version. The loader fills a new instance through the setters, and the
 * remaining members are plain accessors. Later lookups depend on earlier ones: connect.ini is
 * found through the SIMS .net directory, and dbattach.exe is found through the SQL apps directory.
 */
package com.jalvelio.backup5.plugin.sims.core;

import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.util.DbAttach;
import com.jalvelio.backup5.plugin.sims.util.IniFile;

import java.io.File;

/**
 * SimsConfiguration aggregates settings from sims.ini and connect.ini sorts of things.
 */
public class SimsConfiguration {
	private String windir;
	private IniFile simsIniFile;
	private String simsDotNetDir;
	private String sqlDir;
	private IniFile connectIniFile;
	/**
	 * dbName and serverNameDef keep these defaults when the SIMS ini file is absent, because the
	 * loader only sets them inside that branch.
	 */
	private String dbName = "SIMS";
	private String serverNameDef = "(local)";
	
	private File dbAttachFile;
	private String dbAttachFileVersion;

	public void setWinDir(String dir) {
		this.windir = dir;
	}

	public String getWinDir() {
		return windir;
	}

	public void setSimsIniFile(IniFile file) {
		this.simsIniFile = file;
	}

	public IniFile getSimsIniFile() {
		return simsIniFile;
	}

	public void setSimsDotNetDir(String dir) {
		this.simsDotNetDir = dir;
	}

	public String getSimsDotNetDir() {
		return simsDotNetDir;
	}

	public void setSqlDir(String sqlDir) {
		this.sqlDir = sqlDir;
	}

	public String getSqlDir() {
		return sqlDir;
	}

	public void setConnectIniFile(IniFile connectIniFile) {
		this.connectIniFile = connectIniFile;
	}

	public IniFile getConnectIniFile() {
		return connectIniFile;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbName() {
		return dbName;
	}

	public void setServerNameDef(String serverNameDef) {
		this.serverNameDef = serverNameDef;
	}

	public String getServerNameDef() {
		return serverNameDef;
	}

	public void setDbAttachFile(File dbAttachFile) {
		this.dbAttachFile = dbAttachFile;
	}

	public File getDbAttachFile() {
		return dbAttachFile;
	}

	public void setDbAttachFileVersion(String dbAttachFileVersion) {
		this.dbAttachFileVersion = dbAttachFileVersion;
	}

	public String getDbAttachFileVersion() {
		return dbAttachFileVersion;
	}

	public static SimsConfiguration loadFromINIFile() {
		SimsConfiguration config = new SimsConfiguration();
		
		File simsini = Module.SIMS.getIniFile();
		
		// windir comes from the ini file's parent directory even when the file does not exist.
		config.setWinDir(simsini.getParentFile().getAbsolutePath());

		String simsDotNetDir, sqlDir, dbName, serverNameDef;
		File dbattachFile;
		IniFile connectinifile;
		dbName = Module.SIMS.getDefaultDatabaseName();
		serverNameDef = "(local)";
		sqlDir = "C:\\Program Files\\Microsoft SQL Server\\MSSQL\\Binn";
		
		// Nothing below runs without the SIMS ini file, so sqlDir, simsDotNetDir, both IniFile
		// references and the dbattach fields then stay null.
		if (simsini.exists()) {
			// read the detected sims config file
			IniFile inifile = new IniFile(simsini.getAbsolutePath());
			config.setSimsIniFile(inifile);
			// read the detected dir
			simsDotNetDir = inifile.getStringProperty("Setup", "SIMSDotNetDirectory", "C:\\Program Files\\SIMS\\SIMS .net");
			config.setSimsDotNetDir(simsDotNetDir);
			sqlDir = inifile.getStringProperty("Setup", "SIMSSQLAppsDirectory", sqlDir);
			config.setSqlDir(sqlDir);
			// now look for and parse the connection info
			connectinifile = new IniFile(simsDotNetDir + "\\connect.ini");
			config.setConnectIniFile(connectinifile);
			dbName = connectinifile.getStringProperty("SIMSConnection", "DatabaseName", dbName);
			config.setDbName(dbName);
			serverNameDef = connectinifile.getStringProperty("SIMSConnection", "ServerName", serverNameDef);
			config.setServerNameDef(serverNameDef);
			
			// dbattach.exe is looked for in the resolved SQL apps directory. The file is recorded
			// whenever it exists, but its version only when DbAttach returns a non-null value.
			dbattachFile = new File(sqlDir, "dbattach.exe");
			if (dbattachFile.exists()) {
				String version = new DbAttach().extractFileVersion(dbattachFile);
				if (version != null) {
					config.setDbAttachFileVersion(version);
				}
				config.setDbAttachFile(dbattachFile);
			}
		}
		return config;
	}
}
