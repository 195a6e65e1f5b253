// Stand-in for the host backup agent's resource locations, not the real program.
package com.jalvelio.agentframework.rez;

import java.io.File;

public class Files {
	/** The system property agent.install.dir, else ./target/agent. */
	public static File getInstallDir() {
		return new File(System.getProperty("agent.install.dir", "target/agent")).getAbsoluteFile();
	}
}
