// Stand-in for the host backup agent's GUI plug-in interface, not the real program.
package com.jalvelio.agentframework.plugin.todeprecate;

import com.jalvelio.agentframework.plugin.PluginException;

import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public interface GuiPlugin {
	List<Action> getToolBarActions();

	void initGUI(JFrame parent, JToolBar toolBar, JTabbedPane tabs) throws PluginException;
}
