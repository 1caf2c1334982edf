package com.evrebex.settings.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrebex.settings.R;
import com.evrebex.settings.wallpaper.dynamical.holder.WallPaperHolder;
import com.evrebex.settings.wallpaper.statical.adapter.StaticalWpAdapter;
import com.evrebex.settings.wallpaper.statical.callback.OnStaticalWpItemCallback;
import com.evrebex.settings.wallpaper.statical.model.StaticalWpModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The bundled wallpaper list, bound the way a caller binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2000dp-h600dp")
public class StaticalWpAdapterTest {
    private int mClicked;

    @Test
    public void showsTheBundledWallpapersAndReportsTheOneClicked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        StaticalWpAdapter adapter = new StaticalWpAdapter(activity);
        adapter.setLocalImgRes(StaticalWpModel.loadWpsFromLocal());
        adapter.setOnStaticalItemClickListener(new OnStaticalWpItemCallback() {
            @Override
            public void onItemClicked(int resId) {
                mClicked = resId;
            }

            @Override
            public void onItemClicked(File file) {
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && ((WallPaperHolder) list.findViewHolderForAdapterPosition(7)).mItem.getItemImage().getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(8, list.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertNotNull(((WallPaperHolder) list.findViewHolderForAdapterPosition(i)).mItem.getItemImage().getDrawable());
        }
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(R.drawable.statical_wp_03, mClicked);
    }
}
