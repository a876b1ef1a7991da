/*
 * Holds fourteen attribute resource ids in a static int array, filled once at class
 * initialisation.
 */
package scroller.internal;

public final class ScrollerAttrs {
    public static final int[] fastScrollerAttrs;

    static {
        fastScrollerAttrs = new int[]{2130968999, 2130969000, 2130969047, 2130969048, 2130969049, 2130969051, 2130969052,
                2130969339, 2130969342, 2130969343, 2130969450, 2130969565, 2130969567, 2130969568};
    }
}
