package com.solrelix.boost.common.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.solrelix.boost.R;
import com.solrelix.boost.util.imageloader.ImageLoader;

/**
 * Offers to put an item on the ignore list; the icon is the app's, by package, or a resource.
 */
public class IgnoreListDialog extends BaseConfirmDialog {

    public IgnoreListDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    public void setTitleText(CharSequence title) {
        setRow(R.id.dialog_clean_title, title);
    }

    public void setIconSource(String packageName) {
        icon.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadIcon(packageName, icon);
    }

    public void setIconResource(int resId) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(resId);
    }
}
