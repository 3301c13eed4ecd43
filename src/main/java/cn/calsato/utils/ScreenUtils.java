/*
 * Converts dp to pixels by display density, and applies a shared text size.
 */
package cn.calsato.utils;

import android.content.Context;
import android.widget.TextView;

import cn.calsato.net.Api;

/**
 * Screen units and text sizes.
 */
public class ScreenUtils {

    /**
     * dp to whole pixels for this screen, rounded, e.g. 10 dp on a density 1.5 screen gives 15.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds half up for positive values, e.g. 3 dp at
        // density 1.33 gives 4.49, so 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Gives the view the light-catering text size, Api.textsize_lightcatering sp.
     */
    public static void setTextsizeLightCatering(TextView textView) {
        textView.setTextSize(Api.textsize_lightcatering);
    }
}
