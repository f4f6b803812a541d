package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
 * framework Activity, since the app calls nothing of its own on it.
 */
public class AppCompatActivity extends Activity {
}
