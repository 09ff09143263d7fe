/*
 * Starts the app under each code in AppDriver.FIRST and checks that the activity on top comes from
 * the same package as that code's first-screen class. It gathers every mismatch or thrown error
 * before asserting, so one failing code does not hide the rest.
 */
package com.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {

    @Test
    public void everyCustomersFirstScreenOpensUnderItsAppCode() {
        StringBuilder failed = new StringBuilder();
        for (String code : AppDriver.FIRST.keySet()) {
            try {
                Activity top = new AppDriver(null).start(code).top();
                // Dropping the last dotted segment leaves the package, so com.app.x.Login gives
                // com.app.x.
                String pkg = AppDriver.FIRST.get(code).replaceAll("\\.[A-Za-z0-9]+$", "");
                if (top == null || !top.getClass().getName().startsWith(pkg)) failed.append(code).append(" -> ").append(top).append('\n');
            } catch (RuntimeException | AssertionError e) {
                failed.append(code).append(": ").append(e).append('\n');
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }
}
