package com.solrelix.boost.analytics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengHelperTest {

    @Test
    public void appStartHandsTheKeyAndChannelToTheSdk() {
        // The Application's onCreate has run: the SDK stand-in logged what it was handed.
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            found |= item.msg.startsWith("init appKey= channel=vivo deviceType=1");
        }
        assertTrue(found);
    }
}
