package com.solrelix.boost.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionComesFromThePackage() {
        assertEquals("4.9.7", AppUtils.getVersionName(context));
        assertEquals(497, AppUtils.getVersionCode(context));
    }

    @Test
    public void installDaysCountWholeDaysAndAreAtLeastOne() {
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - 60 * 60 * 1000L;
        assertEquals(1, AppUtils.getInstallDays());
        info.firstInstallTime = System.currentTimeMillis() - 36 * 60 * 60 * 1000L * 2;
        assertEquals(3, AppUtils.getInstallDays());
        info.firstInstallTime = System.currentTimeMillis() + 5 * 24 * 60 * 60 * 1000L;
        assertEquals(1, AppUtils.getInstallDays());
    }

    @Test
    public void legalNoticeCarriesTheCurrentYear() {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String text = AppUtils.getLegalNoticeText(context);
        assertTrue(text, text.contains(year + "-" + year));
        assertTrue(text, !text.contains("2016"));
    }
}
