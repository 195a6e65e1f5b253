/*
 * JUnit 4 tests that parse the fixture executable and check what is read: headers and sections,
 * imports and exports, the resource list and its lookups, and the flag and id tables. Each test
 * parses the file itself, so none relies on another's state. Malformed input is made by corrupting
 * or truncating an in-memory copy and parsing it through RandomAccessDataByteArray.
 */
package com.belrolia.coff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrolia.coff.edata.ExportDirectory;
import com.belrolia.coff.idata.ImportDescriptor;
import com.belrolia.coff.idata.ThunkData;
import com.belrolia.coff.mt.Characteristics;
import com.belrolia.coff.mt.PEMagics;
import com.belrolia.coff.mt.SectionFlags;
import com.belrolia.coff.mt.Subsystems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/** Reading the PE32 fixture stubs/tools/dbattach.exe (.text, .rdata with imports and exports, .rsrc). */
public class PeReadTest {
	/**
	 * A relative path, so the tests must run from the folder that holds stubs.
	 */
	static final String EXE = "stubs/tools/dbattach.exe";

	@Test
	public void readsHeadersAndSectionsAndRejectsMalformedImages() throws Exception {
		PortableExecutable pe = new PeParser().readPE(EXE);
		assertEquals(IMAGE_OPTIONAL_HEADER.MAGIC_PE32, pe.peOptionalHeader.get("Magic").asLong());
		assertEquals(0x40, pe.stub.getSizeInBytes());
		assertEquals(0x3000, pe.DataDirectory[2].get("VirtualAddress").asLong());
		assertEquals(3, pe.sectionsTable.size());
		assertEquals(".rdata", pe.sectionsTable.get(1).getName());
		// The same object comes back by position and by name, so .rsrc is last, the layout
		// RsrcTools.applyRsrcChanges demands.
		assertSame(pe.sectionsTable.getLast(), pe.sectionsTable.get(".rsrc"));
		assertEquals((byte)0xC3, pe.sectionsTable.get(".text").getRawData()[0]);
		// The expected text is written with \n and converted to the platform line separator before
		// matching.
		assertTrue(pe.printSomeInfo().contains("NT EXE: true\nImage Base: 4194304\n".replace("\n", System.lineSeparator())));
		try {
			pe.sectionsTable.get(".bss");
			fail();
		} catch (ObjectNotFoundException expected) {
		}

		byte[] image = Files.readAllBytes(Paths.get(EXE));
		// Corrupting offset 0 fails the DOS header check, and offset 0x80 fails the NT signature
		// check, each with its own message.
		assertRejected(image, 0, "Wrong e_magic or e_lfanew. Malformed PE.");
		assertRejected(image, 0x80, "IMAGE_NT_SIGNATURE not found. Malformed IMAGE.");
		// Cut inside the optional header or the section table: a short read is an error, not a garbage image.
		for (int length : new int[] {300, 500}) {
			try {
				new PeParser().readPE(new RandomAccessDataByteArray(Arrays.copyOf(image, length)), false);
				fail("accepted " + length + " bytes");
			} catch (IOException expected) {
			}
		}
	}

