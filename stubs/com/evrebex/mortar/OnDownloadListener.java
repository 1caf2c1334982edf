/*
 * Stand-in for the maker's download library com.evrebex.mortar, which is not in this project.
 * Only the members the OS update agent (com.evrebex.myou.androidos.update) calls are here.
 */
package com.evrebex.mortar;

import java.io.File;

/**
 * Download callbacks; {@link Mortar} calls them on the main thread.
 */
public interface OnDownloadListener {

    void onStart();

    void onProgress(long current, long total);

    /**
     * @param code 41 when the same url and file are already downloading; the other codes are
     *             listed in {@link Mortar}
     */
    void onFailure(int code, String msg);

    void onSuccess(File file);
}
