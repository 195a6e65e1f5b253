// Stand-in for the host backup agent's selection tree, not the real program: records checked and excluded folders.
package com.jalvelio.agentframework.gui.backupselectiontree;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class SelectionFileSetI {
	public final Set<String> checked = new LinkedHashSet<String>();
	public final Set<String> excluded = new LinkedHashSet<String>();

	/** A node for an existing folder, else null. */
	public DirInfoTreeNodeI findNodeForPath(String path, boolean create) {
		return new File(path).isDirectory() ? new DirInfoTreeNodeI(this, path) : null;
	}
}
