/*
 * Feeds a ViewPager one page per Images entry. instantiateItem inflates item_slider, starts
 * loading the photo URL through the shared ImageLoader, sets the caption and adds the page itself
 * to the container. destroyItem removes that same view. The page view is returned as the page's
 * key object, which is why destroyItem can cast it back to a View. getCount reads the list that
 * was passed in, since the constructor keeps that list object rather than a copy.
 */
package com.belletro.renault.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.renault.R;
import com.belletro.renault.pojo.Images;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One slider page per image: the photo and its caption.
 */
public class AdapterImageSlider extends PagerAdapter
{
    Context context;
    ArrayList<Images> images;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public AdapterImageSlider(Context context, ArrayList<Images> images)
    {
        this.context = context;
        this.images = images;

        imageLoader=ImageLoader.getInstance();
        // Loaded images are cached in memory and on disk. The placeholder drawable shows while
        // loading, for a null or empty URL, and when loading fails.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .build();
    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated with attachToRoot false, because the page is added to the container explicitly
        // two lines below.
        View page = LayoutInflater.from(context).inflate(R.layout.item_slider,container,false);
        imageLoader.displayImage(images.get(position).getPhoto(), (ImageView) page.findViewById(R.id.image), options);
        ((TextView) page.findViewById(R.id.tvCaption)).setText(images.get(position).getCaption());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
