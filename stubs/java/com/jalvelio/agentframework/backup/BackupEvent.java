// Stand-in for the host backup agent's backup event, not the real program. Id 1 is the start of a backup.
package com.jalvelio.agentframework.backup;

import java.util.EventObject;

public class BackupEvent extends EventObject {
	public static final int BACKUP_START = 1;
	private final int id;
	private final BackupSet backupSet;

	public BackupEvent(BackupProcessor source, int id, BackupSet backupSet) {
		super(source);
		this.id = id;
		this.backupSet = backupSet;
	}

	public int getId() {
		return id;
	}

	public BackupSet getBackupSet() {
		return backupSet;
	}
}
