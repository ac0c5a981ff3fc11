/*
 * Checks the static helpers in DateUtils, ArrayUtils, DigestUtils and AppUtils with fixed
 * input/output pairs, including unrecognised formats, wrap-around, empty arrays and null.
 */
package com.jalvirex.android.app_engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void dateUtilsDetectFormats(){
		// A single-digit month and day are still recognised and zero-padded on output, so 2024-1-5
		// becomes 2024/01/05.
		assertEquals("2024/01/05", DateUtils.formatDateTime("2024-1-5", DateUtils.DATE_FORMAT_SPLIT_BY_BACKSLASH));
		assertEquals("20240105 08:09:10", DateUtils.formatDateTime("20240105080910", DateUtils.DATE__WITHOUT_SPLIT_TIME_SPLIT_BY_COLON));
		// An input that matches no known pattern comes back unchanged, even though a target format
		// is given.
		assertEquals("5 Jan", DateUtils.formatDateTime("5 Jan", "yyyy"));// 未识别的格式原样返回
		// True because the first value is one second later than the second, which has no time
		// part; the next case shows that equal dates give false.
		assertTrue(DateUtils.compare("2024/01/05 00:00:01", "2024-01-05"));
		assertFalse(DateUtils.compare("2024-01-05", "20240105"));
		// 未识别的格式（时间不带秒）：不比较，毫秒数为0
		assertFalse(DateUtils.compare("2024-01-05 08:09", "2024-01-05"));
		// A time without seconds is not recognised, so it converts to 0 ms; that is also why the
		// compare above is false.
		assertEquals(0, DateUtils.getMillisecondByDate("2024-01-05 08:09"));
		// Today is computed at run time so the test passes on any day: a future date gives today,
		// and a past date comes back as given.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today, DateUtils.isAfterToday("2999/01/01"));
		assertEquals("2000/01/01", DateUtils.isAfterToday("2000/01/01"));
		// 61000 ms ago exceeds the limit of 60, while the current time does not.
		assertTrue(DateUtils.isExceed(new Date(System.currentTimeMillis() - 61000), 60));
		assertFalse(DateUtils.isExceed(new Date(), 60));
	}

	@Test
	public void arrayUtilsNeighbours(){
		int[] a = { 5, 7, 9 };
		// The element after 5 is 7; after the last element the fallback -1 is returned, unless the
		// last argument is true, in which case it wraps to the first element.
		assertEquals(7, ArrayUtils.getNext(a, 5, -1, false));
		assertEquals(-1, ArrayUtils.getNext(a, 9, -1, false));
		assertEquals(5, ArrayUtils.getNext(a, 9, -1, true));
		// With wrap, the element before the first is the last; a value not in the array gives the
		// fallback.
		assertEquals(9, ArrayUtils.getLast(a, 5, -1, true));
		assertEquals(-1, ArrayUtils.getLast(a, 4, -1, true));
		assertEquals(1L, ArrayUtils.getLast(new long[] { 1, 2 }, 2L, 0L, false));
		// The Object overload returns null for an empty array.
		assertNull(ArrayUtils.getNext(new Object[0], "x", false));
		try{
			// An empty int array throws IllegalArgumentException; the AssertionError fails the
			// test if nothing is thrown.
			ArrayUtils.getLast(new int[0], 1, 0, true);
			throw new AssertionError();
		}catch(IllegalArgumentException expected){
		}
	}

	@Test
	public void md5AndAppInfo(){
		// Expects the lowercase hex digest; null input gives null rather than an exception.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5("abc"));
		assertNull(DigestUtils.md5(null));

		Context context = RuntimeEnvironment.getApplication();
		assertEquals("示例商城", AppUtils.getAppName(context));
		assertEquals(1, AppUtils.getVersion(context));
		// The current process name matches the package name under Robolectric, so only that name
		// is accepted.
		assertTrue(AppUtils.isNamedProcess(context, context.getPackageName()));
		assertFalse(AppUtils.isNamedProcess(context, "other"));
		assertFalse(AppUtils.isServiceRunning(context, "x.Service"));
	}
}
