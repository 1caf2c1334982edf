/*
 * Process-wide singleton that keeps an in-memory index from "loc_"-prefixed directory names under
 * the app cache directory to the absolute paths of the files inside them. loadCache must run
 * first: it stores the Context and rebuilds the index from disk, and the mutating methods throw
 * IllegalAccessError until then. Callers pass bare names, and each method adds the prefix. put
 * writes content to a new file and records its path, getValues reads every recorded file back as
 * text, delete removes files and reloads, and clear or clearAll remove whole directories. Every
 * method except getCacheMap locks the instance.
 */
package com.evrebex.tv.common.io;

import android.content.Context;

import com.evrebex.tv.common.utils.FileUtils;
import com.evrebex.tv.common.utils.ListUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FileCacheManager {
    /**
     * Keys carry the prefix, e.g. "loc_news", and values are absolute file paths; the map is
     * guarded by this.
     */
    Map<String, List<String>> cacheMap;
    Context mContext;
    public static final String PRE_CACHE_STR = "loc_";
    /**
     * volatile lets getInstance check it without a lock and still see a fully built object.
     */
    private static volatile FileCacheManager instance = null;

    private FileCacheManager() {
        cacheMap = new HashMap<>();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from both
     * creating an instance.
     */
    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    FileFilter dirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // Matches "loc_" only as a prefix, the form create and put make.
            return file.isDirectory() && file.getName().startsWith(PRE_CACHE_STR);
        }
    };

    public void clear(String cacheDir) {
        synchronized (this) {
            if (mContext == null) {
                throw new IllegalAccessError("must load cache first!");
            }
            // clear("news") deletes <cacheDir>/loc_news only if the index has that key; a
            // directory on disk that isn't indexed stays.
            cacheDir = PRE_CACHE_STR + cacheDir;
            if (cacheMap.containsKey(cacheDir)) {
                File rootFile = mContext.getCacheDir();
                FileUtils.deleteFile(rootFile.getAbsolutePath() + File.separator + cacheDir);
                cacheMap.remove(cacheDir);
            }
        }
    }

    public void clearAll() {
        synchronized (this) {
            if (mContext == null) {
                throw new IllegalAccessError("must load cache first!");
            }
            // The key set is a live view, so the map is cleared only after the loop rather than
            // during it.
            Set<String> directories = cacheMap.keySet();
            if (directories.size() >= 1) {
                File rootFile = mContext.getCacheDir();
                for (String name : directories) {
                    FileUtils.deleteFile(rootFile.getAbsolutePath() + File.separator + name);
                }
                cacheMap.clear();
            }
        }
    }

    public boolean create(String cacheDir) {
        synchronized (this) {
            if (mContext == null) {
                throw new IllegalAccessError("must load cache first!");
            }
            cacheDir = PRE_CACHE_STR + cacheDir;
            // Returns false when the name is already indexed. It also returns false when mkdir
            // fails, which includes a directory that exists on disk but is not indexed.
            if (cacheMap.containsKey(cacheDir)) {
                return false;
            }
            String rootDir = cacheDir;
            String path = mContext.getCacheDir().getAbsolutePath() + File.separator + rootDir;
            File rootFile = new File(path);
            boolean succ = rootFile.mkdir();
            if (succ) {
                List<String> files = new ArrayList<>();
                cacheMap.put(rootDir, files);
            }
            return succ;
        }
    }

    /**
     * Only plain files are indexed, so nested directories inside a cache directory are skipped.
     */
    private FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isDirectory();
        }
    };

    public void delete(List<String> filePaths) {
        synchronized (this) {
            if (mContext == null) {
                throw new IllegalAccessError("must load cache first!");
            }
            if (!ListUtils.isEmpty(filePaths)) {
                for (String path : filePaths) {
                    FileUtils.deleteFile(path);
                }
                // Reloading rebuilds the path list of every prefixed directory on disk, which
                // drops the deleted paths.
                loadCache(mContext);
            }
        }
    }

    public List<String> getCache(String cacheDir) {
        synchronized (this) {
            cacheDir = PRE_CACHE_STR + cacheDir;
            // Returns the map's own list, or null for an unknown name, so changes the caller makes
            // show up in the index.
            return cacheMap.get(cacheDir);
        }
    }

    public Map<String, List<String>> getCacheMap() {
        // Unsynchronized and returns the live map, so callers iterating it can race with put or
        // clear.
        return cacheMap;
    }

    public List<String> getValues(String cacheDir) {
        synchronized (this) {
            List<String> result = null;
            cacheDir = PRE_CACHE_STR + cacheDir;
            if (!cacheMap.containsKey(cacheDir)) {
                return result;
            }
            List<String> fileCache = cacheMap.get(cacheDir);
            // Returns null both for an unknown name and for one with no files; a file whose read
            // yields null is left out of the result.
            if (ListUtils.isEmpty(fileCache)) {
                return result;
            }
            result = new ArrayList<>();
            for (String path : fileCache) {
                StringBuilder sb = FileUtils.readFile(path, "utf-8");
                if (sb != null) {
                    result.add(sb.toString());
                }
            }
            return result;
        }
    }

    /**
     * For each prefixed directory found, its entry is replaced with a fresh list of its current
     * files; entries for other names are kept.
     */
    public synchronized void loadCache(Context context) {
        if (context == null) {
            throw new IllegalAccessError("ctx must be not null!");
        }
        this.mContext = context;
        File rootFile = context.getCacheDir();
        File[] rootDirectories = rootFile.listFiles(dirFilter);
        for (File dir : rootDirectories) {
            File[] files = dir.listFiles(fileFilter);
            List<String> paths = new ArrayList<>();
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
            cacheMap.put(dir.getName(), paths);
        }
    }

    public void put(String cacheDir, String content) {
        synchronized (this) {
            if (mContext == null) {
                throw new IllegalAccessError("must load cache first!");
            }
            cacheDir = PRE_CACHE_STR + cacheDir;
            String absolutePath = mContext.getCacheDir().getAbsolutePath() + File.separator + cacheDir;
            List<String> files = cacheMap.get(cacheDir);
            // The first put for a name creates its directory, and the new list enters the index
            // only if mkdir succeeds.
            if (files == null) {
                files = new ArrayList<>();
                File rootFile = new File(absolutePath);
                if (rootFile.mkdir()) {
                    cacheMap.put(cacheDir, files);
                }
            }
            // A random UUID name keeps repeated puts from overwriting. put("news","a") twice
            // leaves two files, and getValues("news") then returns both.
            String filePath = absolutePath + File.separator + UUID.randomUUID().toString();
            FileUtils.writeFile(filePath, content);
            files.add(filePath);
        }
    }

}
