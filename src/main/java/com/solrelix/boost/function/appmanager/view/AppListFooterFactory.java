package com.solrelix.boost.function.appmanager.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * The blank footer that keeps a list's last row clear of the button floating over it.
 */
public class AppListFooterFactory {

    public static View createFooterView(Context context) {
        View footer = new View(context);
        int height = (int) (96 * context.getResources().getDisplayMetrics().density);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return footer;
    }
}
