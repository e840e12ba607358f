package com.solrelix.boost.function.feedback;

/**
 * What the feedback tabs report to their host.
 */
public interface FeedbackCallback {
    void onContentChanged(String input);

    void onQuickItemSelected(String content);

    void onOptionChanged(boolean optionChecked);

    void onDraftEdited(String input);
}
