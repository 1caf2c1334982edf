/*
 * Measures internal storage by category on a worker thread and then draws a proportional bar with
 * labels. onActivityCreated submits loadData to the thread pool. startMeasure fills the shared
 * long fields, in bytes, and loadData then posts to the UI thread, which hides the progress frame,
 * shows the content and calls bindDataForViews. measureAll must run first, because it sets mTotal,
 * mAvailable and mUsed. measureOtherSize must run last, because it subtracts every other category
 * from mUsed. The fields are written on the worker thread and read on the UI thread after the
 * post.
 */
package com.evrebex.settings.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.base.BaseFragment;
import com.evrebex.settings.R;
import com.evrebex.settings.util.DiskCalculatorUtil;
import com.evrebex.settings.util.FileSizeUtil;
import com.evrebex.settings.util.Formatter;
import com.evrebex.settings.util.ThreadPool;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;

import java.io.File;

public class InnerStorageFragment extends BaseFragment {

    private RelativeLayout mViewContainer;
    private FrameLayout mFrameContainer;
    private LinearLayout mSegmentContainer;

    private TextView textSystem;
    private TextView textPhoto;
    private TextView textMusic;
    private TextView textApps;
    private TextView textVideo;
    private TextView textOther;
    private TextView textAvailable;
    private TextView textCost;
    private TextView textTotal;

    /**
     * Byte counts, all starting at zero. Photo, music and video stay 0 when external storage is
     * not readable, because their measure methods are then skipped.
     */
    private long mSystem = 0;
    private long mPhoto = 0;
    private long mMusic = 0;
    private long mApplication = 0;
    private long mVideo = 0;
    private long mOther = 0;
    private long mAvailable = 0;
    private long mTotal = 0;
    private long mUsed = 0;

    /**
     * Directories whose contents are summed into the applications category by measureAppSize.
     */
    private static final String[] APP_PATH = new String[]{
            "/data/app",
            "/vendor/app",
            "/product/app",
            "/vendor/priv-app"
    };

