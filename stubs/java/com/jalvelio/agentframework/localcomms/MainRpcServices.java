// Stand-in for the host backup agent's RPC services, not the real program: selects paths in the default backup set.
package com.jalvelio.agentframework.localcomms;

import com.jalvelio.agentframework.backup.BackupSet;

public class MainRpcServices {
	private final BackupSet defaultSet;

	public MainRpcServices(BackupSet defaultSet) {
		this.defaultSet = defaultSet;
	}

	public void selectDefaultBackupSetNode(String path) {
		defaultSet.deselected.remove(path);
		defaultSet.selected.add(path);
	}

	public void deselectDefaultBackupSetNode(String path) {
		defaultSet.selected.remove(path);
		defaultSet.deselected.add(path);
	}
}
