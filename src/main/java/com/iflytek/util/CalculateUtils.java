/*
 * Small numeric helpers: a tolerance-based float comparison, plus the maximum and the sum of an
 * int varargs list, each treating a null array as empty.
 */
package com.iflytek.util;

/**
 * ClassName:CalculateUtils
 * package:com.iflytek.util
 *
 */
public class CalculateUtils
{

    /**
     * 判断两个float 的值是否相等
     * @param a
     * @param b
     * @return
     */
    public static boolean isEqualValue(float a, float b)
    {
        // Values count as equal when their difference lies strictly within ±0.000001, an absolute
        // tolerance that does not scale with magnitude.
        return a - b > -0.000001 && a - b < 0.000001;
    }

    /**
     * 比较最大值
     * @param array
     * @return
     */
    public static int max(int... array)
    {
        // Null or empty input returns Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        if (array != null)
        {
            for (int i : array)
            {
                max = Math.max(max, i);
            }
        }
        return max;
    }

    /**
     * 求和
     * @param array
     * @return
     */
    public static int sum(int... array)
    {
        // Overflow wraps as in plain int addition, and null or empty input gives 0.
        int result = 0;
        if (array != null)
        {
            for (int i : array)
            {
                result += i;
            }
        }
        return result;
    }
}
