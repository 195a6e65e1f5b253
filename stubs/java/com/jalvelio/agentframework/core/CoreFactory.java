// Stand-in for the host backup agent's core factory, not the real program: only what the SIMS plug-in calls.
package com.jalvelio.agentframework.core;

import com.jalvelio.agentframework.backup.BackupEventDispatcher;
import com.jalvelio.agentframework.backup.BackupSet;
import com.jalvelio.agentframework.gui.backupselectiontree.SelectionFileSetI;
import com.jalvelio.agentframework.localcomms.MainRpcServices;
import com.jalvelio.agentframework.settings.UserSettings;

import java.io.IOException;

public class CoreFactory {
	private final UserSettings userSettings = new UserSettings();
	private final BackupSet defaultSet = new BackupSet(true);
	private final MainRpcServices rpcServices = new MainRpcServices(defaultSet);
	private final SelectionFileSetI selectionSet = new SelectionFileSetI();
	private final BackupEventDispatcher backupEventDispatcher = new BackupEventDispatcher();

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void saveUserSettings() throws IOException {
		userSettings.save();
	}

	public MainRpcServices getRpcServices() {
		return rpcServices;
	}

	public BackupSet getDefaultBackupSet() {
		return defaultSet;
	}

	public SelectionFileSetI getSelectionSet() {
		return selectionSet;
	}

	public BackupEventDispatcher getBackupEventDispatcher() {
		return backupEventDispatcher;
	}
}
