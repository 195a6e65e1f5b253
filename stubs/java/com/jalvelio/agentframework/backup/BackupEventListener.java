// Stand-in for the host backup agent's backup event listener, not the real program.
package com.jalvelio.agentframework.backup;

public interface BackupEventListener {
	void handleBackupEvent(BackupEvent be);
}
