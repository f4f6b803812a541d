package com.belletro.renault;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * Starts the web-service stand-in with the tests' own data for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

    WebService service;

    @Before
    public void startService() throws Exception {
        service = WebService.start("src/test/resources/webservice.json", 0);
        // Set for each test so the app's requests reach this test's service; the url is read back,
        // never fixed.
        System.setProperty("api.endpoint", service.url());
        new RetrofitHelper(null).setApis(null);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive on it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper every 20 ms for up to 10 s, then fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
