package org.jalvifen.minitools.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

public class FileUtilsTest {

	@Test
	public void findsImagesAndDataOutsideAJar() throws Exception {
		assertEquals(16, FileUtils.findImage("OpenDir16.gif").getIconWidth());
		assertTrue(FileUtils.findImagePath("OpenDir16.gif").getPath().endsWith("images/OpenDir16.gif"));
		assertNull(FileUtils.findImage("missing.gif"));
		assertFalse(FileUtils.isInJar());
		InputStream data = FileUtils.findFileAsStream("sample.txt");
		assertEquals('m', data.read());
		data.close();
		assertNull(FileUtils.findFileAsStream("missing.txt"));
	}

	@Test
	public void extensionIsLowerCaseAndNeedsAName() {
		assertEquals("prj", FileUtils.getExtension(new File("Run.PRJ")));
		assertNull(FileUtils.getExtension(new File(".xls")));
		assertNull(FileUtils.getExtension(new File("data.")));
	}
}
