/*
 * Keeps the clean screen's header in step with the screen. refresh reads the checked size from the
 * CleanManager singleton and writes it as a number and a unit. The tip line follows the screen's
 * stage: it starts at scanning, turns to selected when the scan is done, to cleaning when a clean
 * starts, and back to selected when the clean pauses.
 */
package com.solrelix.boost.function.clean.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.function.clean.CleanManager;
import com.solrelix.boost.util.file.FileSizeFormatter;

/**
 * The clean screen's header: the checked size and what the screen is doing.
 */
public class CleanScrollHelper {

    private final TextView sizeText;
    private final TextView unitText;
    private final TextView tipText;

    public CleanScrollHelper(Activity activity, View header) {
        sizeText = (TextView) header.findViewById(R.id.clean_main_size);
        unitText = (TextView) header.findViewById(R.id.clean_main_unit);
        tipText = (TextView) header.findViewById(R.id.clean_main_size_tip);
        tipText.setText(R.string.clean_main_scanning);
    }

    public void refresh() {
        // The shown size changes only through this call, so the header stays stale until refresh
        // runs again.
        FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize(CleanManager.getInstance().getCheckedSize());
        sizeText.setText(size.size);
        // The unit is turned into text before it is set.
        unitText.setText("" + size.unit);
    }

    public void onScanDone() {
        tipText.setText(R.string.clean_main_selected);
    }

    public void onCleanStart() {
        tipText.setText(R.string.clean_main_cleaning);
    }

    public void onCleanPause() {
        tipText.setText(R.string.clean_main_selected);
    }
}
