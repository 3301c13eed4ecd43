/*
 * Raises ifenter, then either starts App's setup at once or first asks for both storage
 * permissions. App's setup runs under a loading dialog and ends in disDialog, which replaces this
 * screen with a login screen. A refusal of either permission closes the screen without starting
 * App.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.PermissionConstants;
import cn.calsato.utils.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Start screen: asks for the storage permission the database on external storage needs, lets
 * App set itself up under a loading dialog, then opens the account login, or the cashier login
 * when an account is already logged in on this device.
 */
public class SplashActivity extends XActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * True while this screen is open; App reconnects its network probe only while a start or main
     * screen is open.
     */
    public static boolean ifenter = false;

    /**
     * Both must be held; hasPermissions is true only if every entry is granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Raised before the permission check, so it is already set while the system permission
        // dialog shows.
        ifenter = true;
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            init();
        } else {
            // RC_SPLASH tags this request for the result callbacks; the string resource is the
            // rationale text shown to the user.
            EasyPermissions.requestPermissions(this, getString(R.string.getpermissions), PermissionConstants.RC_SPLASH, PERMISSIONS);
        }
    }

    private void init() {
        // The dialog stays up until disDialog dismisses it.
        showLoadDialog();
        App.getInstance().init(this);
    }

    /**
     * Called by App once the database is open, or has failed to open.
     */
    public void disDialog() {
        dismissLoadDialog();
        // init restores the account login (HAWK_LOGINWHOLEDATA) into the passport model.
        Intent intent = new Intent(this, App.getInstance().getGetPassportModel() != null ? Login_UserActivity.class : Login_WholeActivity.class);
        startActivity(intent);
        // Finishing takes the start screen off the back stack, so going back from a login screen
        // does not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted with the granted
        // entries and onPermissionsDenied with the refused ones.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Rechecked because this fires even when only one of the two was granted. For example,
        // granting write but refusing read makes the check false here, and onPermissionsDenied
        // then closes the screen.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            init();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The same rationale text serves as the toast here.
        ToastUtils.showToastShort(R.string.getpermissions);
        finish();
    }

    @Override
    public Object newP() {
        // This screen creates no presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lowered however the screen ended, whether it left for a login screen or was closed after
        // a refusal.
        ifenter = false;
    }
}
