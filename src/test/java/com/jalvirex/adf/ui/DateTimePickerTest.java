/*
 * Drives DateTimePicker: child 1 holds five columns (year, month, day, hour, minute), each with
 * radio buttons tagged by their value text, and clicking a button rewrites calTitle.
 */
package com.jalvirex.adf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

	/** 五列各点选一个值，标题随之显示所选的值 */
	@Test
	public void checkingEachColumnUpdatesTitle() {
		DateTimePicker picker = new DateTimePicker(RuntimeEnvironment.getApplication());
		ViewGroup calendar = (ViewGroup) picker.getChildAt(1);
		assertEquals(5, calendar.getChildCount());
		String[] values = {"2000", "07", "15", "08", "30"};
		for (int i = 0; i < values.length; i++) {
			// Each column keeps its radio buttons inside the first child of its wrapper.
			ViewGroup column = (ViewGroup) ((ViewGroup) calendar.getChildAt(i)).getChildAt(0);
			((RadioButton) column.findViewWithTag(values[i])).performClick();
			// Splitting the title on runs of dashes, spaces and colons gives the five fields in
			// column order, so field i must equal the value just clicked; "2000-07-15    08:30"
			// splits into 2000, 07, 15, 08, 30.
			assertEquals(values[i], picker.calTitle.getText().toString().split("[- :]+")[i]);
		}
		assertEquals("2000-07-15    08:30", picker.calTitle.getText().toString());
	}

	/** 从布局文件生成（带属性的构造函数）时同样有今天的标题和五列 */
	@Test
	public void inflatedPickerShowsTodayAndColumns() {
		// An empty attribute set takes the constructor used for layout inflation.
		DateTimePicker picker = new DateTimePicker(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		assertEquals(5, ((ViewGroup) picker.getChildAt(1)).getChildCount());
		assertTrue(picker.calTitle.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}
}
