/*
 * Lets the logged-in cashier change their password. A top-anchored dialog checks three fields
 * locally, then sends the token, the old password and the new password to the user service. Only a
 * response code of 200 copies the new password into the local USERS record and closes the dialog.
 * Any other response, or a network failure, leaves the dialog open with a toast. Every dismissal
 * hides the soft keyboard.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.USERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.SHA1Utils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 修改密码：changes the password of the logged-in cashier on the server (which checks the old
 * one). On success the stored account gets the new password too, so the offline login takes it.
 */
public class ChangeUserPasswordDialog {

    public static void changeuserpasswordDialog(final Context context) {
        final DialogPlus dialogpassword = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_changeuserpassword))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The cast needs the dialog to be opened from an Activity; any other
                        // Context throws ClassCastException when the dialog closes.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        dialogpassword.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogpassword.dismiss();
            }
        });
        final EditText et_oldpassword = (EditText) dialogpassword.findViewById(R.id.et_oldpassword);
        final EditText et_newpassword = (EditText) dialogpassword.findViewById(R.id.et_newpassword);
        final EditText et_confirmpassword = (EditText) dialogpassword.findViewById(R.id.et_confirmpassword);
        final View b_confirm = dialogpassword.findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The new password is read once into a final local, so the success handler stores
                // exactly the value that was sent, even if the field is edited while the request
                // is running.
                final String newpassword = et_newpassword.getText().toString();
                // The confirm field has no empty check of its own. With a non-empty new password,
                // an empty confirmation fails the equality test below.
                if (TextUtils.isEmpty(et_oldpassword.getText().toString()) || TextUtils.isEmpty(newpassword)) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                }
                // Raw text is compared without trimming, so "abc " and "abc" count as different
                // passwords.
                if (!newpassword.equals(et_confirmpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordsnotsame);
                    return;
                }
                // Disabling the button stops a second request while one is in flight. Both onFail
                // and onNext turn it back on.
                b_confirm.setEnabled(false);
                Map<String, String> parameters = new HashMap<>();
                // A login must have happened before this, because the token is read through the
                // login model without null checks.
                parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                parameters.put("old_password", et_oldpassword.getText().toString());
                parameters.put("new_password", newpassword);
                Api.getUserService().changePassword(parameters)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                b_confirm.setEnabled(true);
                                ToastUtils.showToastShort(R.string.neterror);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                b_confirm.setEnabled(true);
                                // Only code 200 counts as success. For any other code the server's
                                // message is shown and the dialog stays open, so the cashier can
                                // correct the old password.
                                if (baseModel.getCode() == 200) {
                                    USERS user = App.getInstance().getUser_2();
                                    // Writing the new password to the stored account lets a later
                                    // login check against it without the server.
                                    user.setPassword(SHA1Utils.encodepassword(newpassword));
                                    App.getInstance().getDaoSession().getUSERSDao().update(user);
                                    ToastUtils.showToastShort(R.string.changeuserpassword_success);
                                    // Closing here also runs the dismiss listener, which hides the
                                    // keyboard.
                                    dialogpassword.dismiss();
                                } else {
                                    ToastUtils.showToastShort(baseModel.getMessage());
                                }
                            }
                        });
            }
        });
        dialogpassword.show();
    }
}
