package com.belletro.renault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * The app's start as it is run here, not a test: the web-service stand-in on 127.0.0.1 with the
 * shipped data, and the manifest's launcher activity under Robolectric, pointed at it. Prints the
 * texts of the screen it shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebService service = WebService.start("stubs/webservice/data.json", 0);
        // Set before the launcher activity is built so that its first requests go to the local
        // service.
        System.setProperty("api.endpoint", service.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed in so the screen starts as it would from the launcher.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Web service stand-in at " + service.url() + "; " + screen.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        service.stop();
    }

    static void print(View view) {
        // Hidden views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in brackets instead.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
