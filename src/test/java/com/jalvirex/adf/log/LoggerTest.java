/*
 * Exercises the static Logger through each output type: console output through android Log, read
 * back from Robolectric's ShadowLog under Logger.TAG; file output; both; and closed. The output
 * type is global static state, so @After puts it back to console for other tests. File writes
 * happen off the calling thread, so the test polls the file instead of reading it straight away.
 */
package com.jalvirex.adf.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.jalvirex.testsupport.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@After
	public void restore(){
		Logger.setOutputType(Logger.LOG_CONSOLE);
	}

	private static List<ShadowLog.LogItem> logs(){
		return ShadowLog.getLogsForTag(Logger.TAG);
	}

	@Test
	public void consoleFileAllAndClose() throws Exception{
		// 配置文件中的 LOG.CONSOLE
		Logger.info(LoggerTest.class, "console");
		// Entries read "class name@text"; only the last entry is checked because earlier code may
		// already have logged under the same tag.
		ShadowLog.LogItem item = logs().get(logs().size() - 1);
		assertEquals(LoggerTest.class.getName() + "@console", item.msg);
		assertEquals(Log.INFO, item.type);
		// d/w/e按各自的级别写出
		Logger.e("e");
		// The last four entries must come out as ERROR, WARN, DEBUG, INFO, in the order they were
		// logged.
		Logger.w("w");
		Logger.d("d");
		Logger.info("i");
		List<ShadowLog.LogItem> all = logs();
		assertEquals(Log.ERROR + " " + Log.WARN + " " + Log.DEBUG + " " + Log.INFO, all.get(all.size() - 4).type + " " + all.get(all.size() - 3).type
				+ " " + all.get(all.size() - 2).type + " " + all.get(all.size() - 1).type);

		File file = new File(TestApp.app().getFilesDir(), "logger.log");
		// File output is switched on before the path is given; the empty path on the next line
		// leaves logger.log in use.
		Logger.setOutputType(Logger.LOG_FILE);
		Logger.initOutputFile(file.getPath());
		Logger.initOutputFile("");// 空路径被忽略
		int before = logs().size();
		Logger.info(LoggerTest.class, "to file");
		Logger.info((Class) null, "no class", new IllegalStateException("boom"));
		// Waits until the second entry, which holds "boom", has been written.
		TestApp.await(() -> file.exists() && read(file).contains("boom"));
		assertEquals(before, logs().size());
		// Entries end in CRLF after a bracketed timestamp; a null class leaves nothing before "@",
		// and with no throwable the text is followed by "exception is null".
		String[] lines = read(file).split("\r\n");
		assertTrue(lines[0], lines[0].matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] " + LoggerTest.class.getName() + "@to fileexception is null"));
		assertTrue(lines[1], lines[1].matches("(?s)\\[.{19}\\] @no classjava.lang.IllegalStateException: boom.*"));

		Logger.setOutputType(Logger.LOG_ALL);
		Logger.info("both");
		TestApp.await(() -> read(file).contains("@both"));
		assertEquals("@both", logs().get(logs().size() - 1).msg);

		Logger.setOutputType(Logger.LOG_CLOSE);
		before = logs().size();
		Logger.e("closed");
		// The pause gives a pending write time to appear before checking that nothing was logged.
		Thread.sleep(100);
		assertEquals(before, logs().size());
		assertTrue(!read(file).contains("closed"));
	}

	/**
	 * Returns "" on any error, for example before the file exists, so the await conditions keep
	 * polling instead of failing.
	 */
	static String read(File f){
		try{
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		}catch(Exception e){
			return "";
		}
	}
}
