/*
 * Constant int arrays of attribute resource ids, one array per view kind. Within every array the
 * values ascend. The arrays take consecutive, non-overlapping ranges, except that buttonAttrs
 * starts with three smaller values.
 */
package com.sl.caldedor;

public final class Styleable {

    /**
     * Nine ids, continuing directly after the range used by gridAttrs.
     */
    public static final int[] tabBarAttrs = new int[] {
        2130771988,
        2130771989,
        2130771990,
        2130771991,
        2130771992,
        2130771993,
        2130771994,
        2130771995,
        2130771996
    };
    
    /**
     * Four ids: three smaller values followed by one from the app range.
     */
    public static final int[] buttonAttrs = new int[] {
        16842976,
        16843049,
        16843685,
        2130771997
    };
    
    public static final int[] iconAttrs = new int[] {
        2130771968,
        2130771969,
        2130771970,
        2130771971
    };

    public static final int[] marginAttrs = new int[] {
        2130771998,
        2130771999
    };
    
    /**
     * Fourteen consecutive ids, starting right after the four in iconAttrs.
     */
    public static final int[] listViewAttrs = new int[] {
            2130771972,
            2130771973,
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984,
            2130771985
    };
    
    public static final int[] gridAttrs = new int[] {
        2130771986,
        2130771987
    };
    
    /**
     * Twelve consecutive ids, the highest range in this class.
     */
    public static final int[] dialogAttrs = new int[] {
        2130772000,
        2130772001,
        2130772002,
        2130772003,
        2130772004,
        2130772005,
        2130772006,
        2130772007,
        2130772008,
        2130772009,
        2130772010,
        2130772011
    };
}
