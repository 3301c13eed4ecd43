// Stand-in for com.zy.bannermul.Banner of the bannermul library (not served by any registry): an
// image banner that turns its pages by itself.
package com.zy.bannermul;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows its pages' images one after another, each for its own duration, and starts again after
 * the last one. Images are loaded with Glide; the turning stops when the view is detached.
 */
public class Banner extends FrameLayout {

    private final ImageView imageView;
    private List<BannerPage> pages;
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % pages.size());
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows pages, starting with the one at startPosition.
     */
    public void setDataPlay(List<BannerPage> pages, int startPosition) {
        removeCallbacks(next);
        this.pages = pages;
        if (!pages.isEmpty()) {
            show(startPosition);
        }
    }

    private void show(int position) {
        this.position = position;
        BannerPage page = pages.get(position);
        Glide.with(getContext()).load(page.url).into(imageView);
        if (pages.size() > 1) {
            postDelayed(next, page.duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
