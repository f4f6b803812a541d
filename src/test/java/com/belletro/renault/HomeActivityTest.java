/*
 * Robolectric tests of HomeActivity and ManagerHomeScreen against ServiceTest's web service. They
 * check the four counts, the counts copied into preferences, the first slide's caption and which
 * screen each button opens. They also check that each home screen starts two Timer threads and
 * that they end after destroy. A last test checks that with no active network the screen shows a
 * toast and leaves every count at "0".
 */
package com.belletro.renault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belletro.renault.base.BaseActivity;

import java.util.List;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends ServiceTest {

    /**
     * getNextStartedActivity takes the oldest recorded start off Robolectric's queue, so each call
     * checks exactly the screen opened by this click, and the calls must follow the clicks in
     * order.
     */
    static void assertOpens(android.app.Activity activity, android.view.View button, Class<?> screen) {
        button.performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheCountsAndSlidesAndOpensEachScreen() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // tvCaption exists only inside an inflated slider page, so finding it proves that the
        // slides have arrived as well as the counts.
        waitFor(() -> text(activity.tvTotalSaleCount).equals("2") && activity.findViewById(R.id.tvCaption) != null);
        assertEquals("7", text(activity.tvBookingCount));
        assertEquals("9", text(activity.tvTotalBookingCount));
        assertEquals("1", text(activity.tvSaleCount));
        // The day's counts are also stored under TODAYS_BKGS and TODAYS_RTLS; BranchActivityTest
        // writes these same keys itself before starting the branch screens.
        assertEquals("7", activity.getSharedPreferenceHelper().getString(Constants.TODAYS_BKGS, ""));
        assertEquals("1", activity.getSharedPreferenceHelper().getString(Constants.TODAYS_RTLS, ""));
        assertEquals("First slide", text(activity.findViewById(R.id.tvCaption)));

        assertOpens(activity, activity.tvText, BranchActivity.class);
        assertOpens(activity, activity.tvTextSale, BranchwiseSalesActivity.class);
        assertOpens(activity, activity.btMighty, WinnerHistoryActivity.class);
        assertOpens(activity, activity.btTheMighty, PeakPerformerActivity.class);
    }

    @Test
    public void managerHomeShowsTheCountsAndOpensMyRewards() throws Exception {
        ManagerHomeScreen activity = Robolectric.setupActivity(ManagerHomeScreen.class);
        waitFor(() -> text(activity.tvTotalSaleCount).equals("2") && activity.findViewById(R.id.tvCaption) != null);
        assertEquals("7", text(activity.tvBookingCount));
        assertEquals("9", text(activity.tvTotalBookingCount));
        assertEquals("1", text(activity.tvSaleCount));
        assertEquals("1", activity.getSharedPreferenceHelper().getString(Constants.TODAYS_RTLS, ""));
        assertOpens(activity, activity.imgMyRewards, RewardsActivity.class);
        assertOpens(activity, activity.btTheMighty, PeakPerformerActivity.class);
    }

    static long timers() {
        // Counts live threads whose names start with "Timer-", the default name that
        // java.util.Timer gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void closedHomeScreensStopTheirTimers() throws Exception {
        for (Class<? extends BaseActivity> screen : List.of(HomeActivity.class, ManagerHomeScreen.class)) {
            long before = timers();
            ActivityController<? extends BaseActivity> home = Robolectric.buildActivity(screen).setup();
            waitFor(() -> home.get().findViewById(R.id.tvCaption) != null);
            // Each home screen must add exactly two such threads. For example, with 3 beforehand
            // the count must be 5 once a slide shows.
            assertEquals(before + 2, timers());
            // Drives the lifecycle through pause, stop and destroy, in that order, as the system
            // would on close.
            home.pause().stop().destroy();
            // Polled rather than checked once, because a Timer thread ends a little after it is
            // told to stop.
            waitFor(() -> timers() == before);
        }
    }

    @Test
    public void offlineShowsZerosAndSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the active network that the shadowed ConnectivityManager reports, so the screen's
        // connection check sees no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // No waitFor is needed, because going offline shows the toast during setup and sends no
        // request, so nothing arrives later.
        assertEquals("Please turn on internet", ShadowToast.getTextOfLatestToast());
        for (TextView count : new TextView[]{activity.tvBookingCount, activity.tvTotalBookingCount, activity.tvSaleCount, activity.tvTotalSaleCount}) {
            assertEquals("0", text(count));
        }
    }
}
