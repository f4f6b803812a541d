/*
 * Robolectric tests of RewardsActivity against ServiceTest's web service. The user's id and role
 * are written to preferences before the screen starts. The list must show each reward's title,
 * date and price. A price row shows its price and hides the image, and an image row does the
 * reverse. A user with no rewards gets a toast, and the screen finishes.
 */
package com.belletro.renault;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belletro.renault.utilities.SharedPreferenceHelper;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class RewardsActivityTest extends ServiceTest {

    /**
     * Uses a new helper on the application; it shares the file RewardsActivity reads, since the
     * file is named after the package.
     */
    RewardsActivity open(String userId, String userType) {
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        preferences.putString(Constants.SP_USER_ID, userId);
        preferences.putString(Constants.SP_USER_TYPE, userType);
        return Robolectric.setupActivity(RewardsActivity.class);
    }

    @Test
    public void aPriceRowShowsItsPriceAndAnImageRowItsImage() throws Exception {
        RewardsActivity activity = open("5", "manager");
        waitFor(() -> activity.listRewards.getAdapter() != null);
        // Expected dates are computed from today, two and four days back, in LocalDate's
        // yyyy-MM-dd form. The image row's price text is empty, so its part ends in " ;".
        assertEquals("Target bonus " + LocalDate.now().minusDays(2) + " 5000;Weekend trip " + LocalDate.now().minusDays(4) + " ;",
                BranchActivityTest.rows(activity.listRewards, R.id.tvTitle, R.id.tvDate, R.id.tvPrice));
        // Fresh row views are built with a null convertView, so each visibility comes from that
        // row's own data and not from a recycled row.
        View price = activity.listRewards.getAdapter().getView(0, null, activity.listRewards);
        assertEquals(View.VISIBLE, price.findViewById(R.id.tvPrice).getVisibility());
        assertEquals(View.GONE, price.findViewById(R.id.imgReward).getVisibility());
        View image = activity.listRewards.getAdapter().getView(1, null, activity.listRewards);
        assertEquals(View.GONE, image.findViewById(R.id.tvPrice).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.imgReward).getVisibility());
    }

    @Test
    public void aUserWithoutRewardsIsTold() throws Exception {
        RewardsActivity activity = open("1", "gm");
        // Waits for finish, which follows the "no data" toast.
        waitFor(activity::isFinishing);
        assertEquals("Sorry! No data found", ShadowToast.getTextOfLatestToast());
    }
}
