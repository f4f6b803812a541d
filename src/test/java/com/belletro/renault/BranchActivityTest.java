/*
 * Robolectric tests of three per-dealer list screens against the web service that ServiceTest
 * starts. Each test starts a screen, polls the main looper until its list has an adapter, and
 * compares the rows' texts in one flattened string built by rows. For the two count screens, a
 * preference is written before the screen starts, and the header text tvCount must echo that
 * value.
 */
package com.belletro.renault;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.renault.utilities.SharedPreferenceHelper;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

public class BranchActivityTest extends ServiceTest {

    /** The texts of the list's row views with these ids, row by row. */
    static String rows(ListView list, int... ids) {
        // Rows are joined into one string: the listed view texts are separated by spaces, and each
        // row ends with ";". For example, ids tvBranch and tvScore over two rows give "A 3;B 4;".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a fresh row for each position, so the rows do
            // not have to be laid out on screen first.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                rows.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? ";" : " ");
            }
        }
        return rows.toString();
    }

    @Test
    public void todaysBookingsPerDealer() throws Exception {
        // Written before setupActivity so the value is already stored when the screen starts; the
        // header must then read "Today's BKGS - 7".
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).putString(Constants.TODAYS_BKGS, "7");
        BranchActivity activity = Robolectric.setupActivity(BranchActivity.class);
        waitFor(() -> activity.listWinnerDouble.getAdapter() != null);
        assertEquals("Today's BKGS - 7", activity.tvCount.getText().toString());
        assertEquals("Alpha Motors 3;Beta Cars 4;", rows(activity.listWinnerDouble, R.id.tvBranch, R.id.tvScore));
    }

    @Test
    public void todaysRetailsPerDealer() throws Exception {
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).putString(Constants.TODAYS_RTLS, "1");
        BranchwiseSalesActivity activity = Robolectric.setupActivity(BranchwiseSalesActivity.class);
        waitFor(() -> activity.listWinnerDouble.getAdapter() != null);
        assertEquals("Today's RTLS - 1", activity.tvCount.getText().toString());
        assertEquals("Alpha Motors 1;Beta Cars 0;", rows(activity.listWinnerDouble, R.id.tvBranch, R.id.tvScore));
    }

    @Test
    public void teamLeadersOfTodayWithoutKwid() throws Exception {
        // No preference is written here. Only the rows from the service data are compared, three
        // texts per row.
        TeamLeaderActivity activity = Robolectric.setupActivity(TeamLeaderActivity.class);
        waitFor(() -> activity.listWinnerDouble.getAdapter() != null);
        assertEquals("Leo Beta Cars 1;", rows(activity.listWinnerDouble, R.id.tvLeader, R.id.tvBranch, R.id.tvScore));
    }
}
