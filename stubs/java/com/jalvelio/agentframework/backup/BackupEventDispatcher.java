// Stand-in for the host backup agent's backup event dispatcher, not the real program.
package com.jalvelio.agentframework.backup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackupEventDispatcher {
	private final List<BackupEventListener> listeners = new CopyOnWriteArrayList<BackupEventListener>();

	public void add(BackupEventListener l) {
		listeners.add(l);
	}

	public void remove(BackupEventListener l) {
		listeners.remove(l);
	}

	public void fire(BackupEvent be) {
		for (BackupEventListener l : listeners)
			l.handleBackupEvent(be);
	}
}
