/*
 * Bit-mask filter that decides whether a child view's edges sit in accepted positions relative to
 * its parent's edges.
 */
package app.view;

/**
 * Compares a child's start and end with the parent's start and end. boundFlags holds, for each of
 * the four comparisons (child start/parent start at bit 0, child start/parent end at bit 4, child
 * end/parent start at bit 8, child end/parent end at bit 12), the outcomes that are accepted:
 * 1 greater, 2 equal, 4 less. A comparison with no bits set is not checked.
 */
public final class BoundsCheck {
    public int boundFlags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 2;
        }
        return 4;
    }

    private boolean accepts(int shift, int x, int y) {
        // 7 << shift selects one 4-bit group. If that group is empty the test passes; otherwise
        // the single bit from compare must be set within it.
        return (boundFlags & (7 << shift)) == 0 || (boundFlags & (compare(x, y) << shift)) != 0;
    }

    public boolean matches() {
        // Example: boundFlags = 0x2 accepts only childStart == parentStart. Start 10 against 10
        // gives compare 2, so the test passes; 12 against 10 gives 1, so it fails.
        return accepts(0, childStart, parentStart)
                && accepts(4, childStart, parentEnd)
                && accepts(8, childEnd, parentStart)
                && accepts(12, childEnd, parentEnd);
    }
}
