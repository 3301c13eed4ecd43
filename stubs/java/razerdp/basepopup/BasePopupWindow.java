// Stand-in for razerdp.basepopup.BasePopupWindow of BasePopup 2.x (the served 3.x library lacks
// this API): a popup whose content comes from onCreateContentView, shown over a dimmed window.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The content view (from onCreateContentView, built in the constructor so subclasses can find
 * their views right after super()) sits in a full-window layer with a dimmed background. Shown
 * without an anchor it is placed by the popup gravity (centre by default) and shifted by the
 * offsets; shown with an anchor it goes below the anchor, shifted by the offsets and kept inside
 * the window. A tap on the dimmed part dismisses it unless that is turned off. Width and height
 * given as WRAP_CONTENT take the size from the content layout.
 */
public abstract class BasePopupWindow {

    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private static final long ANIMATION_DURATION = 300;

    private final Context context;
    private final PopupWindow popupWindow;
    private final Layer layer;
    private final View contentView;
    private final int width;
    private final int height;

    private int popupGravity = Gravity.CENTER;
    private int offsetX;
    private int offsetY;
    private boolean allowDismissWhenTouchOutside = true;
    private boolean alignBackground;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this(context, WRAP_CONTENT, WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        layer = new Layer(context);
        contentView = onCreateContentView();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        this.width = width == WRAP_CONTENT && params != null ? params.width : width;
        this.height = height == WRAP_CONTENT && params != null ? params.height : height;
        layer.addView(contentView, new FrameLayout.LayoutParams(this.width, this.height));
        popupWindow = new PopupWindow(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The popup's content, usually createPopupById(R.layout.xxx).
     */
    public abstract View onCreateContentView();

    /**
     * Inflates the layout keeping the size its root declares.
     */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The content width, measured if the popup has not been laid out yet.
     */
    public int getWidth() {
        if (contentView.getWidth() > 0) {
            return contentView.getWidth();
        }
        contentView.measure(measureSpec(width), measureSpec(height));
        return contentView.getMeasuredWidth();
    }

    private static int measureSpec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        allowDismissWhenTouchOutside = allow;
    }

    /**
     * When true, a popup shown below an anchor dims only the part of the window below the anchor.
     */
    public void setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
    }

    /**
     * Full screen popups also cover the status bar; otherwise they stay inside the app's window
     * area.
     */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    public void setSoftInputMode(int mode) {
        popupWindow.setSoftInputMode(mode);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showPopupWindow() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = popupGravity;
        params.leftMargin = 0;
        params.topMargin = 0;
        contentView.setTranslationX(offsetX);
        contentView.setTranslationY(offsetY);
        layer.setBackground(dimBackground(0));
        show();
    }

    public void showPopupWindow(View anchorView) {
        View decor = ((Activity) context).getWindow().getDecorView();
        int[] anchor = new int[2];
        anchorView.getLocationInWindow(anchor);
        int top = anchor[1] + anchorView.getHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = Math.max(0, Math.min(anchor[0] + offsetX, decor.getWidth() - getWidth()));
        params.topMargin = top + offsetY;
        contentView.setTranslationX(0);
        contentView.setTranslationY(0);
        layer.setBackground(dimBackground(alignBackground ? top : 0));
        show();
    }

    private Drawable dimBackground(int insetTop) {
        return new InsetDrawable(new ColorDrawable(0x80000000), 0, insetTop, 0, 0);
    }

    private void show() {
        dismissing = false;
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    /**
     * Plays the dismiss animation, if any, then closes the popup.
     */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        contentView.startAnimation(animation);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, animation.getDuration());
    }

    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    /**
     * Key events reach the popup here first; return true to consume one.
     */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    protected Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    /**
     * Fades in when in is true, out otherwise.
     */
    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public interface OnDismissListener extends PopupWindow.OnDismissListener {
    }

    /**
     * The full-window layer: hands key events to onDispatchKeyEvent and turns taps outside the
     * content into a dismiss.
     */
    private class Layer extends FrameLayout {

        Layer(Context context) {
            super(context);
            // Focusable, so key events reach it even when no field in the content has focus.
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return onDispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && allowDismissWhenTouchOutside) {
                float x = event.getX() - contentView.getTranslationX();
                float y = event.getY() - contentView.getTranslationY();
                if (x < contentView.getLeft() || x >= contentView.getRight()
                        || y < contentView.getTop() || y >= contentView.getBottom()) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
