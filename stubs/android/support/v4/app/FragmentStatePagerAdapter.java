package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter, which no registry here serves: the
 * pages its subclass supplies.
 */
public abstract class FragmentStatePagerAdapter {

    /**
     * fm is dropped in this stub. The library's adapter adds and saves its page fragments through
     * it.
     */
    public FragmentStatePagerAdapter(FragmentManager fm) {
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();
}
