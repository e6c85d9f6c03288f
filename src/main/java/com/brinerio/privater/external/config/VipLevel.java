/*
 * Maps a count to a level: below 10000 gives 0, 10000–29999 gives 1, 30000–49999 gives 2, and
 * 50000 or more gives 3.
 */
package com.brinerio.privater.external.config;

/**
 * 等级
 */
public class VipLevel {

    public static int getLevel(int count) {
        if (count < 10000) return 0;
        if (1 * 10000 <= count && count < 3 * 10000) return 1;
        if (3 * 10000 <= count && count < 5 * 10000) return 2;
        if ( count >=  5 * 10000) return 3;
        return 0;
    }

}
