// Stand-in for the host backup agent's plug-in load context, not the real program.
package com.jalvelio.agentframework.plugin;

import com.jalvelio.agentframework.core.Manager;

import java.util.jar.Manifest;

public class PluginLoadContext {
	private final Manifest manifest;
	private final String pluginJarFullPath;
	private final Manager apiManager;

	public PluginLoadContext(Manifest manifest, String pluginJarFullPath, Manager apiManager) {
		this.manifest = manifest;
		this.pluginJarFullPath = pluginJarFullPath;
		this.apiManager = apiManager;
	}

	public Manifest getManifest() {
		return manifest;
	}

	public String getPluginJarFullPath() {
		return pluginJarFullPath;
	}

	public Manager getApiManager() {
		return apiManager;
	}
}
