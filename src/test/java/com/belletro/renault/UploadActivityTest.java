/*
 * Robolectric tests of UploadActivity against ServiceTest's web service. The main test builds a
 * real PNG and returns it as the picker's result, then checks the preview and uploads. It then
 * checks that the service hands back the exact bytes at /photo/5, and that the manager home opened
 * next greets the user. Two more cases check that uploading with no photo still succeeds and saves
 * the id, and that the SEXE role is refused with a toast.
 */
package com.belletro.renault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class UploadActivityTest extends ServiceTest {

    /**
     * The screen reads its three extras from the intent, so they are put on the launch intent
     * here: id "5", a name and the given role.
     */
    UploadActivity open(String userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("userId", "5").putExtra("userName", "Mona").putExtra("userType", userType);
        // buildActivity with the intent makes getIntent return these extras; setup runs create,
        // start and resume.
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    /** Legacy graphics can't decode an image from a file descriptor on SDK 35, as ImageView does for a file Uri. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenPhotoReachesTheServiceAndManagerHomeWelcomesTheUser() throws Exception {
        UploadActivity activity = open("manager");
        activity.btChoose.performClick();
        // The intent that btChoose passed to startActivityForResult, kept so the result can be
        // matched to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real 4x4 PNG with one red pixel, small but decodable, so setImageURI can show it.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] photo = png.toByteArray();
        // The preview's drawable before the pick, kept to prove that the pick replaced it.
        Drawable placeholder = activity.imgPhoto.getDrawable();
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), photo);
        // Delivers the file Uri as a RESULT_OK answer to that request, which runs onActivityResult
        // with PICK_PHOTO.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(activity.imgPhoto.getDrawable());
        assertNotSame(placeholder, activity.imgPhoto.getDrawable());
        assertFalse(ShadowToast.showedToast("Could not read the photo"));

        activity.btUpload.performClick();
        waitFor(activity::isFinishing);
        // The service must return exactly the picked bytes, which shows the Base64 text made no
        // change on the way.
        try (InputStream in = new URL(service.url() + "/photo/5").openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Starts the home screen from the same intent UploadActivity created, so its greeting must
        // include the uploaded user's name.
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
        // For the SEXE role the reply is a refusal. Nothing is saved, so the preference read falls
        // back to its "" default.
        UploadActivity activity = open("SEXE");
        activity.btUpload.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", activity.getSharedPreferenceHelper().getString(Constants.SP_USER_ID, ""));
    }
}
