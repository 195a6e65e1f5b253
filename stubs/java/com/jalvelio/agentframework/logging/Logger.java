// Stand-in for the host backup agent's backup logger, not the real program: prints each line with its level.
package com.jalvelio.agentframework.logging;

public class Logger {
	private void print(String level, String msg) {
		System.out.println(level + ": " + msg);
	}

	public void logFine(String msg) {
		print("FINE", msg);
	}

	public void logInfo(String msg) {
		print("INFO", msg);
	}

	public void logWarning(String msg) {
		print("WARNING", msg);
	}

	public void logError(String msg) {
		print("ERROR", msg);
	}

	public void logError(String msg, Throwable t) {
		print("ERROR", msg + ": " + t);
	}

	/** A line of the backup's progress log. */
	public void prlog(String msg) {
		print("PROGRESS", msg);
	}

	public void prlogErr(String msg) {
		print("PROGRESS ERROR", msg);
	}
}
