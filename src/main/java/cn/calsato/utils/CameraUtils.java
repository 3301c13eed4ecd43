/*
 * Tests whether a camera can be opened, queried and previewed, and always releases it afterwards.
 * It first tries Camera.open(). If that gives null on API 9 or later, it tries each camera index
 * in turn until one opens. Any exception in these steps makes the result false.
 */
package cn.calsato.utils;

import android.hardware.Camera;
import android.os.Build;

import java.util.List;

public class CameraUtils {
    // 检查是否存在并且可以使用该Camera
    public static boolean checkCameraEnable() {
        boolean enable = true;
        Camera camera = null;
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();

            // getNumberOfCameras and open(int) exist only from API 9.
            if (camera == null && Build.VERSION.SDK_INT >= 9) {
                int count = Camera.getNumberOfCameras();
                boolean canUse = false;
                // Stops at the first index that opens; a RuntimeException from a busy or broken
                // camera is swallowed, so the next index is tried.
                for (int i = 0; i < count; i++) {
                    try {
                        camera = Camera.open(i);
                        canUse = true;
                    } catch (RuntimeException e) {
                    }
                    if (canUse)
                        break;
                }
            }
            // A missing camera fails here and is reported as unavailable
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            if (sizes == null)
                enable = false;
            camera.startPreview(); // 启用预览失败说明该Camera已经不可以用
        } catch (Exception e) {
            // A failure to open, to read parameters or to start the preview all give false.
            enable = false;
        } finally {
            // Released in finally on every path, so the check never keeps the camera from other
            // users.
            if (camera != null)
                camera.release();
        }
        return enable;
    }
}
