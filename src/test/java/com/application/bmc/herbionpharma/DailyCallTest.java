/*
 * Serves a temporary data folder whose dailycallreport.json holds two doctor rows dated today,
 * which DailyCallActivity lists. The tests lay out the RecyclerView by hand to reach row views,
 * then check the joint-visit label, the shift name, search filtering, the detail dialog and the
 * map dialog.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.herbionpharma.Activities.DailyCallReport.DailyCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Today's report rows come from a data folder written for today. */
public class DailyCallTest extends AppTestBase {
    DailyCallActivity screen;
    RecyclerView list;

    @Override
    protected File dataDir() throws Exception {
        File dir = Files.createTempDirectory("dcr").toFile();
        // Month first with zero padding, the same pattern the rows' visitDate uses, so both rows
        // count as today's.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        // These are the fields both rows share, left open with a trailing comma so each row
        // appends its own fields and closing brace.
        String empty = "\"SalesCallId\":\"\",\"empName\":\"Ahmed Khan\",\"level6Name\":\"\",\"docBrick\":\"Gulberg\","
                + "\"speciality\":\"GP\",\"prod1\":\"P-A\",\"prod2\":\"\",\"prod3\":\"\",\"JVManager2\":\"\",\"JVManager3\":\"\","
                + "\"JVManager4\":\"\",\"JVManager5\":\"\",\"jointVisit\":\"\",\"MRIdName\":\"\",\"empid\":\"101\",\"visitDate\":\"" + today + "\",";
        // The first row has a joint-visit manager, shift "M" and both coordinates. The second has
        // no manager, shift "E" and a latitude of "-", which the tests expect to show as Evening
        // and to block the map.
        Files.writeString(new File(dir, "dailycallreport.json").toPath(), "[{" + empty
                + "\"docName\":\"Dr Ali\",\"docClass\":\"A\",\"address\":\"Mall Road\",\"visitShift\":\"M\",\"JVManager1\":\"Sara Malik\","
                + "\"docDefId\":\"D-001\",\"Latitude\":\"31.52\",\"Longitude\":\"74.35\"},{" + empty
                + "\"docName\":\"Dr Bilal\",\"docClass\":\"B\",\"address\":\"Canal Road\",\"visitShift\":\"E\",\"JVManager1\":\"\","
                + "\"docDefId\":\"D-002\",\"Latitude\":\"-\",\"Longitude\":\"74.36\"}]");
        return dir;
    }

    @Before
    public void openReport() {
        prefs.edit().putString("empid", "101").putString("lvlid", "rl6").commit();
        screen = Robolectric.buildActivity(DailyCallActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerview);
        // The report loads in the background, so tests start only once the adapter is set.
        waitFor(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        // No layout pass happens on its own here, so the list is measured and laid out at exactly
        // 1000 by 3000. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowAndSearchNarrowsByDoctorName() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("JV Yes", ((TextView) row(0).findViewById(R.id.jv)).getText().toString());
        assertEquals("Evening", ((TextView) row(1).findViewById(R.id.vshift)).getText().toString());
        ((EditText) screen.findViewById(R.id.search)).setText("bil");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Doctor: Dr Bilal", ((TextView) row(0).findViewById(R.id.docname)).getText().toString());
    }

    @Test
    public void doctorRowOpensDetailWithJointVisit() {
        row(0).findViewById(R.id.cardview).performClick();
        TextView jointVisit = ShadowDialog.getLatestDialog().findViewById(R.id.jv);
        // Each non-empty manager is followed by ", ", so one manager yields one name and a
        // trailing separator.
        assertEquals("Joint Visit: Sara Malik, ", jointVisit.getText().toString());
    }

    @Test
    public void locationOpensMapOnlyWithBothCoordinates() {
        row(1).findViewById(R.id.customerLocation).performClick();
        // An always-true condition just idles the looper, so any fragment transaction the click
        // started has been committed before the check.
        waitFor(() -> true);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("FullScreenDialog"));
        row(0).findViewById(R.id.customerLocation).performClick();
        waitFor(() -> true);
        DialogFragment map = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
        assertNotNull(map);
        assertEquals("Mall Road", ((TextView) map.getDialog().findViewById(R.id.address)).getText().toString());
    }
}
