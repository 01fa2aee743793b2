/*
 * Adds, subtracts and multiplies doubles through BigDecimal.valueOf, which starts from each
 * double's shortest decimal string. So addX(0.1, 0.2) gives 0.3, not 0.30000000000000004, before
 * the result is converted back to double.
 */
package com.ez.go.utils;

import java.math.BigDecimal;

public class Arith {

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double addX(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }
}
