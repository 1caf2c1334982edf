/*
 * A fixed-size wallpaper thumbnail cell: a frame sized in dp that accepts focus and clicks,
 * holding one image that fills it and is cropped from the centre.
 */
package com.evrebex.settings.wallpaper.dynamical.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

// 壁纸列表的每个Item：一张可点击、可获取焦点的缩略图
public class WallPaperItem extends FrameLayout {

    // 缩略图大小（dp），16:9
    private static final int ITEM_WIDTH_DP = 240;
    private static final int ITEM_HEIGHT_DP = 135;

    private ImageView mItemImage; // 缩略图

    public WallPaperItem(Context context) {
        super(context);
        // density turns the dp sizes into pixels, and adding 0.5 before truncating rounds the
        // result. At density 1.5 the width is 240 × 1.5 = 360 and the height is 135 × 1.5 + 0.5 =
        // 203.
        float density = context.getResources().getDisplayMetrics().density;
        // RecyclerView 直接使用这里的布局参数
        setLayoutParams(new RecyclerView.LayoutParams((int) (ITEM_WIDTH_DP * density + 0.5f),
                (int) (ITEM_HEIGHT_DP * density + 0.5f)));
        setFocusable(true);
        setClickable(true);

        mItemImage = new ImageView(context);
        // CENTER_CROP fills the whole cell and cuts off whichever side of the picture does not fit
        // 16:9.
        mItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mItemImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getItemImage() {
        return mItemImage;
    }
}
