/*
 * Robolectric tests of the winner screens: the history list of the day's winners, the single top
 * executive of the day, the peak performers list and the double-winners screen. A sign-in runs
 * before each test. Shared helpers keep the tests short: winners() flattens the history list into
 * one string, pick() clicks a day button and checks the date label once the loading dialog has
 * closed, and emptyDays() runs the same walk over empty days on any screen with previous/next
 * buttons. Expected dates come from LocalDate.now(), so each day checked is named by its distance
 * from today.
 */
package com.belletro.renault;

import static com.belletro.renault.BranchActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.renault.utilities.SharedPreferenceHelper;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class WinnerActivityTest extends ServiceTest {

    /**
     * Expected output of winners() for today's list: each row is its header, the name with its
     * booking count, the likes in brackets, then ';'. Only the first row of each group shows its
     * header, so the second row reads " Eli - 1 (0);" with a blank header and the separating
     * space.
     */
    static final String TODAY = "SALES EXECUTIVE (KWID) Esha - 2 (0);"
            + " Eli - 1 (0);"
            + "SALES EXECUTIVE (NON-KWID) Esha - 1 (0);"
            + " Eli - 1 (0);"
            + "TEAM LEADER (KWID) Leo - 1 (0);"
            + "TEAM LEADER (NON-KWID) Leo - 1 (0);"
            + "SALES MANAGER (CATEGORY A) Mona - 3 (0);";

    @Before
    public void signIn() {
        // Before each test, user "1" of type "gm" is stored in shared preferences under the
        // Constants keys, so every screen starts with the same signed-in user.
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        preferences.putString(Constants.SP_USER_ID, "1");
        preferences.putString(Constants.SP_USER_TYPE, "gm");
    }

    /** Each row as its header (blank when hidden), name with bookings, and likes. */
    static String winners(WinnerHistoryActivity activity) {
        StringBuilder rows = new StringBuilder();
        // Each row view is asked from the adapter with a null convertView rather than read from
        // the ListView's children, so every row is built even when the list has not been laid out.
        for (int i = 0; i < activity.listWinnerDouble.getAdapter().getCount(); i++) {
            View row = activity.listWinnerDouble.getAdapter().getView(i, null, activity.listWinnerDouble);
            TextView type = row.findViewById(R.id.tvType);
            // A hidden header adds an empty string, so a row without a header starts with just the
            // space.
            rows.append(type.getVisibility() == View.VISIBLE ? type.getText() : "").append(' ')
                    .append(((TextView) row.findViewById(R.id.name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvLike)).getText()).append(';');
        }
        return rows.toString();
    }

    static int likeIcon(ImageView image) {
        // Robolectric's shadow gives the resource id the drawable was made from, so the tests tell
        // the plain and highlighted thumb icons apart by resource id, not by pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    WinnerHistoryActivity history() throws Exception {
        // setupActivity drives the activity through create, start and resume. The tests then treat
        // the first load as done once the list has an adapter.
        WinnerHistoryActivity activity = Robolectric.setupActivity(WinnerHistoryActivity.class);
        waitFor(() -> activity.listWinnerDouble.getAdapter() != null);
        return activity;
    }

    static void pick(Dialog loader, TextView tvDate, View button, String date) throws Exception {
        // The date is checked only after the loading dialog has closed. Dates compare as ISO text
        // ("yyyy-MM-dd"), which is the form LocalDate.toString gives.
        button.performClick();
        waitFor(() -> !loader.isShowing());
        assertEquals(date, tvDate.getText().toString());
    }

    void pick(WinnerHistoryActivity activity, View button, String date) throws Exception {
        // Same as the static pick, but with this history activity's own dialog and date label.
        pick(activity.mDialog, activity.tvDate, button, date);
    }

    /**
     * From three days back: Next shows the empty day after it, and Previous steps back over at
     * most MAX_EMPTY_DAYS empty days, then shows the day it stopped on.
     */
    static void emptyDays(Dialog loader, TextView tvDate, TextView tvEmpty, ListView list, View previous, View next) throws Exception {
        LocalDate today = LocalDate.now();
        // Precondition: the screen is on today minus three. Next goes one day forward to today
        // minus two, which must have no rows and must show the empty message.
        pick(loader, tvDate, next, today.minusDays(2).toString());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, tvEmpty.getVisibility());
        pick(loader, tvDate, previous, today.minusDays(3).toString());
        // From today minus three, a single Previous click must pass every empty day and end on
        // today minus (4 + MAX_EMPTY_DAYS). For example, if MAX_EMPTY_DAYS were 2 it would end on
        // today minus 6, and that day is still empty.
        pick(loader, tvDate, previous, today.minusDays(4 + Constants.MAX_EMPTY_DAYS).toString());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, tvEmpty.getVisibility());
    }

    @Test
    public void historyShowsTheGroupsWithTheirHeaders() throws Exception {
        WinnerHistoryActivity activity = history();
        assertEquals(TODAY, winners(activity));
        // No day after today exists, so Next is hidden on the first load.
        assertEquals(View.GONE, activity.tvNext.getVisibility());
        assertEquals("Know your MIGHTS", activity.tvPrevious.getText().toString());
    }

    @Test
    public void historyMovesADayAndStepsBackOverEmptyDays() throws Exception {
        WinnerHistoryActivity activity = history();
        LocalDate today = LocalDate.now();
        pick(activity, activity.tvPrevious, today.minusDays(1).toString());
        // Yesterday has a single booking, so the list holds one row, and its header is visible
        // because it is the first row of its group.
        assertEquals("SALES EXECUTIVE (NON-KWID) Eli - 1 (0);", winners(activity));
        assertEquals(View.VISIBLE, activity.tvNext.getVisibility());
        assertEquals(today.minusDays(1).toString(), activity.tvHisDate.getText().toString());
        // Going forward from yesterday must bring back all of today's rows, not just the one row
        // still on screen.
        pick(activity, activity.tvNext, today.toString());
        assertEquals(TODAY, winners(activity));
        pick(activity, activity.tvPrevious, today.minusDays(1).toString());
        activity.tvPrevious.performClick();
        // One click from yesterday is expected to skip the empty today minus two and end on today
        // minus three. The wait therefore needs that date and a closed dialog together, rather
        // than asserting the date as soon as the dialog closes.
        waitFor(() -> activity.tvDate.getText().toString().equals(today.minusDays(3).toString()) && !activity.mDialog.isShowing());
        // Today minus three has only one KWID executive booking and one category A manager
        // booking, and both are the first rows of their groups.
        assertEquals("SALES EXECUTIVE (KWID) Esha - 1 (0);SALES MANAGER (CATEGORY A) Mona - 1 (0);", winners(activity));
        emptyDays(activity.mDialog, activity.tvDate, activity.tvEmpty, activity.listWinnerDouble, activity.tvPrevious, activity.tvNext);
    }

    @Test
    public void historyLikeCountsOnceAndTurnsTheIcon() throws Exception {
        WinnerHistoryActivity activity = history();
        // Row 1 is Eli's row in the KWID executive group, which starts with zero likes and the
        // plain thumb icon.
        View row = activity.listWinnerDouble.getAdapter().getView(1, null, activity.listWinnerDouble);
        assertEquals(R.drawable.ic_thumbs_up_hand_symbol, likeIcon(row.findViewById(R.id.imgLike)));
        row.findViewById(R.id.imgLike).performClick();
        // The like is checked in the activity's data list, and then the row is fetched again,
        // because the view taken before the click is not rebuilt by this test.
        waitFor(() -> activity.arrayList.get(1).getTotalLikes() == 1);
        row = activity.listWinnerDouble.getAdapter().getView(1, null, activity.listWinnerDouble);
        assertEquals("(1)", HomeActivityTest.text(row.findViewById(R.id.tvLike)));
        assertEquals(R.drawable.ic_thumbs_up_hand_symbol_blue, likeIcon(row.findViewById(R.id.imgLike)));

        // A second like on the same row must be refused with a toast, and the count stays at one.
        row.findViewById(R.id.imgLike).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are already liked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.arrayList.get(1).getTotalLikes());
    }

    @Test
    public void dayWinnerShowsTheTopExecutiveAndTakesOneLike() throws Exception {
        WinnerDayActivity activity = Robolectric.setupActivity(WinnerDayActivity.class);
        // Esha has the most executive bookings today: 2 KWID plus 1 non-KWID makes 3. So she is
        // the winner shown, and tvScore must read "3".
        waitFor(() -> "Esha".contentEquals(activity.tvName.getText()));
        assertEquals("Alpha Motors", activity.tvBranch.getText().toString());
        assertEquals("3", activity.tvScore.getText().toString());
        assertEquals("0 Like", activity.tvLike.getText().toString());
        assertEquals(R.drawable.like_gray, likeIcon(activity.imgLike));

        // One click takes the label from "0 Like" with the gray icon to "1 Like" with the yellow
        // one. A second click only gives the toast.
        activity.imgLike.performClick();
        waitFor(() -> "1 Like".contentEquals(activity.tvLike.getText()));
        assertEquals(R.drawable.like_yellow, likeIcon(activity.imgLike));
        activity.imgLike.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are already liked", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Like", activity.tvLike.getText().toString());

        activity.tvHistory.performClick();
        // Robolectric records the started intent instead of launching it, so the test only checks
        // which activity the history link targets.
        assertEquals(WinnerHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dayWithoutBookingsShowsNoWinner() throws Exception {
        WinnerDayActivity activity = Robolectric.setupActivity(WinnerDayActivity.class);
        waitFor(() -> !activity.mDialog.isShowing());
        // Two clicks go from today to today minus two, the day the history test also finds empty.
        activity.tvPrevious.performClick();
        activity.tvPrevious.performClick();
        waitFor(() -> activity.tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.tvName.getVisibility());
        activity.imgLike.performClick();
        // With no winner shown, tapping the like icon must not open the loading dialog.
        assertFalse(activity.mDialog.isShowing());
    }

    @Test
    public void peakPerformersOfTodayAndOfAnEarlierDay() throws Exception {
        PeakPerformerActivity activity = Robolectric.setupActivity(PeakPerformerActivity.class);
        waitFor(() -> activity.listWinnerDouble.getAdapter() != null);
        // rows() from BranchActivityTest writes the type text on every row, with the dealer from
        // textView and the count from tvScore. Only executive and team leader groups appear, with
        // no manager rows.
        assertEquals("SALES EXECUTIVE (KWID) Esha Alpha Motors 2;SALES EXECUTIVE (KWID) Eli Beta Cars 1;"
                        + "SALES EXECUTIVE (NON-KWID) Esha Alpha Motors 1;SALES EXECUTIVE (NON-KWID) Eli Beta Cars 1;"
                        + "TEAM LEADER (KWID) Leo Beta Cars 1;TEAM LEADER (NON-KWID) Leo Beta Cars 1;",
                rows(activity.listWinnerDouble, R.id.tvType, R.id.name, R.id.textView, R.id.tvScore));
        activity.tvPrevious.performClick();
        waitFor(() -> activity.listWinnerDouble.getAdapter().getCount() == 1);
        assertEquals("SALES EXECUTIVE (NON-KWID) Eli Beta Cars 1;", rows(activity.listWinnerDouble, R.id.tvType, R.id.name, R.id.textView, R.id.tvScore));
        assertEquals(LocalDate.now().minusDays(1).toString(), activity.tvHisDate.getText().toString());
        // From yesterday, Previous skips the empty today minus two and ends on today minus three,
        // which is the starting point emptyDays needs.
        pick(activity.mDialog, activity.tvDate, activity.tvPrevious, LocalDate.now().minusDays(3).toString());
        emptyDays(activity.mDialog, activity.tvDate, activity.tvEmpty, activity.listWinnerDouble, activity.tvPrevious, activity.tvNext);
    }

    @Test
    public void doubleWinnersHaveNoServiceCallAndClose() throws Exception {
        DoubleWinnerActivity activity = Robolectric.setupActivity(DoubleWinnerActivity.class);
        // The screen closes itself after a "no data" toast, and its list is never given an
        // adapter.
        waitFor(activity::isFinishing);
        assertEquals("Sorry! No data found", ShadowToast.getTextOfLatestToast());
        assertNull(activity.listWinnerDouble.getAdapter());
    }
}
