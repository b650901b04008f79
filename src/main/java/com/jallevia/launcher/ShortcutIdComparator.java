/*
 * Orders ShortcutInfo items by ascending id. For example, ids 7 and 3 give 4, which puts 3 first.
 * Both arguments must be ShortcutInfo.
 */
package com.jallevia.launcher;

class ShortcutIdComparator implements java.util.Comparator<Object> {
    private Launcher launcher;

    public ShortcutIdComparator(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        long l = ((ShortcutInfo) lhs).id;
        long r = ((ShortcutInfo) rhs).id;
        return (int) (l - r);
    }
}
