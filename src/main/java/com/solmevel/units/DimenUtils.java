/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cut to 28.
 */
package com.solmevel.units;

import android.content.res.Resources;

public class DimenUtils {

    public static int dp2pxInt(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
