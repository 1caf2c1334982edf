/*
 * Activity that shows an image file whose path comes in the intent's "path" extra. onCreate checks
 * that the file exists and can be read, and logs and calls finish when it cannot. It then decodes
 * the file into a Drawable and sets it on the layout's ImageView. onStop finishes the activity, so
 * leaving the screen never keeps it on the back stack.
 */
package com.evrebex.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evrebex.tv.common.utils.CLog;

import java.io.File;

/**
 * 图片显示
 */

public class ExtraDetailActivity extends Activity {

    /**
     * 判断文件是否可读
     *
     * @param path
     * @return 可读返回true，否则返回false
     */
    private boolean canRead(String path) {
        boolean readable = false;

        if (path == null) {
            return readable;
        }

        File file = new File(path);
        // Both checks are needed: exists() covers a missing path, and canRead() covers a file
        // without read permission.
        if (file.exists() && file.canRead()) {
            readable = true;
        }

        return readable;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        if (!canRead(path)) {
            CLog.e("Read file failed, path = " + path);
            finish();
        }

        setContentView(R.layout.layout_core_detail);

        Drawable drawable = Drawable.createFromPath(path);
        ImageView imageView = (ImageView) findViewById(R.id.image);

        imageView.setImageDrawable(drawable);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the activity finishes on every stop, coming back to the image needs a new
        // intent.
        finish();
    }
}
