/*
 * Exercises the FileCacheManager singleton against the app cache directory. It loads, creates a
 * key, appends values, reloads from disk, deletes one entry, then clears one key and finally all
 * of them. Each key is backed by a loc_<key> file under getCacheDir, and the last checks confirm
 * those files are gone.
 */
package com.evrebex.tv.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FileCacheManagerTest {

    @Test
    public void createListDeleteAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        FileCacheManager cache = FileCacheManager.getInstance();
        cache.loadCache(context);

        assertTrue(cache.create("news"));
        // Creating a key that already exists returns false.
        assertFalse(cache.create("news"));
        cache.put("news", "first");
        // Values for one key keep the order in which they were put.
        cache.put("news", "second");
        cache.put("weather", "sunny");
        assertEquals(Arrays.asList("first", "second"), cache.getValues("news"));

        // A fresh load finds what is on disk.
        cache.getCacheMap().clear();
        cache.loadCache(context);
        assertEquals(Collections.singletonList("sunny"), cache.getValues("weather"));
        assertEquals(2, cache.getCache("news").size());

        // delete takes cache entries from getCache, not plain values; removing one of the two
        // leaves one.
        cache.delete(Collections.singletonList(cache.getCache("news").get(0)));
        assertEquals(1, cache.getValues("news").size());

        cache.clear("news");
        assertNull(cache.getValues("news"));
        assertFalse(new File(context.getCacheDir(), "loc_news").exists());

        cache.clearAll();
        assertNull(cache.getValues("weather"));
        assertFalse(new File(context.getCacheDir(), "loc_weather").exists());
    }
}
