/*
 * Sends each feedback screen event to StatisticsReporter.report under a fixed event name. Where a
 * method takes an int, that int goes along as the event's value.
 */
package com.solrelix.boost.function.feedback;

import com.solrelix.boost.statistics.StatisticsReporter;

/**
 * The feedback screen's statistics events.
 */
class FeedbackStats {

    static void trackQuickItem(int item) {
        StatisticsReporter.report("feedback_quick_item", item);
    }

    static void trackSubmit(int type) {
        StatisticsReporter.report("feedback_submit", type);
    }

    /**
     * Shown and confirm are separate events, so their counts show how often the no-content alert
     * was left without confirming.
     */
    static void trackNoContentAlertShown() {
        StatisticsReporter.report("feedback_no_content_show");
    }

    static void trackNoContentAlertConfirm() {
        StatisticsReporter.report("feedback_no_content_ok");
    }

    /**
     * Paired with trackDescribeDialogResult, which carries the result code the caller passes.
     */
    static void trackDescribeDialogShown() {
        StatisticsReporter.report("feedback_describe_show");
    }

    static void trackDescribeDialogResult(int result) {
        StatisticsReporter.report("feedback_describe_result", result);
    }

    static void trackSendSuccess() {
        StatisticsReporter.report("feedback_send_success");
    }

    static void trackClose(int source) {
        StatisticsReporter.report("feedback_close", source);
    }

    static void trackTabSwitch(int tab) {
        StatisticsReporter.report("feedback_tab", tab);
    }

    static void trackSendClick(int source) {
        StatisticsReporter.report("feedback_send_click", source);
    }

    static void trackEmailSelect() {
        StatisticsReporter.report("feedback_email_select");
    }
}
