// Stand-in for the host backup agent's Manager, not the real program: only what the SIMS plug-in calls.
package com.jalvelio.agentframework.core;

public class Manager {
	private static final Manager instance = new Manager();
	private final CoreFactory coreFactory = new CoreFactory();

	public static Manager getInstance() {
		return instance;
	}

	public CoreFactory getCoreFactory() {
		return coreFactory;
	}
}
