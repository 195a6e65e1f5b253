// Stand-in for the host backup agent's user settings, not the real program: a properties file under Files.getInstallDir().
package com.jalvelio.agentframework.settings;

import com.jalvelio.agentframework.rez.Files;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

public class UserSettings {
	private final File file = new File(Files.getInstallDir(), "usersettings.properties");
	private final Properties props = new Properties();

	public UserSettings() {
		if (file.isFile()) {
			try (Reader r = new FileReader(file)) {
				props.load(r);
			} catch (IOException e) {
				System.err.println("Could not read " + file + ": " + e.getMessage());
			}
		}
	}

	public String getString(String key) {
		return props.getProperty(key);
	}

	public String getString(String key, String def) {
		return props.getProperty(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		String v = props.getProperty(key);
		return v == null ? def : Boolean.parseBoolean(v);
	}

	public void setString(String key, String value) {
		if (value == null)
			props.remove(key);
		else
			props.setProperty(key, value);
	}

	public void setBoolean(String key, boolean value) {
		props.setProperty(key, String.valueOf(value));
	}

	public boolean containsKey(String key) {
		return props.containsKey(key);
	}

	public void remove(String key) {
		props.remove(key);
	}

	public void save() throws IOException {
		file.getParentFile().mkdirs();
		try (Writer w = new FileWriter(file)) {
			props.store(w, "Stand-in backup agent user settings");
		}
	}
}
