/*
 * A stateless screen with two controls. One hands a web link to whatever app handles ACTION_VIEW.
 * The other finishes the screen. There is no presenter.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

/**
 * Account registration, which is verified by a code sent to the phone: there is no registration
 * in this app, so the screen tells the user to register in the management back office and opens it.
 */
public class Register_SendVerifyCodeActivity extends XActivity {

    @BindView(R.id.b_gotobackground)
    Button b_gotobackground;
    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * The layout must hold b_gotobackground and tv_back, the two views bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_sendverifycode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The link is opened by another app through an ACTION_VIEW intent, so this screen stays
        // open behind it.
        b_gotobackground.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The same back office address the main screen opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.vendor.example")));
            }
        });
        tv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * No presenter is used.
     */
    @Override
    public Object newP() {
        return null;
    }
}
