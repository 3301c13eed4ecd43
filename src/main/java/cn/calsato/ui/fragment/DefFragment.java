/*
 * A minimal fragment that inflates fragment_def, logs one line when its data is initialised, and
 * returns no presenter.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;

public class DefFragment extends XFragment{
    @Override
    public void initData(Bundle savedInstanceState) {
        Log.e("lzp","initdata DefFragment");
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_def;
    }
}
