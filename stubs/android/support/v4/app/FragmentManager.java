package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager, which no registry here serves: the app only
 * hands one to FragmentStatePagerAdapter.
 */
public class FragmentManager {
}
