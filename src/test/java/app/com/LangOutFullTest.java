package app.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.pellavio.ChildJvm;

public class LangOutFullTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run(File app, String main, String... args) throws Exception {
		try (ChildJvm p = new ChildJvm(app, main, args)) {
			assertEquals(0, p.awaitExit(30000));
			return p.output();
		}
	}

	/** The install tools, then the language file read back as the next start does. */
	@Test(timeout = 60000)
	public void installToolsWriteVersionLangSetAndLangFiles() throws Exception {
		File app = ChildJvm.appDir(tmp.newFolder("app"));
		assertEquals("SMDP-BROWSERCLIENT-4.1.2-1", run(app, "app.evmevex.instools.GetCurrentVersion"));
		run(app, "app.evmevex.instools.SetCurrentLang", "en");
		assertEquals("en", FileUtils.readFileToString(new File(app, "conf/lang.set"), StandardCharsets.UTF_8));
		assertEquals("en", run(app, "app.evmevex.instools.SetCurrentLang"));
		run(app, "app.com.LangOut");
		assertTrue(new File(app, "resourcess/lang_pl.xml").isFile());
		assertFalse(new File(app, "resourcess/lang_en.xml").exists());
		run(app, "app.com.LangOutFull");
		File en = new File(app, "resourcess/lang_en.xml");
		String xml = FileUtils.readFileToString(en, StandardCharsets.UTF_8);
		assertTrue(xml.contains("<string>app_polski</string>"));
		FileUtils.writeStringToFile(en, xml.replace("<string>Polski</string>", "<string>Polish</string>"), StandardCharsets.UTF_8);

		String polski = Lang.polski;
		try {
			InstanceWebApp web = new InstanceWebApp();
			web.currentAppDir = app.getAbsolutePath();
			assertEquals("en", web.getLangFromConf(web.currentAppDir));
			web.loadLang();
			assertEquals("Polish", Lang.polski);
			assertEquals("Polish", LangComp.langmap.get("pl"));
		} finally {
			Lang.polski = polski;
			LangComp.load();
		}
	}
}
