package com.solrelix.boost.function.remote.abtest;

import com.solrelix.boost.launcher.LauncherModel;

/**
 * Answers whether the A/B test plan of an entrance is on, from the stored remote config
 * ("abtest_<code>" set to "1").
 */
public class AbTestController {

    public interface Callback {
        void onResult(ControlBean controlBean);
    }

    public static class ControlBean {
        private final boolean mEnabled;

        ControlBean(boolean enabled) {
            mEnabled = enabled;
        }

        public boolean isEnabled() {
            return mEnabled;
        }
    }

    public static void request(int requestCode, Callback callback) {
        String value = LauncherModel.getInstance().getConfig().getString("abtest_" + requestCode, "0");
        callback.onResult(new ControlBean("1".equals(value)));
    }
}
