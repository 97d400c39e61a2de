/*
 * Checks ExtraClass's static helpers in a bare Robolectric Activity, without the AppTestBase
 * server: Log appends to one file and returns its path, and the other helpers return fixed strings
 * under Robolectric.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.application.bmc.herbionpharma.Activities.ExtraClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExtraClassTest {

    @Test
    public void helpersWorkAsWritten() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = ExtraClass.Log("first", activity);
        // Both calls write to the same file, appended with no separator, so its contents read
        // "first second".
        ExtraClass.Log(" second", activity);
        assertEquals("first second", new String(Files.readAllBytes(new File(path).toPath())));
        assertTrue(path.contains("/CrmAppLogs/Logs_"));
        assertEquals("05", ExtraClass.singleDateToTwoDigit(5));
        assertEquals("12", ExtraClass.singleDateToTwoDigit(12));
        assertEquals("1.0", ExtraClass.getPackageName(activity));
        assertEquals("", ExtraClass.getImeiOfPhone(activity));
    }
}
