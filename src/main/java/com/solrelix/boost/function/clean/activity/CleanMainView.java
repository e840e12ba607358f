/*
 * Callbacks through which the clean logic drives its screen: progress, clean state, group
 * expansion, data refreshes, recommendation.
 */
package com.solrelix.boost.function.clean.activity;

/**
 * What CleanHelper asks of the clean screen.
 */
public interface CleanMainView {

    void openAccessibilityRecommend();

    void onPageIdle();

    void onCleanStart();

    void onCleanPause();

    void expandGroup(int position);

    void setCleanProgress(float percent);

    void onDataChanged();

    void onCleanClick();
}
