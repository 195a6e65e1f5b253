// Stand-in for the host backup agent's backup set, not the real program: it records its selected and deselected paths.
package com.jalvelio.agentframework.backup;

import java.util.LinkedHashSet;
import java.util.Set;

public class BackupSet {
	private final boolean defaultSet;
	public final Set<String> selected = new LinkedHashSet<String>();
	public final Set<String> deselected = new LinkedHashSet<String>();

	public BackupSet(boolean defaultSet) {
		this.defaultSet = defaultSet;
	}

	public boolean isDefaultSet() {
		return defaultSet;
	}
}