    private static final String sTAG = InnerStorageFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storage;
    }

    /**
     * Mounted read-only counts as readable, because sizes are only read, never written.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The order of these calls is required: totals come first, and "other" comes last because it
     * is derived from everything before it.
     */
    private void startMeasure() {
        measureAll();
        measureSystemSize();
        if (isExternalStorageReadable()) {
            measurePhotoSize();
            measureMusicSize();
            measureVideoSize();
        }
        measureAppSize();
        measureOtherSize();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Walking directory trees can be slow, so the measuring runs off the main thread.
        ThreadPool.getExecutorService().execute(loadData);
    }

    private Runnable loadData = new Runnable() {
        @Override
        public void run() {
            startMeasure();
            Activity activity = getActivity();
            // the fragment may have been detached while measuring
            if (activity == null) {
                return;
            }
            // View updates must happen on the main thread. The measured fields are only read here,
            // after startMeasure has finished.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFrameContainer.setVisibility(View.GONE);
                    mViewContainer.setVisibility(View.VISIBLE);
                    bindDataForViews();
                }
            });
        }
    };

    private void measureOtherSize() {
        // "Other" is the remainder of mUsed. It is not clamped. For example, used 10 GB with 11 GB
        // of named categories gives −1 GB.
        mOther = mUsed - (mSystem + mPhoto + mMusic + mApplication + mVideo);
    }

    private void measureAppSize() {
        // Sizes are summed into mApplication over the listed paths, from 0 on each measure. A path
        // that is missing or is not a directory is skipped.
        mApplication = 0;
        for (String s : APP_PATH) {
            File appPath = new File(s);
            if (!appPath.exists() || !appPath.isDirectory()) {
                continue;
            }
            mApplication += FileSizeUtil.getFileOrFilesSize(appPath.getAbsolutePath(), FileSizeUtil.SIZE_TYPE_B);
        }
    }

    private void measureVideoSize() {
        // This reads the shared Movies directory on external storage. It is called only when
        // isExternalStorageReadable() is true.
        File videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        mVideo = FileSizeUtil.getFileOrFilesSize(videoDir.getAbsolutePath(), FileSizeUtil.SIZE_TYPE_B);
    }

    private void measureMusicSize() {
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        mMusic = FileSizeUtil.getFileOrFilesSize(musicDir.getAbsolutePath(), FileSizeUtil.SIZE_TYPE_B);
    }

    private void measurePhotoSize() {
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        mPhoto = FileSizeUtil.getFileOrFilesSize(picDir.getAbsolutePath(), FileSizeUtil.SIZE_TYPE_B);
    }

    private void measureSystemSize() {
        File systemDir = Environment.getRootDirectory();
        // The system figure is the used space (total minus available) of the filesystem that holds
        // the root directory. That can differ from the data partition that measureAll reads.
        mSystem = getTotalSize(systemDir) - getAvailableSize(systemDir);
    }

    /**
     * Adds six segments in a fixed order, each sized from its share of mTotal, followed by one
     * available segment. Views are only added, never removed, so a second call would append a
     * duplicate set.
     */
    private void bindDataForViews() {

        textSystem.setText(formatSize(mSystem));
        mSegmentContainer.addView(createView(mSystem, R.color.storage_system, mTotal));

        textPhoto.setText(formatSize(mPhoto));
        mSegmentContainer.addView(createView(mPhoto, R.color.storage_picture, mTotal));
        textMusic.setText(formatSize(mMusic));
        mSegmentContainer.addView(createView(mMusic, R.color.storage_music, mTotal));
        textApps.setText(formatSize(mApplication));
        mSegmentContainer.addView(createView(mApplication, R.color.storage_apps, mTotal));
        textVideo.setText(formatSize(mVideo));
        mSegmentContainer.addView(createView(mVideo, R.color.storage_video, mTotal));
        textOther.setText(formatSize(mOther));
        mSegmentContainer.addView(createView(mOther, R.color.storage_other, mTotal));

        textAvailable.setText(formatSize(mAvailable));
        // The available segment gets a MATCH_PARENT width, not a computed one, so it takes
        // whatever space the sized segments leave.
        TextView availableView = new TextView(getActivity());
        availableView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        availableView.setBackgroundColor(getResources().getColor(R.color.storage_available));

        mSegmentContainer.addView(availableView);

        // Each label string is concatenated directly with the formatted byte count.
        String usedText = ResourceUtils.resToString(R.string.usedAlready) + formatSize(mUsed);
        String totalText = ResourceUtils.resToString(R.string.totalSize) + formatSize(mTotal);

        textCost.setText(usedText);
        textTotal.setText(totalText);
    }

    /**
     * The width is the container's current pixel width scaled by diskSize/total and truncated. For
     * example, a 1000 px container, a 1 GiB size and a 4 GiB total give 250 px. If the container
     * has not been laid out yet, getWidth() is 0 and so is every segment.
     */
    private View createView(long diskSize, int resId, long total) {
        int originWidth = mSegmentContainer.getWidth();
        TextView view = new TextView(getActivity());
        // Multiplying by 1.0f turns the long product into a float before the division. Plain long
        // division would truncate most shares to 0.
        int segmentWidth = (int) (originWidth * diskSize * 1.0f / total);
        view.setLayoutParams(new LinearLayout.LayoutParams(segmentWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(getResources().getColor(resId));
        return view;
    }

    private String formatSize(long diskSize) {
        return Formatter.formatFileSize(getActivity(), diskSize);
    }


    private long getAvailableSize(File file) {
        return DiskCalculatorUtil.getAvailableSize(file, DiskCalculatorUtil.UNIT_TYPE_BYTE);
    }

    private long getTotalSize(File file) {
        return DiskCalculatorUtil.getTotalSize(file, DiskCalculatorUtil.UNIT_TYPE_BYTE);
    }


    private void measureAll() {
        CLog.d(sTAG, sTAG + " ---> measureAll ");
        // Total, available and used are all taken from the data directory's filesystem, in blocks
        // multiplied by the block size.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long availCount = statFs.getAvailableBlocks();
        long mapSize;
        // mTotal is not blockCount × blockSize. The block count is rounded up to a tier of
        // 0x100000, 0x200000, 0x400000 or 0x800000 blocks; a larger count is taken as it is. For
        // example, 700000 blocks of 4096 bytes fall in the first tier, so 1048576 × 4096 gives a
        // 4 GiB total. mUsed is then the tier total minus the available blocks.
        if (blockCount < 800000L) {
            mapSize = 0x100000;
        } else if (blockCount < 1600000L) {
            mapSize = 0x200000;
        } else if (blockCount < 3200000L) {
            mapSize = 0x400000;
        } else {
            // At or above 3200000 blocks, the count is still raised to at least 0x800000. For
            // example, 4000000 blocks becomes 8388608, and only counts above that are used
            // unchanged.
            mapSize = Math.max(0x800000, blockCount);
        }
        mTotal = blockSize * mapSize;
        mAvailable = blockSize * availCount;
        // Any gap between the real block count and the tier counts as used. For example, 700000
        // real blocks with 200000 available and 4096-byte blocks give a 4 GiB total and 819200000
        // available bytes. Used is then 4294967296 − 819200000 = 3475767296.
        mUsed = mTotal - mAvailable;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Binds the views and sets static labels. Each category label is its localized string
        // followed by ":". Values are filled in later by bindDataForViews.
        TextView title = (TextView) rootView.findViewById(R.id.textView);
        title.setText(ResourceUtils.resToString(R.string.inner_storage_information));

        mViewContainer = (RelativeLayout) rootView.findViewById(R.id.relative_inner_container);
        mFrameContainer = (FrameLayout) rootView.findViewById(R.id.frameLayout_progress_container);

        mSegmentContainer = (LinearLayout) rootView.findViewById(R.id.container);

        textSystem = (TextView) rootView.findViewById(R.id.system);
        textPhoto = (TextView) rootView.findViewById(R.id.picture);
        textMusic = (TextView) rootView.findViewById(R.id.music);
        textApps = (TextView) rootView.findViewById(R.id.apps);
        textVideo = (TextView) rootView.findViewById(R.id.video);
        textOther = (TextView) rootView.findViewById(R.id.other);
        rootView.findViewById(R.id.text_available).setSelected(true);
        textAvailable = (TextView) rootView.findViewById(R.id.available);
        textAvailable.setSelected(true);
        textCost = (TextView) rootView.findViewById(R.id.cost);
        textTotal = (TextView) rootView.findViewById(R.id.total);
        ((TextView) rootView.findViewById(R.id.system_label)).setText(String.format("%s:", getResources().getString(R.string.system_using_size)));
        ((TextView) rootView.findViewById(R.id.picture_label)).setText(String.format("%s:", getResources().getString(R.string.picture_using_size)));
        ((TextView) rootView.findViewById(R.id.music_label)).setText(String.format("%s:", getResources().getString(R.string.music_using_size)));
        ((TextView) rootView.findViewById(R.id.apps_label)).setText(String.format("%s:", getResources().getString(R.string.app_using_size)));
        ((TextView) rootView.findViewById(R.id.video_label)).setText(String.format("%s:", getResources().getString(R.string.video_using_size)));
        ((TextView) rootView.findViewById(R.id.other_label)).setText(String.format("%s:", getResources().getString(R.string.other_using_size)));
        ((TextView) rootView.findViewById(R.id.text_available)).setText(String.format("%s:", getResources().getString(R.string.available_size)));
    }

}
