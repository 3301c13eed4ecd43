// Stand-in for cn.droidlover.xdroidmvp.mvp.XActivity of the app's customised XDroidMvp base (not
// served by any registry): the activity base of the app's screens.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.helper.ScanGunKeyEventHelper;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Sets the layout of getLayoutId(), binds its views with ButterKnife and then calls initData.
 * The presenter P comes from newP() on the first getP(). Subclasses get a scan gun helper that
 * reports to onScanSuccess, and a loading dialog.
 */
public abstract class XActivity<P> extends RxAppCompatActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {

    protected Activity context;
    protected DialogLoadingView mDialogLoadingView;
    protected ScanGunKeyEventHelper mScanGunKeyEventHelper;

    /**
     * While true, a touch outside the focused EditText clears its focus and hides the soft
     * keyboard. A screen whose own keypad types into the focused field sets it to false.
     */
    public boolean ifclearetfocus = true;

    private P p;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract P newP();

    @SuppressWarnings("unchecked")
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p instanceof XPresent) {
                ((XPresent<Object>) p).attachV(this);
            }
        }
        return p;
    }

    /**
     * A code read by the scan gun; screens that take scans override it.
     */
    @Override
    public void onScanSuccess(String barcode) {
    }

    public void showLoadDialog() {
        if (mDialogLoadingView == null) {
            mDialogLoadingView = new DialogLoadingView(this);
        }
        mDialogLoadingView.show();
    }

    public void dismissLoadDialog() {
        if (mDialogLoadingView != null && mDialogLoadingView.isShowing()) {
            mDialogLoadingView.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The window's focus, as getCurrentFocus() gives it on Android (Robolectric answers
            // that from a field of its own).
            View focused = getWindow().getCurrentFocus();
            if (ifclearetfocus && focused instanceof EditText) {
                int[] location = new int[2];
                focused.getLocationOnScreen(location);
                Rect rect = new Rect(location[0], location[1], location[0] + focused.getWidth(), location[1] + focused.getHeight());
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    focused.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadDialog();
        if (p instanceof XPresent) {
            ((XPresent<?>) p).detachV();
        }
        p = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
