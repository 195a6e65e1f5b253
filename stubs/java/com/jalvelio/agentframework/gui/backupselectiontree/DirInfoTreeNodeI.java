// Stand-in for the host backup agent's selection tree node, not the real program.
package com.jalvelio.agentframework.gui.backupselectiontree;

public class DirInfoTreeNodeI {
	private final SelectionFileSetI selection;
	private final String path;

	DirInfoTreeNodeI(SelectionFileSetI selection, String path) {
		this.selection = selection;
		this.path = path;
	}

	public void setChecked(boolean checked) {
		if (checked)
			selection.checked.add(path);
		else
			selection.checked.remove(path);
	}

	public void setExcluded(boolean excluded) {
		if (excluded)
			selection.excluded.add(path);
		else
			selection.excluded.remove(path);
	}
}
