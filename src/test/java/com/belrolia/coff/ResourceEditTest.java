/*
 * JUnit 4 tests that change resources and write images, each inside its own TemporaryFolder. The
 * first runs PeParser.main in a separate JVM and parses the output with the readers PeReadTest
 * uses. The others edit a parsed tree and apply it through RsrcTools.applyRsrcChanges and
 * PeWriter, build a string block in memory, and decode icons before writing one back as an .ico
 * file.
 */
package com.belrolia.coff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrolia.coff.rticon.GrpIcoDirectory;
import com.belrolia.coff.rticon.IcoDirectory;
import com.belrolia.coff.rticon.IcoEntry;
import com.belrolia.coff.rticon.IconReader;
import com.belrolia.coff.rticon.IconVirtualManager;
import com.belrolia.coff.rticon.IconWriter;
import com.belrolia.coff.rtstring.StringBlockParser;
import com.belrolia.coff.rtstring.StringDirectory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selnotor.alexander.ICONIMAGE;
import selnotor.alexander.IcoIcon;

/** Editing .rsrc, writing the image, string blocks and icons. */
public class ResourceEditTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** From its start: PeParser.main run in a folder holding paste.ico (two images) under the name its code gives. */
	@Test
	public void peParserMainAddsResourcesAndWritesAChecksummedImage() throws Exception {
		File out = new File(tmp.getRoot(), "out.exe");
		// A larger out.exe left from an earlier run is replaced whole.
		Files.write(out.toPath(), new byte[91648]);
		// The copy's name must match the path string PeParser.main opens, trailing space included,
		// relative to the child's working directory.
		Files.copy(new File("stubs/tools/paste.ico").toPath(), new File(tmp.getRoot(), "D:\\Vendor\\JEXECreator\\Src\\Register\\paste.ico ").toPath());
		// The child JVM reuses this process's java binary and class path and runs in the temporary
		// folder, so relative names resolve there. Its arguments are the input and output
		// executables.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				PeParser.class.getName(), new File("stubs/tools/dbattach.exe").getAbsolutePath(), out.getPath()).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot
		// block the child. The log then serves as the assertion messages.
		String log = new String(p.getInputStream().readAllBytes());
		assertEquals(log, 0, p.waitFor());

		PortableExecutable pe = new PeParser().readPE(out.getPath());
		Section last = pe.sectionsTable.getLast();
		// Nothing of the longer leftover file may remain past the last section's raw data.
		assertEquals(last.getPointerToRawData() + last.getHeader().get("SizeOfRawData").asLong(), out.length());
		ResourceItemsList items = RsrcTools.getResourceItems(PeReadTest.readRsrc(pe));
		assertEquals(log, 32, items.get("1001", "RT_RCDATA").getData().length);
		ResourceItem strings = items.get("2", "RT_STRING");
		// Block 2 holds ids 16 to 31, so string 17 is in its second slot.
		assertEquals(1049, strings.getLang());
		assertTrue(new StringResourceItem(strings).toString().contains(" 17=Test тест\n"));
		GrpIcoDirectory grp = IconReader.readGrpIcoDirectory(new RandomAccessDataByteArray(items.get("100", "RT_GROUP_ICON").getData()));
		// Group entries point at RT_ICON ids: entry 1 names 101, the resource compared with the
		// .ico's second image below.
		assertEquals(101, grp.getEntry(1).getEntry().get("nID").asLong());
		IcoDirectory ico = IconReader.readIco(new File("stubs/tools/paste.ico"));
		assertArrayEquals(ico.getEntry(1).getData(), items.get("101", "RT_ICON").getData());
		assertEquals(32, new IconVirtualManager(items).getByName("101").getIco().getIconWidth());
		// A directory holding a named and an id entry keeps the named one first, as NumberOfNamedEntries says.
		ResourceDirectory groups = (ResourceDirectory)PeReadTest.readRsrc(pe).getEntryById(ResTypes.RT_GROUP_ICON).getChild();
		assertTrue(groups.getEntry(0).isStringName());
		// Named entries sort ascending, ahead of the ids; a new directory is stamped in seconds since 1970.
		ResourceDirectory dir = new ResourceDirectory(new IMAGE_RESOURCE_DIRECTORY(3, 0));
		for (String name : new String[] {"BETA", "GAMMA", "ALPHA"}) {
			IMAGE_RESOURCE_DIR_STRING_U dirString = new IMAGE_RESOURCE_DIR_STRING_U();
			dirString.get("NameString").setRawData(name.getBytes("UTF-16LE"));
			// The high bit 0x80000000 marks a string name, and the name itself comes from the dir
			// string set next.
			ResourceDirectoryEntry entry = new ResourceDirectoryEntry(new IMAGE_RESOURCE_DIRECTORY_ENTRY(0x80000000L, 0), null);
			entry.setDirString(dirString);
			dir.addEntry(entry);
		}
		dir.addIdEntry(new ResourceDirectoryEntry(new IMAGE_RESOURCE_DIRECTORY_ENTRY(5, 0), null));
		StringBuilder order = new StringBuilder();
		for (Object entry : dir.getEntries()) {
			order.append(((ResourceDirectoryEntry)entry).getRealNameAsString()).append(' ');
		}
		assertEquals("ALPHA BETA GAMMA 5 ", order.toString());
		// A 60-second tolerance covers the time between building the directory and this check.
		assertEquals(System.currentTimeMillis() / 1000, dir.getDir().get("TimeDateStamp").asLong(), 60);

		// The CheckSum field is skipped, as the loader does; the fixture's own sum was made outside this library.
		long checksumOffset = pe.dos.get("e_lfanew").asLong() + 4 + 20 + 64;
		long written = pe.peOptionalHeader.get("CheckSum").asLong();
		// The sum over the written file, skipping CheckSum, must equal the stored value. With -1
		// nothing is skipped, so the stored bytes change the sum.
		assertEquals(written, PeWriter.getCheckSum(out, checksumOffset, null));
		assertNotEquals(written, PeWriter.getCheckSum(out, -1, null));
		File fixture = new File(PeReadTest.EXE);
		// The same computation must reproduce the fixture's stored CheckSum.
		assertEquals(new PeParser().readPE(fixture.getPath()).peOptionalHeader.get("CheckSum").asLong(),
				PeWriter.getCheckSum(fixture, checksumOffset, null));
		// An odd trailing byte counts as a word of its own: 0x0201 + 0x0003 + 3 bytes.
		assertEquals(0x0207, PeWriter.getCheckSum(new RandomAccessDataByteArray(new byte[] {1, 2, 3}), -1, null));
	}

	@Test
	public void updateResourceAddsALanguageAndReplacesOnlyWhenAsked() throws Exception {
		PortableExecutable pe = new PeParser().readPE(PeReadTest.EXE);
		Section rsrc = pe.sectionsTable.get(".rsrc");
		ResourceDirectory rdir = new RsrcParser().readResourceDirectory(rsrc);
		// Language 1049 is new under RT_VERSION id 1, so this adds it beside 1033.
		ResourceDirectoryEx.updateResource(rdir, ResTypes.RT_VERSION, 1, 1049, new byte[] {1, 2, 3});
		try {
			// Without the flag, a second call for the same type, id and language throws
			// IllegalArgumentException.
			ResourceDirectoryEx.updateResource(rdir, ResTypes.RT_VERSION, 1, 1049, new byte[] {4});
			fail();
		} catch (IllegalArgumentException expected) {
		}
		ResourceDirectoryEx.updateResource(rdir, ResTypes.RT_VERSION, 1, 1049, new byte[] {4}, true);
		// Serialises the edited tree into the section and updates the header sizes before PeWriter
		// writes.
		RsrcTools.applyRsrcChanges(pe, rsrc, rdir);
		File out = tmp.newFile("lang.exe");
		new PeWriter().write(pe, out);

		PortableExecutable written = new PeParser().readPE(out.getPath());
		// The image ends where the grown .rsrc, aligned on its own, ends.
		Section last = written.sectionsTable.getLast();
		// Any slack left in applyRsrcChanges' SizeOfImage delta would break this equality.
		assertEquals(last.getHeader().get("VirtualAddress").asLong() + Padding.getPaddedSize(last.getHeader().get("VirtualSize").asLong(),
				written.peOptionalHeader.get("SectionAlignment").asLong()), written.peOptionalHeader.get("SizeOfImage").asLong());
		ResourceDirectory back = PeReadTest.readRsrc(written);
		assertArrayEquals(new byte[] {4}, new ResourceDirectoryEx().getResourceData(back, ResTypes.RT_VERSION, 1, 1049));
		// The original 0x140-byte 1033 data survives beside the new language.
		assertEquals(0x140, new ResourceDirectoryEx().getResourceData(back, ResTypes.RT_VERSION, 1, 1033).length);
	}

	@Test
	public void stringBlockReadsBackWithGlobalIds() throws Exception {
		StringDirectory block = new StringDirectory();
		// Slots 0 and 15 are the first and last of a block's 16, and slot 16 is refused below.
		block.setString(0, "первая");
		block.setString(15, "last");
		// A block named "3" holds ids (3-1)*16 + slot, so slot 0 prints as 32 and slot 15 as 47.
		StringResourceItem item = new StringResourceItem(new SimpleResourceItem("6", 1049, "3", block.getRawData()));
		assertTrue(item.toString(), item.toString().endsWith("\n 32=первая\n 47=last\n</pre>"));
		// The inverse: 47 / 16 + 1 = 3 and 47 % 16 = 15.
		assertEquals(3, StringBlockParser.indexOfBlock(47));
		assertEquals(15, StringBlockParser.indexInBlock(47));
		try {
			block.setString(16, "out of block");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void iconsAreGroupedDecodedAndWrittenAsIco() throws Exception {
		ResourceItemsList items = RsrcTools.getResourceItems(PeReadTest.readRsrc(new PeParser().readPE(PeReadTest.EXE)));
		IconVirtualManager icons = new IconVirtualManager(items);
		IconResourceItem first = icons.getByName("1");
		// 16x16, 4 bits: red top half, blue bottom half, the top-left pixel masked out by the AND bitmap.
		BufferedImage img = paint(first.getIco());
		// Alpha is 0 where the AND mask is set, while the colours checked below are opaque.
		assertEquals(0, img.getRGB(0, 0) >>> 24);
		assertEquals(0xFFFF0000, img.getRGB(5, 2));
		assertEquals(0xFF0000FF, img.getRGB(5, 12));
		// The AND mask is described as monochrome whatever the colour image's depth.
		assertEquals(1, new ICONIMAGE(first.getData()).getBmiInfoMask().getBITMAPINFOHEADER().get("biBitCount").asLong());
		IcoIcon second = icons.getByName("2").getIco();
		assertEquals(8, second.getIconHeight());
		assertEquals(0xFF00FF00, paint(second).getRGB(7, 7));
		try {
			icons.getByName("9");
			fail();
		} catch (ObjectNotFoundException expected) {
		}

		GrpIcoDirectory grp = IconReader.readGrpIcoDirectory(new RandomAccessDataByteArray(items.get("MAINICON").getData()));
		// Rebuilds an .ico entry from the MAINICON group's first entry and icon 1's bytes.
		IcoEntry entry = IconReader.createIcoEntry(grp.getEntry(0).getEntry(), first.getData());
		ByteBufferOutputStream buf = new ByteBufferOutputStream(0);
		IconWriter.writeIco(entry, buf);
		File ico = tmp.newFile("first.ico");
		Files.write(ico.toPath(), buf.getData());
		// Reading the file back checks the round trip: one entry, a bWidth of 16, and image bytes
		// unchanged.
		IcoDirectory back = IconReader.readIco(ico);
		assertEquals(1, back.getEntriesCount());
		assertEquals(16, back.getEntry(0).getEntry().get("bWidth").asLong());
		assertArrayEquals(first.getData(), back.getEntry(0).getData());
	}

	/**
	 * Paints onto a fresh ARGB image so single pixels can be read with getRGB, alpha included.
	 */
	private static BufferedImage paint(IcoIcon icon) {
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, img.getGraphics(), 0, 0);
		return img;
	}
}
