/*
 * Saves the register's face-pay device settings to the server through saveFacePaySetting, in two
 * forms. One sends a device number and, on success, shows it and stores it in App. The other sends
 * an is_imac flag and keeps a switch in step with the server's answer. Both send the token,
 * current outlet, device type and register number, and both pick App's Zfb or Wx field by type,
 * where 2 selects Zfb and any other value Wx.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_SmliePayFragment;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

public class Settings_SmliePayPresenter extends XPresent<Settings_SmliePayFragment> {

    /**
     * device_num is put into the request as given, without the empty-string handling of the other
     * overload; responses other than 200 are dropped with no message, and tv_show and App stay
     * unchanged.
     */
    public void saveSmliePaySetting( final String registerNo,final int type,final String device_num,final TextView tv_show){
        Map<String,Object> requestMap=new HashMap<>();
        requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("outlet_id", SettingsConstants.outlet_id);
        requestMap.put("device_type", type);
        requestMap.put("device_num", device_num);
        requestMap.put("register_no", registerNo);

        Api.getSettingsService()
                .saveFacePaySetting(requestMap)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel getSettingModel) {
                       if(getSettingModel.getCode()==200){
                           // tv_show changes only after the server accepts, so it never shows a
                           // number the server refused.
                           tv_show.setText(device_num);
                           if(type==2){
                               App.getInstance().setZfbSmlieDeviceNum(device_num);
                           }else {
                               App.getInstance().setWxSmlieDeviceNum(device_num);
                           }
                           ToastUtils.showToastShort(R.string.tip_save_success);
                       }
                    }
                });
    }
    /**
     * On network failure or any non-200 code, the switch's current state is inverted, so a switch
     * the user toggled before the call returns to where it was.
     */
    public void saveSmliePaySetting(final String registerNo, final int is_imac,final String device_num, final int type, final Switch s_all_in_one_mode){
        Map<String,Object> requestMap=new HashMap<>();
        requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("outlet_id", SettingsConstants.outlet_id);
        requestMap.put("device_type", type);
        requestMap.put("register_no", registerNo);
        // A null or empty device_num is sent as an empty string, so the key is always present.
        if (TextUtils.isEmpty(device_num)){
            requestMap.put("device_num", "");
        }else {
            requestMap.put("device_num", device_num);
        }
        requestMap.put("is_imac", is_imac);
        Api.getSettingsService()
                .saveFacePaySetting(requestMap)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        ToastUtils.showToastShort(R.string.neterror);
                        s_all_in_one_mode.setChecked(!s_all_in_one_mode.isChecked());
                    }

                    @Override
                    public void onNext(BaseModel getSettingModel) {
                        // Only a 200 response updates App's stored is_imac for the chosen type;
                        // any other code shows the server's own message.
                        if(getSettingModel.getCode()==200){
                            if(type==2){
                                App.getInstance().setAli_is_imac(is_imac);
                            }else {
                                App.getInstance().setWx_is_imac(is_imac);
                            }
                        }else{
                            ToastUtils.showToastShort(getSettingModel.getMessage());
                            s_all_in_one_mode.setChecked(!s_all_in_one_mode.isChecked());
                        }
                    }
                });
    }
}
