/*
 * Shows PojoDoubleWinner entries as peak-performer rows with a name, dealer, bookings, a category
 * label and a rounded photo. The constructor sets up the shared image loader with its display
 * options once, plus an arc loader and a dialog styled from a single configuration. getView then
 * fills a recycled or newly inflated row for each position. Rows whose item has the header flag
 * set also show the category label and a strip, so one flat list reads as grouped sections.
 */
package com.belletro.renault.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;
import com.belneno.webservicehelper.retrofit.WebServiceRetrofitHelper;
import com.belletro.renault.ConnectionDetector;
import com.belletro.renault.R;
import com.belletro.renault.pojo.PojoDoubleWinner;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AdapterPeakPerformerList extends ArrayAdapter<PojoDoubleWinner>
{
    Activity activity;
    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;
    Context context;

    List<PojoDoubleWinner> arrayList;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    ConnectionDetector connectionDetector;
    ArcConfiguration configuration;
    SimpleArcLoader mSimpleArcLoader;
    SimpleArcDialog mDialog;


    public AdapterPeakPerformerList(Context context, int resource, List<PojoDoubleWinner> objects)
    {
        super(context, resource, objects);
        this.context = context;
        arrayList = objects;

        // Uses the process-wide ImageLoader singleton, which must be initialised before
        // displayImage is called. The options keep photos in the memory and disk caches and reset
        // the recycled ImageView so the previous row's photo does not stay visible. They also
        // round corners with a 10 pixel radius and show the user placeholder while loading, on
        // failure or for an empty URI.
        imageLoader=ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.user_placeholder_new)
                .showImageOnFail(R.drawable.user_placeholder_new)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.user_placeholder_new)
                .build();

        connectionDetector = new ConnectionDetector(context);

        // One configuration drives both the arc loader drawable and the dialog, so both share the
        // same style, colour and Loading.. text.
        configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#F5D302")});
        configuration.setText("Loading..");

        mSimpleArcLoader = new SimpleArcLoader(context);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);

        mDialog = new SimpleArcDialog(context);
        mDialog.setConfiguration(configuration);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // A fresh holder is built on each call, but it is replaced by the tagged one when a view
        // is recycled.
        ViewHolder mViewHolder = new ViewHolder();
        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_peak_performer,parent,false);
            mViewHolder.tvName= (TextView) convertView.findViewById(R.id.name);
            mViewHolder.tvBranch= (TextView) convertView.findViewById(R.id.textView);
            mViewHolder.tvScore= (TextView) convertView.findViewById(R.id.tvScore);
            mViewHolder.strip= (ImageView) convertView.findViewById(R.id.strip);
            mViewHolder.imageView2= (ImageView) convertView.findViewById(R.id.imageView2);
            mViewHolder.tvType= (TextView) convertView.findViewById(R.id.tvType);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tvName.setText(getItem(position).getExecutiveName());
        mViewHolder.tvBranch.setText(getItem(position).getDealerName());
        mViewHolder.tvScore.setText(getItem(position).getBookings());

        mViewHolder.tvType.setText(getItem(position).getCategory());

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // item left. For example, a header row reused for a plain item would otherwise still show
        // the strip and label.
        if(getItem(position).isEnableHeader())
        {
            mViewHolder.tvType.setVisibility(View.VISIBLE);
            mViewHolder.strip.setVisibility(View.VISIBLE);
        }
        else
        {
            mViewHolder.tvType.setVisibility(View.GONE);
            mViewHolder.strip.setVisibility(View.GONE);
        }

        imageLoader.displayImage(getItem(position).getPhoto(), mViewHolder.imageView2, options);

        return convertView;
    }


    class ViewHolder
    {
        TextView tvName,tvBranch,tvScore,tvType,tvLike,tvDate;
        ImageView imgLike,imageView2,strip;
    }


}
