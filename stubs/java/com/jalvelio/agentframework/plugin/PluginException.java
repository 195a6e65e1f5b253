// Stand-in for the host backup agent's plug-in exception, not the real program.
package com.jalvelio.agentframework.plugin;

public class PluginException extends Exception {
	public PluginException(AbstractPlugin plugin, String msg) {
		super(plugin.getClass().getSimpleName() + ": " + msg);
	}
}
