/*
 * Checks that a Record built from a cursor copies its rows and stays usable after the cursor is
 * closed. Values read back as strings and a null column stays null. An index past the end gives
 * null, and remove shifts the later rows down.
 */
package com.jalvirex.adf.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Test
	public void rowsFromCursor(){
		MatrixCursor cursor = new MatrixCursor(new String[] { "id", "name" });
		cursor.addRow(new Object[] { 1, "甲" });
		cursor.addRow(new Object[] { 2, null });
		Record record = new Record(cursor);
		cursor.close();
		assertEquals(2, record.getSize());
		assertEquals("{id=1, name=甲}", record.getRow(0).toString());
		assertNull(record.getRow(1).toMap().get("name"));
		assertNull(record.getRow(2));
		record.remove(0);
		assertEquals("2", record.getRow(0).toMap().get("id"));
	}
}
