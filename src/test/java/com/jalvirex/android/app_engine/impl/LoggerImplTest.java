/*
 * Checks LoggerImpl's static output settings: console output through android Log at the configured
 * level, file output written on the calling thread, both, and closed. It also checks that the
 * app's logger setup gives its log file to the module logger obtained through IID_ILogger. Output
 * type and file are static, so @After sets console output and clears the file for the next test.
 */
package com.jalvirex.android.app_engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.ILogger;
import com.jalvirex.testsupport.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoggerImplTest {

	@After
	public void restore(){
		LoggerImpl.setOutputType(LoggerImpl.LOG_CONSOLE);
		// Clearing the file stops later tests writing into this test's log.
		LoggerImpl.initOutputFile(null);
	}

	private static List<ShadowLog.LogItem> logs(){
		return ShadowLog.getLogsForTag(LoggerImpl.TAG);
	}

	@Test
	public void consoleFileAllAndClose() throws Exception{
		LoggerImpl logger = new LoggerImpl();
		logger.info(LoggerImplTest.class, "console");
		ShadowLog.LogItem item = logs().get(logs().size() - 1);
		assertEquals(LoggerImplTest.class.getName() + "@console", item.msg);
		assertEquals(Log.DEBUG, item.type);// 配置的 DEBUG 级别

		// 未指定文件时只报告错误
		LoggerImpl.setOutputType(LoggerImpl.LOG_FILE);
		// File output with no file set writes nothing; an ERROR entry is logged to the console
		// instead.
		logger.info("lost");
		assertEquals(Log.ERROR, logs().get(logs().size() - 1).type);

		File file = new File(TestApp.app().getFilesDir(), "impl.log");
		// Unlike Logger, this takes a File object, not a path.
		LoggerImpl.initOutputFile(file);
		int before = logs().size();
		// With file-only output the console gets no entry.
		logger.info(LoggerImplTest.class, "to file", new IllegalStateException("boom"));
		assertEquals(before, logs().size());
		// Read at once, with no wait, because the write finishes before info returns; the entry
		// holds timestamp, class@text and the throwable text, and ends in CRLF.
		String text = read(file);
		assertTrue(text, text.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] " + LoggerImplTest.class.getName()
					+ "@to filejava.lang.IllegalStateException: boom(?s).*\r\n"));

		LoggerImpl.setOutputType(LoggerImpl.LOG_ALL);
		logger.info("both");
		// LOG_ALL appends to the same file and also logs to the console; no class gives "@both".
		assertTrue(read(file).endsWith("] @both\r\n"));
		assertEquals("@both", logs().get(logs().size() - 1).msg);

		// Closed output writes to neither console nor file.
		LoggerImpl.setOutputType(LoggerImpl.LOG_CLOSE);
		before = logs().size();
		logger.info("closed");
		assertEquals(before, logs().size());
		assertTrue(!read(file).contains("closed"));
	}

	/** 配置为LOG.FILE时应用建立的日志文件也交给模块的日志（IID_ILogger） */
	@Test
	public void moduleLoggerWritesToAppLogFile() throws Exception{
		// The app log file lives on external storage, so storage must read as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reads the static config sections reflectively and sets the logger section to file
		// output.
		HashMap<String, HashMap<String, String>> config = ReflectionHelpers.getStaticField(ConfigStore.class, "sSections");
		config.get("logger").put("LOG_OUTPUT", "LOG.FILE");
		// Reruns the app's private initLogger so it reads the changed config.
		ReflectionHelpers.callInstanceMethod(TestApp.app(), "initLogger");
		LoggerImpl.setOutputType(LoggerImpl.LOG_FILE);
		ILogger logger = (ILogger) TestApp.app().getAppContext().queryInterface(TestApp.app(), IID.IID_ILogger);
		logger.info("module");
		// The app log sits at jalvirex/app.log under external storage, and the module logger's
		// entry ends it.
		assertTrue(read(new File(Environment.getExternalStorageDirectory(), "jalvirex/app.log")).endsWith("] @module\r\n"));
	}

	/**
	 * Throws instead of returning "", so a missing file fails the test.
	 */
	static String read(File f) throws Exception{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
