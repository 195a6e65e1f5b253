/*
 * Calls DbAttach.extractFileVersion on two paths relative to the working directory, so the test
 * must run from the project root.
 */
package com.jalvelio.backup5.plugin.sims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvelio.backup5.plugin.sims.util.DbAttach;

import java.io.File;

import org.junit.Test;

/** The backup's version step: the FileVersion of dbattach.exe's version resource. */
public class DbAttachTest {
	@Test
	public void extractsTheFileVersionOfAPeImageOnly() {
		assertEquals("1.2.0.0", new DbAttach().extractFileVersion(new File("stubs/tools/dbattach.exe")));
		// A file that is not a PE image, such as pom.xml, must give null rather than a version.
		assertNull(new DbAttach().extractFileVersion(new File("pom.xml")));
	}
}
