/*
 * Runs ReplaceMain end to end on temporary template and output folders. It checks that #{NAME}
 * placeholders in nested files are filled from environment variables, and that a single unset
 * variable stops all writing.
 */
package com.fenrito.dockertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// DOCKERTOOL_TEST_PORT=8080 and DOCKERTOOL_TEST_PW=p$1a$\x are set by surefire in pom.xml.
public class ReplaceMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both helpers use the platform default charset, which matches FileService's default-encoding
	 * writer.
	 */
	private static void write(File file, String content) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void fillsEveryFileOfTheTemplateFolder() throws Exception {
		File templates = tmp.newFolder("templates");
		File out = tmp.newFolder("out");
		write(new File(templates, "app.properties"), "port=#{DOCKERTOOL_TEST_PORT}\n");
		// A placeholder repeated on one line must be replaced each time, and the value's $ and
		// backslash must appear literally.
		write(new File(templates, "conf/db.conf"), "a=#{DOCKERTOOL_TEST_PORT}:#{DOCKERTOOL_TEST_PW}/#{DOCKERTOOL_TEST_PORT}\nkeep me\n");

		ReplaceMain.main(new String[] { templates.getPath(), out.getPath() });

		assertEquals("port=8080\n", read(new File(out, "app.properties")));
		assertEquals("a=8080:p$1a$\\x/8080\nkeep me\n", read(new File(out, "conf/db.conf")));
	}

	@Test
	public void namesUnsetVariablesAndWritesNothing() throws Exception {
		File templates = tmp.newFolder("templates");
		File out = tmp.newFolder("out");
		write(new File(templates, "app.properties"), "port=#{DOCKERTOOL_TEST_PORT}\n");
		write(new File(templates, "conf/db.conf"), "pw=#{DOCKERTOOL_TEST_UNSET}\n");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured so the missing-variable message can be asserted; the finally
		// block restores it even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			ReplaceMain.main(new String[] { templates.getPath(), out.getPath() });
		} finally {
			System.setOut(stdout);
		}

		assertTrue(printed.toString(), printed.toString().contains("未在环境变量中设置: DOCKERTOOL_TEST_UNSET的值"));
		// The resolvable app.properties must not be written either, so main must check every file
		// before writing any.
		assertEquals(0, out.list().length);
	}
}
