/*
 * Tests MemberCache key handling and typed reads, file caching of Record objects, and
 * DataDictionary lookups together with its JSON-like toString. Keys match regardless of case, and
 * the orderly cache keeps insertion order with upper-cased keys.
 */
package com.jalvirex.adf.core.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvirex.adf.database.Record;
import com.jalvirex.adf.database.Row;
import com.jalvirex.android.app_engine.impl.DiskCacheImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

	@Test
	public void memberCacheKeysAndTypedReads(){
		MemberCache cache = DataCache.getInstance().getCache();
		cache.clearCache();
		cache.addCacheItem("count", "12");
		cache.addCacheItem("price", "1.5");
		cache.addCacheItem("word", "abc");
		cache.addCacheItem("blank", " ");
		// Lookups ignore key case. A non-numeric value reads as 0, a missing string as an empty
		// string, and a blank value returns the given default.
		assertEquals(12, cache.getIntegerCacheItem("COUNT"));
		assertEquals(0, cache.getIntegerCacheItem("word"));
		assertEquals(1.5, cache.getDoubleCacheItem("Price"), 0);
		assertEquals("", cache.getStringCacheItem("none"));
		assertEquals("dflt", cache.getCacheItem("blank", "dflt"));
		assertEquals("abc", cache.getCacheItem("WORD", "dflt"));
		cache.remove("word");
		assertEquals(3, cache.size());

		MemberCache orderly = DataCache.getInstance().getOrderlyCache();
		orderly.clearCache();
		for(String k : new String[] { "z", "a", "m" }){
			orderly.addCacheItem(k, k);
		}
		// The order z, a, m survives as Z, A, M, so this cache keeps insertion order rather than
		// sorting, and stores keys in upper case.
		assertEquals("[Z, A, M]", new ArrayList(orderly.keySet()).toString());
		cache.addCaches(orderly);
		assertEquals("m", cache.getCacheItem("m"));
		// Entries from a plain Map merge too, and the mixed-case key is found by its lower-case
		// form.
		cache.addCaches(Map.of("Mixed", "v"));
		assertEquals("v", cache.getCacheItem("mixed"));
	}

	@Test
	public void fileCacheKeepsRecords(){
		Context context = RuntimeEnvironment.getApplication();
		Record record = new Record();
		Row row = new Row();
		row.addParameter("code", "600000");
		record.addRow(row);
		new MemberCache().addFileCacheItem(context, "rec", record);
		// A fresh MemberCache reads it, so the record comes back from the file rather than from
		// memory.
		Record back = (Record) new MemberCache().getFileCacheItem(context, "rec");
		assertEquals("600000", back.getRow(0).toMap().get("code"));
		assertNull(new MemberCache().getFileCacheItem(context, "absent"));
		// 读写之后文件都已关闭
		int open = new File("/proc/self/fd").list().length;
		for(int i = 0; i < 20; i++){
			new MemberCache().addFileCacheItem(context, "rec", record);
			new MemberCache().getFileCacheItem(context, "rec");
			new DiskCacheImpl(context).addCacheFileItem("rec", record);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void dictionaryEntriesAndJson(){
		DataDictionary dict = DataCache.getInstance().getDataDictionary();
		dict.clearDictionary();
		OptionEntity male = new OptionEntity("0", "男");
		dict.addDictionary("sex", new OptionEntity[] { male, new OptionEntity("1", "女\"") });
		// The exact stored object comes back, with the map name matched regardless of case; an
		// unknown name gives null.
		assertSame(male, dict.getData("Sex", 0));
		assertNull(dict.getData("unknown", 0));
		assertArrayEquals(new String[] { "SEX" }, dict.getMapNames());
		// The expected text has trailing commas after the last item and after the last list, the
		// upper-cased map name, and the inner quote escaped.
		assertEquals("{\"SEX\":[{\"value\":\"0\",\"text\":\"男\"},{\"value\":\"1\",\"text\":\"女\\\"\"},],}", dict.toString());
	}
}
