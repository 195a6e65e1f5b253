// Stand-in for the host backup agent's backup processor, not the real program: a logger and the stats' exception and warning keys.
package com.jalvelio.agentframework.backup;

import com.jalvelio.agentframework.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class BackupProcessor {
	private final Logger logger = new Logger();
	private final BackupStats stats = new BackupStats();

	public Logger getLogger() {
		return logger;
	}

	public BackupStats getBackupStats() {
		return stats;
	}

	public static class BackupStats {
		public final BackupAnalysis backupAnalysis = new BackupAnalysis();

		@Override
		public String toString() {
			return "exceptions=" + backupAnalysis.exceptions + " warnings=" + backupAnalysis.warnings;
		}
	}

	public static class BackupAnalysis {
		public final List<String> exceptions = new ArrayList<String>();
		public final List<String> warnings = new ArrayList<String>();

		public void addException(String key) {
			exceptions.add(key);
		}

		public void addWarning(String key) {
			warnings.add(key);
		}
	}
}
