// Stand-in for the host backup agent's plug-in base class, not the real program.
package com.jalvelio.agentframework.plugin;

import java.util.jar.Manifest;

public abstract class AbstractPlugin {
	public AbstractPlugin(Manifest manifest, String id) {
	}

	public abstract void init() throws PluginException;

	public abstract void stop();
}
