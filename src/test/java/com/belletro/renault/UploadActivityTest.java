package com.belletro.renault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class UploadActivityTest extends ServiceTest {

    UploadActivity open(String userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("userId", "5").putExtra("userName", "Mona").putExtra("userType", userType);
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    @Test
    public void chosenPhotoReachesTheServiceAndManagerHomeWelcomesTheUser() throws Exception {
        UploadActivity activity = open("manager");
        activity.btChoose.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), photo);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        activity.btUpload.performClick();
        waitFor(activity::isFinishing);
        try (InputStream in = new URL(service.url() + "/photo/5").openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        ManagerHomeScreen home = Robolectric.buildActivity(ManagerHomeScreen.class, next).setup().get();
        assertEquals("Welcome Mona", home.tvTitle.getText().toString());
    }

    @Test
    public void withoutAPhotoItStillGoesOn() throws Exception {
        UploadActivity activity = open("manager");
        activity.btUpload.performClick();
        waitFor(activity::isFinishing);
        assertEquals(ManagerHomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", activity.getSharedPreferenceHelper().getString(Constants.SP_USER_ID, ""));
    }

    @Test
    public void aRefusedUploadSaysSoAndStays() throws Exception {
        UploadActivity activity = open("SEXE");
        activity.btUpload.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", activity.getSharedPreferenceHelper().getString(Constants.SP_USER_ID, ""));
    }
}
