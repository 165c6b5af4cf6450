/*
 * Adjusts heights during measurement so that images keep their aspect ratio. The row holding
 * similar_theme_item2 gets a height fitted to one third of its parent's width. The native ad
 * media, or its preset cover, gets a height from the shared cover dimensions. Both steps run after
 * the normal FrameLayout measure, and each writes a layout height and requests layout only when
 * the value changes.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrilia.nextlauncher.theme.pure.R;

/**
 * 当前布局需要自适应，针对图标的尺寸
 */
public class RecommendedForYouView extends FrameLayout {

    /**
     * Facebook大图的宽，用于自适应，默认值为1保证显示不出问题
     */
    static int sFBNativeAdCoverWidth = 1;
    /**
     * Facebook大图的高
     */
    static int sFBNativeAdCoverHeight = 1;

    public RecommendedForYouView(Context context) {
        super(context);
    }

    public RecommendedForYouView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RecommendedForYouView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the parent's measured width and the text view's
        // measured height are read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 修正第一个栏目的栏目高度
        View item2 = findViewById(R.id.similar_theme_item2);
        if (item2 != null) {
            int leftMargin = ((MarginLayoutParams) item2.getLayoutParams()).leftMargin;
            int rightMargin = ((MarginLayoutParams) item2.getLayoutParams()).rightMargin;
            // 栏目最外层的View
            View parentView = (View) item2.getParent();
            int rawWidth = parentView.getMeasuredWidth();
            ImageView imageView = (ImageView) item2.findViewById(R.id.similar_theme_item_image);
            View nameView = item2.findViewById(R.id.similar_theme_item_text);
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null) {
                // Each item takes one third of the width left after item2's margins. The image
                // height follows the drawable's aspect ratio using integer math, and the text
                // height is added. Example: width 1080, margins 30 and 30, image 200x100, text 40
                // gives width 340, then height 170 + 40 = 210.
                int width = (rawWidth - leftMargin - rightMargin) / 3;
                int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()
                        + nameView.getMeasuredHeight();
                // Changing the height only when it differs keeps each measure pass from scheduling
                // yet another layout.
                if (parentView.getLayoutParams().height != height) {
                    parentView.getLayoutParams().height = height;
                    parentView.requestLayout();
                }
            }
        }

        // 起到自适应的作用
        View fbView = findViewById(R.id.facebook_native_ad_container);
        if (fbView.getVisibility() != View.GONE) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            View nativeAdMedia = fbView.findViewById(R.id.nativeAdMedia);
            if (nativeAdMedia.getVisibility() != View.VISIBLE) {
                nativeAdMedia = fbView.findViewById(R.id.presetCover);
            }
            // Uses the larger of the spec height and the width scaled by the static cover ratio.
            // With both cover fields at 1 and w = 1080, the result is at least 1080. The two
            // statics are shared by every instance.
            h = Math.max((int) (((float) (sFBNativeAdCoverHeight * w)) / sFBNativeAdCoverWidth), h);
            if (nativeAdMedia.getLayoutParams().height != h) {
                nativeAdMedia.getLayoutParams().height = h;
                nativeAdMedia.requestLayout();
            }
        }
    }

}