	/**
	 * Overwrites one byte of a copy with 'X' and expects exactly this message. The AssertionError
	 * from fail is not caught, so a parse that succeeds reports which check was missed.
	 */
	private static void assertRejected(byte[] image, int offset, String message) throws Exception {
		byte[] bad = image.clone();
		bad[offset] = 'X';
		try {
			new PeParser().readPE(new RandomAccessDataByteArray(bad), false);
			fail(message);
		} catch (PEParserException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void readsImportsByNameAndOrdinalAndExportsWithForwarder() throws Exception {
		PortableExecutable pe = new PeParser().readPE(EXE, true);
		assertEquals(2, pe.importDescriptorsTable.size());
		ImportDescriptor kernel = pe.importDescriptorsTable.get(0);
		assertEquals("KERNEL32.dll", kernel.getName());
		// The original thunks hold the name and hint, and the hint 0x120 appears in decimal, as
		// 288, in the thunk's text.
		ThunkData byName = (ThunkData)kernel.getOriginalThunks().get(0);
		assertEquals("ExitProcess", byName.getName());
		assertEquals(0x120, byName.getHint());
		assertEquals("ExitProcess(288)", kernel.getThunks().get(0).toString());
		ImportDescriptor ws2 = pe.importDescriptorsTable.get(1);
		assertEquals("WS2_32.dll", ws2.getName());
		// This import is by ordinal, so it is checked through getThunkData().getOrdinal().
		assertEquals(115, ((ThunkData)ws2.getOriginalThunks().get(0)).getThunkData().getOrdinal());

		ExportDirectory exports = pe.exportsTable;
		assertEquals("Attach", exports.getNameTable()[0].getName());
		assertEquals(1, exports.getNameTable()[0].getOrdinal());
		assertEquals("Quit", exports.getNameTable()[1].getName());
		assertEquals(2, exports.getNameTable()[1].getOrdinal());
		// The first export is a plain address, and the second forwards to another module's export
		// instead.
		assertFalse(exports.getAddressTable()[0].isForwarder());
		assertEquals(0x1000, exports.getAddressTable()[0].getExportRVA());
		assertEquals("KERNEL32.ExitProcess", exports.getAddressTable()[1].getExportForwarder());
	}

	@Test
	public void listsAndFindsResources() throws Exception {
		ResourceDirectory rdir = readRsrc(new PeParser().readPE(EXE));
		ResourceItemsList items = RsrcTools.getResourceItems(rdir);
		// Items follow tree order, type then name then language, each printed as name [lang,
		// type].
		assertEquals("[1 [lang=1033, type=RT_ICON], 2 [lang=1033, type=RT_ICON], 1 [lang=1033, type=RT_STRING], "
				+ "MAINICON [lang=1033, type=RT_GROUP_ICON], 1 [lang=1033, type=RT_VERSION]]", items.toString());
		// The lookup ignores case: "mainicon" finds MAINICON.
		assertEquals("RT_GROUP_ICON", items.get("mainicon").getHumanType());
		assertEquals(0x140, items.get("1", "RT_VERSION").getData().length);
		assertArrayEquals(items.get("2", "RT_ICON").getData(),
				new ResourceDirectoryEx().getResourceData(rdir, ResTypes.RT_ICON, 2, 1033));
		try {
			items.get("1", "RT_RCDATA");
			fail();
		} catch (ObjectNotFoundException expected) {
		}
		try {
			// The same id under language 1049 is absent, so the lookup throws rather than falling
			// back to 1033.
			new ResourceDirectoryEx().getResourceData(rdir, ResTypes.RT_ICON, 2, 1049);
			fail();
		} catch (ObjectNotFoundException expected) {
		}
	}

	/**
	 * Throws ObjectNotFoundException if the image has no .rsrc section.
	 */
	static ResourceDirectory readRsrc(PortableExecutable pe) throws Exception {
		return new RsrcParser().readResourceDirectory(pe.sectionsTable.get(".rsrc"));
	}

	@Test
	public void looksUpFlagsAndIds() throws Exception {
		PortableExecutable pe = new PeParser().readPE(EXE);
		assertEquals(Arrays.asList(Characteristics.IMAGE_FILE_EXECUTABLE_IMAGE, Characteristics.IMAGE_FILE_32BIT_MACHINE),
				Arrays.asList(Characteristics.getByMask(pe.peHeader.get("Characteristics").asLong())));
		assertEquals(Arrays.asList(SectionFlags.IMAGE_SCN_CNT_INITIALIZED_DATA, SectionFlags.IMAGE_SCN_MEM_READ),
				Arrays.asList(SectionFlags.getByMask(pe.sectionsTable.getLast().getHeader().get("Characteristics").asLong())));
		// The L suffix keeps 0x80000000 positive, because as an int literal it would be negative.
		assertSame(SectionFlags.IMAGE_SCN_MEM_WRITE, SectionFlags.getById(0x80000000L));
		assertSame(SectionFlags.IMAGE_SCN_MEM_PURGEABLE, SectionFlags.getById(0x00020000));
		assertSame(Subsystems.IMAGE_SUBSYSTEM_WINDOWS_CUI, Subsystems.getById(pe.peOptionalHeader.get("Subsystem").asLong()));
		assertEquals("PE32", PEMagics.getById(0x10b).toString());
		assertEquals("RT_GROUP_ICON", ResTypes.getName(14));
		assertSame(Characteristics.IMAGE_FILE_NET_RUN_FROM_SWAP, Characteristics.getById(0x0800));
		// 0x0A02 = 0x0800 + 0x0200 + 0x0002, and the flags come back in ascending bit order.
		assertEquals(Arrays.asList(Characteristics.IMAGE_FILE_EXECUTABLE_IMAGE, Characteristics.IMAGE_FILE_DEBUG_STRIPPED,
				Characteristics.IMAGE_FILE_NET_RUN_FROM_SWAP), Arrays.asList(Characteristics.getByMask(0x0A02)));
		assertSame(Subsystems.IMAGE_SUBSYSTEM_EFI_APPLICATION, Subsystems.getById(10));
		assertSame(Subsystems.IMAGE_SUBSYSTEM_EFI_RUNTIME_DRIVER, Subsystems.getById(12));
		// Ids with no table entry must throw ObjectNotFoundException.
		lookup(() -> Subsystems.getById(4));
		lookup(() -> Subsystems.getById(16));
		lookup(() -> PEMagics.getById(0x107));
		lookup(() -> ResTypes.getName(13));
	}

	/**
	 * Lets a lambda throw the checked ObjectNotFoundException, which java.util.function.Supplier
	 * cannot.
	 */
	interface Lookup {
		Object get() throws ObjectNotFoundException;
	}

	/**
	 * Passes only if the lookup throws. A returned value fails the test and names what was found.
	 */
	private static void lookup(Lookup lookup) {
		try {
			fail("found " + lookup.get());
		} catch (ObjectNotFoundException expected) {
		}
	}
}
