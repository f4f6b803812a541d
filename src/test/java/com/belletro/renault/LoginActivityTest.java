/*
 * Robolectric tests of LoginActivity against ServiceTest's web service. They check the role
 * spinner's contents and default, the blank-field errors that stop the request, routing by role
 * and a failed login. A sales executive goes to UploadActivity with id, name and role code as
 * extras. The general-manager role goes to HomeActivity with the same three values saved in
 * preferences.
 */
package com.belletro.renault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServiceTest {

    /**
     * Selects the role by spinner position, fills both fields and clicks login without waiting;
     * each caller waits for its own result.
     */
    LoginActivity login(String username, String password, int role) throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.spUSerType.setSelection(role);
        activity.edUsername.setText(username);
        activity.edPassword.setText(password);
        activity.btLogin.performClick();
        return activity;
    }

    @Test
    public void opensWithTheEightRolesAndSalesExecutivesSelected() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Eight roles, with position 7, the last one, selected when the screen opens.
        assertEquals(8, activity.spUSerType.getCount());
        assertEquals(7, activity.spUSerType.getSelectedItemPosition());
        assertEquals("Sales Executives", ((TextView) activity.spUSerType.getSelectedView()).getText().toString());
    }

    @Test
    public void blankFieldsShowTheirErrorAndSendNothing() throws Exception {
        // A username of two spaces counts as blank, so the check ignores surrounding whitespace.
        LoginActivity activity = login("  ", "x", 7);
        assertEquals("Username cannot be blank", activity.edUsername.getError().toString());
        activity.edUsername.setText("esha");
        activity.edPassword.setText("");
        activity.btLogin.performClick();
        assertEquals("Password cannot be blank", activity.edPassword.getError().toString());
        // No dialog means the progress dialog never opened, so no request was sent for either
        // blank field.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void salesExecutiveGoesToUpload() throws Exception {
        LoginActivity activity = login("esha", "ex1", 7);
        // Waits for finish, which the screen reaches only after starting the next screen on
        // success.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), next.getComponent().getClassName());
        // Role position 7 sends the code "SEXE" as userType, the value UploadActivity later passes
        // to the service.
        assertEquals("2", next.getStringExtra("userId"));
        assertEquals("Esha", next.getStringExtra("userName"));
        assertEquals("SEXE", next.getStringExtra("userType"));
    }

    @Test
    public void gmGoesHomeWithIdNameAndRoleSaved() throws Exception {
        LoginActivity activity = login("gina", "gm1", 0);
        waitFor(activity::isFinishing);
        // Position 0 leads to HomeActivity rather than UploadActivity, and stores the id, the name
        // and the role code "gm".
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", activity.getSharedPreferenceHelper().getString(Constants.SP_USER_ID, ""));
        assertEquals("Gina", activity.getSharedPreferenceHelper().getString(Constants.SP_USER_NAME, ""));
        assertEquals("gm", activity.getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE, ""));
    }

    @Test
    public void wrongPasswordFailsAndStays() throws Exception {
        LoginActivity activity = login("gina", "wrong", 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open, and no next screen is recorded.
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
