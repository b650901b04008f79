package common.support.util.math;

/** Layout arithmetic. */
public class LayoutMath {

    /**
     * Spacing between items across a bar: the room left of total after the content and a padding
     * on each side, shared into divisor equal parts (4 icons with a half gap on each side of each
     * = 8 parts, so one part is the gap from the bar's inner edge to the first icon). Never below 0.
     */
    public static float computeSpacing(float total, int content, float divisor, int padding) {
        if (divisor <= 0) {
            return 0f;
        }
        return Math.max(0f, (total - content - 2f * padding) / divisor);
    }
}
