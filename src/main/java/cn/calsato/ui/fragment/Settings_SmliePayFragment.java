/*
 * Shows and edits two stored device numbers, one sent under the ALIPAY code and one under WXPAY,
 * plus an all-in-one mode switch, and hands each save to the presenter. On start it fills the two
 * number labels and the switch from values held by the App instance, then attaches the listeners.
 * Tapping a number row records which number is being edited in curEdit and swaps the select layout
 * for an edit layout preloaded with the current text. Save or back swaps the layouts back. Each
 * save passes the presenter the device id and the label or switch it concerns.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.presenter.Settings_SmliePayPresenter;
import cn.calsato.utils.GetDeviceIdUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings_SmliePayFragment  extends XFragment<Settings_SmliePayPresenter> {

    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.et_data)
    EditText et_data;
    @BindView(R.id.iv_list_back)
    ImageView iv_list_back;
    @BindView(R.id.ll_wx_device_number)
    LinearLayout ll_wx_device_number;
    @BindView(R.id.ll_zfb_implements_number)
    LinearLayout ll_zfb_implements_number;
    @BindView(R.id.select_layout)
    LinearLayout select_layout;
    @BindView(R.id.tv_list_title)
    TextView tv_list_title;
    @BindView(R.id.tv_wx_device_number)
    TextView tv_wx_device_number;
    @BindView(R.id.tv_zfb_implements_number)
    TextView tv_zfb_implements_number;
    @BindView(R.id.s_all_in_one_mode)
    Switch s_all_in_one_mode;

    /**
     * Read once per initData call and sent with every save.
     */
    private String mDeviceId;
    /**
     * Type codes passed to the presenter. curEdit holds one of them, or 0 before any row has been
     * tapped.
     */
    private int ALIPAY = 2;
    private int WXPAY = 1;

    public List<Fragment> fragments = new ArrayList<>();

    private int curEdit;


    /**
     * Ignores the saved state and rebuilds the screen from the App values every time.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        initData();
    }

    public void initData() {


        mDeviceId= GetDeviceIdUtils.getDeviceId(getActivity());


        // An empty stored number leaves the label's layout text in place rather than blanking it.
        if (!TextUtils.isEmpty(App.getInstance().getWxSmlieDeviceNum())){
            tv_wx_device_number.setText(App.getInstance().getWxSmlieDeviceNum());
        }

        if (!TextUtils.isEmpty(App.getInstance().getZfbSmlieDeviceNum())){
            tv_zfb_implements_number.setText(App.getInstance().getZfbSmlieDeviceNum());
        }

        // The stored flag is an int, and any nonzero value, not just 1, shows the switch as on.
        boolean is_imac = App.getInstance().getAli_is_imac()!=0;

        // Set before the change listener is attached below, so this initial sync does not trigger
        // a save.
        s_all_in_one_mode.setChecked(is_imac);

        ll_zfb_implements_number.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Example: tapping this row while its label reads X sets curEdit to 2, opens the
                // edit layout with X in the field, and sets the title from the
                // zfb_implements_number string.
                curEdit = ALIPAY;
                showEditLayout(tv_zfb_implements_number.getText().toString());
                tv_list_title.setText(getString(R.string.zfb_implements_number));
            }
        });
        ll_wx_device_number.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                curEdit = WXPAY;
                showEditLayout(tv_wx_device_number.getText().toString());
                tv_list_title.setText(getString(R.string.wx_device_number));
            }
        });
        iv_list_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showSelectLayout();
            }
        });

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // An empty field shows a toast and stays in the edit layout, so nothing is sent
                // and curEdit keeps its value.
                if (TextUtils.isEmpty(et_data.getText().toString())){
                    ToastUtils.showToastShort(R.string.please_edit_implements_number);
                    return;
                }
                // The label matching curEdit is passed along with the typed text. If curEdit is
                // still 0, neither branch runs and the edit layout simply closes.
                if (curEdit==ALIPAY){

                    getP().saveSmliePaySetting(mDeviceId,ALIPAY,et_data.getText().toString(),tv_zfb_implements_number);

                }else if (curEdit==WXPAY){

                    getP().saveSmliePaySetting(mDeviceId,WXPAY,et_data.getText().toString(),tv_wx_device_number);
                }
                // Returns to the select layout right after handing off the save, without waiting
                // for the presenter's outcome, and clears the field.
                showSelectLayout();
            }
        });

        s_all_in_one_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The presenter's revert after a failed save sets the stored value back; not a change.
                if (b == (App.getInstance().getAli_is_imac() != 0)) return;
                // Sends the new state as 1 or 0, together with the current text of the ALIPAY
                // label and the ALIPAY code, and passes the switch itself to the presenter.
                getP().saveSmliePaySetting( mDeviceId,b?1:0,tv_zfb_implements_number.getText().toString(),ALIPAY,s_all_in_one_mode);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_smliepay;
    }

    @Override
    public Settings_SmliePayPresenter newP() {
        return new Settings_SmliePayPresenter();
    }

    /**
     * The two layouts are toggled together, so only one of them is shown at a time.
     */
    private void showEditLayout(String str){
        select_layout.setVisibility(View.GONE);
        edit_layout.setVisibility(View.VISIBLE);
        et_data.setText(str);

    }

    private void showSelectLayout(){
        select_layout.setVisibility(View.VISIBLE);
        edit_layout.setVisibility(View.GONE);
        et_data.setText("");

    }


}
