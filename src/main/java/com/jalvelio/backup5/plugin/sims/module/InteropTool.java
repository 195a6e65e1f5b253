package com.jalvelio.backup5.plugin.sims.module;

import com.jalvelio.util.invoke.constructs.Operation;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * {@code InteropTool} represents functionality of 
 * applications that are responsible to 
 * perform backup and restore 
 * that do not run on the java platform.
 */
public interface InteropTool {
	/**
	 * <p>
	 * Extracts the file version of the tool if available
	 * @param toolfile the file to inspect for a version
	 * @return a string representing the tool version
	 */
	String extractFileVersion(File toolfile);
	
	/**
	 * <p>
	 * performs the backup procedure.
	 * @param toolDir
	 * the tool's folder path as obtained using
	 * {@link java.io.File#getAbsolutePath()}
	 * @param database
	 * database as referred to inside the tool
	 * @param username
	 * username as referred to inside the tool
	 * @param password
	 * password as referred to inside the tool
	 * @param server
	 * server name as referred to inside the tool
	 * @param backupFile
	 * Absolute path of file that the tool will backup to
	 * @return 0 (zero) if the execution was successful. Else a failure status code
	 * @throws IOException
	 * @throws InterruptedException
	 */
	int execForBackup(
			String toolDir, 
			String database,
			String username, 
			String password, 
			String server, 
			String backupFile) throws IOException, InterruptedException;

	/**
	 * <p>
	 * Performs the restore procedure.
	 * @param toolDir
	 * the tool's folder path as obtained using
	 * {@link java.io.File#getAbsolutePath()}
	 * @param database
	 * database as referred to inside the tool
	 * @param username
	 * username as referred to inside the tool
	 * @param password
	 * password as referred to inside the tool
	 * @param server
	 * server name as referred to inside the tool
	 * @param backupFile
	 * Absolute path of file that the tool will restore from
	 * @param replaceDatabase
	 * @return 0 (zero) if the execution was successful. Else a failure status code
	 * @throws IOException
	 * @throws InterruptedException
	 */
	int execForRestore(
			String toolDir, 
			String database,
			String username, 
			String password, 
			String server,
			String backupFile, 
			boolean replaceDatabase,
			Operation<Process> onProcessStart) throws IOException, InterruptedException;
}
