package cn.calsato.constants;

/**
 * 权限请求回调常量
 */

public class PermissionConstants {

    /** Camera permissions request. */
    public static final int RC_CAMERA = 20000;
    
    /** Splash permissions request. */
    public static final int RC_SPLASH = 10000;

    
}
