// Stand-in for cn.droidlover.xdroidmvp.mvp.XFragment of the app's customised XDroidMvp base (not
// served by any registry): the fragment base of the app's screens (support library fragments).
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.droidlover.xdroidmvp.DialogLoadingView;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Inflates the layout of getLayoutId(), binds its views with ButterKnife and calls initData once
 * the view exists. context is the host activity. The presenter P comes from newP() on the first
 * getP().
 */
public abstract class XFragment<P> extends RxFragment {

    protected Activity context;
    protected DialogLoadingView mDialogLoadingView;

    private P p;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    public void showLoadDialog() {
        if (mDialogLoadingView == null) {
            mDialogLoadingView = new DialogLoadingView(context);
        }
        mDialogLoadingView.show();
    }

    public void dismissLoadDialog() {
        if (mDialogLoadingView != null && mDialogLoadingView.isShowing()) {
            mDialogLoadingView.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadDialog();
        if (p instanceof XPresent) {
            ((XPresent<?>) p).detachV();
        }
        p = null;
    }
}
