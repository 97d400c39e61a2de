/*
 * Drives the day view's download entries and checks both the toast summary and the files written
 * under the external files directory. download commits level rl6, builds DayViewActivity, picks an
 * entry, optionally taps a row of the latest list dialog, then returns the newest toast text once
 * one exists.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownloadTest extends AppTestBase {

    private String download(int entry, int choice) {
        prefs.edit().putString("lvlid", "rl6").commit();
        DayViewActivity dayView = Robolectric.buildActivity(DayViewActivity.class).setup().get();
        pick(dayView, entry);
        // A negative choice skips the chooser, as for syncimages below, which is picked with -1.
        if (choice >= 0) {
            ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
            choices.performItemClick(null, choice, choice);
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pdfsAndImagesAreSavedOnDisk() {
        assertEquals("2 of 2 files saved", download(R.id.downloadPdf, 0));
        File pdf = new File(app.getExternalFilesDir(null), "Pdf/Dosage Guide.pdf");
        assertTrue(pdf.length() > 0);
        assertTrue(new File(app.getExternalFilesDir(null), "Pdf/Product Catalogue.pdf").exists());
        // Without this reset the next wait would end at once on the old "2 of 2 files saved"
        // toast.
        ShadowToast.reset();
        assertEquals("1 of 1 files saved", download(R.id.syncimages, -1));
        assertTrue(new File(app.getExternalFilesDir(null), "Images/Banner.png").exists());
    }

    @Test
    public void unreachableServerFailsTheDownload() {
        server.stop();
        assertEquals("Download Failed", download(R.id.downloadPdf, 1));
    }
}
