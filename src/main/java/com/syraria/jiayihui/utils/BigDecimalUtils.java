/*
 * Divides two doubles through BigDecimal, rounding half up.
 */
package com.syraria.jiayihui.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtils {

    /** v1 / v2，保留 scale 位小数（四舍五入） */
    public static double div(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, e.g. div(10, 3, 2) gives
        // 3.33; a zero v2 throws ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
