package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager, which no registry here serves: it shows the
 * adapter's page for the current item, without swipe or animation.
 */
public class ViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private int currentItem = -1;
    private Object currentPage;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.destroyItem(this, currentItem, currentPage);
        }
        this.adapter = adapter;
        currentPage = null;
        currentItem = -1;
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(0, false);
        }
    }

    /**
     * Unlike the support library's ViewPager, this ignores smoothScroll and does not clamp item
     * into the adapter's range.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || item == currentItem) {
            return;
        }
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
    }
}
