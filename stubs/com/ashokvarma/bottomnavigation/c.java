/*
 * Stand-in for the bottom navigation bar library's item (shrunk name c): an icon, a title and an
 * optional badge. See BottomNavigationBar.
 */
package com.ashokvarma.bottomnavigation;

public class c {

    final int iconRes;
    final String title;
    BadgeItem badge;

    public c(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public c a(BadgeItem badge) {
        this.badge = badge;
        return this;
    }
}
