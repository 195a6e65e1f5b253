package com.jalvelio.backup5.plugin.sims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.jalvelio.agentframework.core.Manager;
import com.jalvelio.agentframework.settings.UserSettings;
import com.jalvelio.backup5.plugin.sims.module.BasicSettings;
import com.jalvelio.backup5.plugin.sims.module.Module;
import com.jalvelio.backup5.plugin.sims.util.SimsUtil;

import org.junit.Test;

/** Stored passwords, legacy hex-obfuscated ones rewritten encrypted with the module's key. */
public class PasswordsTest {
	private final UserSettings settings = Manager.getInstance().getCoreFactory().getUserSettings();

	@Test
	public void legacyPasswordIsRewrittenEncrypted() {
		settings.setString("sims.password", SimsUtil.obfuscatePassword("s3cret"));
		BasicSettings sims = Module.SIMS.getSettings();
		sims.getBackupSettings();
		assertEquals("s3cret", sims.password);
		// Reading the settings also writes them: the legacy key must be gone after
		// getBackupSettings.
		assertFalse(settings.containsKey("sims.password"));
		assertEquals("s3cret", SimsUtil.decrypt(settings.getString("sims.password.enc"), "SIMS"));
	}

	@Test
	public void passwordsRoundTripEncryptedPerModule() {
		for (Module module : Module.values()) {
			// The module name makes each password different, and the é checks that non-ASCII text
			// survives encryption.
			String password = "pw-" + module + "-\u00e9";
			BasicSettings s = module.getSettings();
			s.password = password;
			s.setBackupSettings();
			String stored = settings.getString(module.getSettingPrefix() + ".password.enc");
			assertNotEquals(password, stored);
			assertEquals(password, SimsUtil.decrypt(stored, module.name()));
			// Cleared so the value checked below can only come from the stored setting.
			s.password = null;
			s.getBackupSettings();
			assertEquals(password, s.password);
		}
	}

	@Test
	public void restorePasswordKeys() {
		settings.setString("fms.restore.password", SimsUtil.obfuscatePassword("old"));
		BasicSettings fms = Module.FMS.getSettings();
		fms.getRestoreSettings();
		assertEquals("old", fms.password);
		fms.password = "new";
		fms.setRestoreSettings();
		assertFalse(settings.containsKey("fms.restore.password"));
		fms.password = null;
		fms.getRestoreSettings();
		assertEquals("new", fms.password);
		assertEquals("new", SimsUtil.decrypt(settings.getString("fms.restore.password.enc"), "FMS"));
	}
}
