/*
 * Exercises the builder's command-line entry end to end: each test lays out source files under a
 * JUnit temporary folder, calls MXBuilder.main through run, and compares the written files and the
 * captured console text with exact strings. With only a path, main works from the folder layout; a
 * second argument (framework, extmodule, css) names one job. Several tests run main twice on the
 * same tree to check that a second pass, which now sees its own earlier output, gives identical
 * files. The printed field carries console output out of run even when main throws.
 */
package mx.pelnovia.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test per job, each through MXBuilder.main on folders made in a temporary folder.
 */
public class MXBuilderTest {

	/**
	 * A fresh folder is created before each test and deleted afterwards, so tests don't see each
	 * other's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File p_root, String p_path, String p_content) throws Exception {
		File file = new File(p_root, p_path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), p_content.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File p_root, String p_path) throws Exception {
		return new String(Files.readAllBytes(new File(p_root, p_path).toPath()), StandardCharsets.UTF_8);
	}

	private String printed = "";

	/**
	 * Runs main and returns what it printed; printed keeps it also when main throws.
	 */
	private String run(String... p_args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			MXBuilder.main(p_args);
		} finally {
			// Restoring System.out in finally keeps a throwing main from leaving later tests
			// printing into this buffer.
			System.setOut(out);
			printed = buffer.toString("UTF-8");
		}
		return printed;
	}

	@Test
	public void noArgumentPrintsUsage() throws Exception {
		String out = run();
		assertTrue(out.contains("Usage 1: mxbuild projectPath"));
		assertTrue(out.contains("Usage 2: mxbuild webletPath"));
		assertFalse(out.contains("FINISH"));
	}

	@Test
	public void projectUnderSurfaceBuildsAllAndAgainTheSame() throws Exception {
		// A folder named surface holds the project, so no 'face' folder is on its path.
		File project = new File(tmp.newFolder("surface"), "proj");
		File web = new File(project, "WebContent");
		write(web, "one/scripts/weblet.js", "var one = 1;");
		write(web, "group/two/scripts/weblet.js", "var two = 2;");
		write(web, "mx/scripts/framework-debug.js", "var fd = 1;");
		write(web, "mx/scripts/Other.js", "var other = 1;");
		write(web, "themes/basic/a.css", "a { color : red ; }");

		// The second pass sees the outputs of the first; equal results show they are not folded
		// back into the inputs.
		for (int i = 0; i < 2; i++) {
			run(project.getPath());
			assertEquals("var one=1;", read(web, "one/scripts/one.weblet.js"));
			assertEquals("var two=2;", read(web, "group/two/scripts/two.weblet.js"));
			assertEquals("var fd=1;var other=1;", read(web, "mx/scripts/framework.js"));
			assertEquals("var fd=1;var other=1;", read(web, "mx/scripts/framework-complete.js"));
			assertEquals("a{color:red}", read(web, "themes/basic/min.css"));
		}
		// The mx folder is expected to yield only framework files, not a weblet file named after
		// itself.
		assertFalse(new File(web, "mx/scripts/mx.weblet.js").exists());
	}

	@Test
	public void webletSortsAndMinifies() throws Exception {
		File weblet = tmp.newFolder("face", "w");
		write(weblet, "scripts/a.js", "var a = 1;");
		write(weblet, "scripts/weblet.js", "function f(p_value) { var local = p_value * 2; return local * local; }");
		write(weblet, "scripts/lib/z.js", "var z = 1;");
		write(weblet, "scripts/lib/x.js", "var x = 1;");
		write(weblet, "scripts/lib/y.js", "var y = 1;");

		run(weblet.getPath());
		// Expected order: lib files by name (x, y, z), then weblet.js, then the other scripts;
		// p_value and local both become a.
		assertEquals("var x=1;var y=1;var z=1;function f(a){a*=2;return a*a};var a=1;", read(weblet, "scripts/w.weblet.js"));
	}

	@Test
	public void frameworkKeepsPriorityAndLeavesLibOutOfComplete() throws Exception {
		File mx = tmp.newFolder("mx");
		write(mx, "scripts/Abc.js", "var abc = 1;");
		write(mx, "scripts/types/T.js", "var t = 1;");
		write(mx, "scripts/types/U.js", "var u = 1;");
		write(mx, "scripts/types/S.js", "var s = 1;");
		write(mx, "scripts/MXObject.js", "var o = 1;");
		write(mx, "scripts/framework-debug.js", "var fd = 1;");
		write(mx, "scripts/lib/jquery-mx.js", "var jq = 1;");

		run(mx.getPath(), "framework");
		// Expected order: lib/jquery-mx.js, framework-debug.js, MXObject.js, types by name (S, T,
		// U), then the remaining scripts; framework-complete.js is the same without the lib file.
		assertEquals("var jq=1;var fd=1;var o=1;var s=1;var t=1;var u=1;var abc=1;", read(mx, "scripts/framework.js"));
		assertEquals("var fd=1;var o=1;var s=1;var t=1;var u=1;var abc=1;", read(mx, "scripts/framework-complete.js"));
	}

	@Test
	public void extmoduleBuildsEachLibraryOnceAndAgainTheSame() throws Exception {
		File folder = tmp.newFolder("ext");
		write(folder, "one/scripts/a.js", "var a = 1;");
		write(folder, "one/scripts/lib/l.js", "var l = 1;");
		write(folder, "one/scripts/lib/m.js", "var m = 1;");
		write(folder, "one/scripts/lib/k.js", "var k = 1;");
		write(folder, "mx/scripts/types/U.js", "var u = 1;");
		write(folder, "mx/scripts/types/T.js", "var t = 1;");
		write(folder, "mx/scripts/types/V.js", "var v = 1;");
		write(folder, "group/two/scripts/b.js", "var b = 1;");
		write(folder, "src/s/scripts/s.js", "var s = 1;");
		write(folder, "bin/x/scripts/x.js", "var x = 1;");

		for (int i = 0; i < 2; i++) {
			run(folder.getPath(), "extmodule");
			assertEquals("var k=1;var l=1;var m=1;var a=1;", read(folder, "one/scripts/one.extmodule.js"));
			assertEquals("var t=1;var u=1;var v=1;", read(folder, "mx/scripts/mx.extmodule.js"));
			assertEquals("var b=1;", read(folder, "group/two/scripts/two.extmodule.js"));
		}
		assertFalse(new File(folder, "src/s/scripts/s.extmodule.js").exists());
		assertFalse(new File(folder, "bin/x/scripts/x.extmodule.js").exists());
	}

	@Test
	public void cssWritesOneMinPerThemeWithoutReadingItBack() throws Exception {
		File folder = tmp.newFolder("site");
		write(folder, "a/themes/basic/a.css", "a { color : red ; }");
		write(folder, "a/themes/basic/sub/b.css", "b { margin : 0px ; }");
		write(folder, "a/themes/dark/c.css", "c { color : #000000 ; }");

		for (int i = 0; i < 2; i++) {
			run(folder.getPath(), "css");
			// All files of one theme, subfolders included, go into one min.css; 0px becomes 0 and
			// #000000 becomes #000.
			assertEquals("a{color:red}b{margin:0}", read(folder, "a/themes/basic/min.css"));
			assertEquals("c{color:#000}", read(folder, "a/themes/dark/min.css"));
		}
	}

	@Test
	public void errorsAreReportedAfterFinish() throws Exception {
		// A missing path is printed as an exception message followed by FINISH, not thrown.
		String out = run(new File(tmp.getRoot(), "missing").getPath());
		assertTrue(out.contains("Exception: The source '" + new File(tmp.getRoot(), "missing") + "' is not a folder."));
		assertTrue(out.contains("FINISH"));

		File project = tmp.newFolder("bad");
		write(project, "face/broken/scripts/weblet.js", "var = ;");
		write(project, "face/good/scripts/weblet.js", "var good = 1;");
		write(project, "face/themes/basic/a.css", "a { color : red ; }");
		// One broken weblet makes main throw MXBuilderExceptions holding one exception, while the
		// good weblet is still written.
		try {
			run(project.getPath());
			fail("MXBuilderExceptions expected");
		} catch (MXBuilderExceptions mxes) {
			assertEquals(1, mxes.getExceptionCount());
		}
		// The count line must come after FINISH, which is why run keeps printed when main throws.
		assertTrue(printed.indexOf("异常数量:1") > printed.indexOf("FINISH"));
		assertTrue(printed.contains("broken" + File.separator + "scripts" + File.separator + "weblet.js"));
		assertEquals("var good=1;", read(project, "face/good/scripts/good.weblet.js"));
		// The test expects no min.css for the theme in this failed run.
		assertFalse(new File(project, "face/themes/basic/min.css").exists());
	}
}
