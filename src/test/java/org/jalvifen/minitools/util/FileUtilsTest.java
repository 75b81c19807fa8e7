/*
 * Checks that FileUtils finds images and data files on the class path and beside a running jar,
 * and how it takes a file's extension. For the jar case a second JVM is started with a jar from
 * app/lib first on its class path; it runs this class's main, and its exit code carries the result
 * back.
 */
package org.jalvifen.minitools.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Run from a jar by findsDataBesideTheJar: exits 0 when the data file is found. */
	public static void main(String[] args) {
		// Exits 0 only if the code runs from a jar and finds the file.
		System.exit(FileUtils.isInJar() && FileUtils.findFileAsStream(args[0]) != null ? 0 : 1);
	}

	@Test
	public void findsImagesAndDataOutsideAJar() throws Exception {
		// The test class path holds images/OpenDir16.gif, 16 pixels wide.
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
	public void findsDataBesideTheJar() throws Exception {
		File lib = tmp.newFolder("app", "lib");
		// The data folder is a sibling of lib, the child's working folder.
		Files.write(tmp.newFolder("app", "data").toPath().resolve("sample.txt"), "m".getBytes());
		File jar = new File(lib, "app.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("images/OpenDir16.gif"));
		}
		// Same java.home as this JVM; output is shared with this process.
		Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				jar + File.pathSeparator + System.getProperty("java.class.path"), FileUtilsTest.class.getName(), "sample.txt")
				.directory(lib).inheritIO().start();
		assertEquals(0, java.waitFor());
	}

	@Test
	public void extensionIsLowerCaseAndNeedsAName() {
		assertEquals("prj", FileUtils.getExtension(new File("Run.PRJ")));
		// A name that is only an extension, or ends in a dot, has none.
		assertNull(FileUtils.getExtension(new File(".xls")));
		assertNull(FileUtils.getExtension(new File("data.")));
	}
}
