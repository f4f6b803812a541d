/*
 * Shows winner-history rows for PojoDoubleWinner items, each with a name-and-bookings line,
 * dealer, category header, rounded photo, like count and thumbs-up button. getView fills a
 * recycled or newly inflated row and asks the local DatabaseHelper whether the item's user id is
 * stored, which picks the blue or plain thumbs icon. It also wires the button to a Constants
 * instance that receives the like callback. The constructor creates the image options, database
 * helper, Constants object and connection detector, plus an arc loader and dialog styled from one
 * configuration.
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
import com.belletro.renault.Constants;
import com.belletro.renault.R;
import com.belletro.renault.database.DatabaseHelper;
import com.belletro.renault.pojo.PojoDoubleWinner;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AdapterWinnerHistoryList extends ArrayAdapter<PojoDoubleWinner>
{
    Activity activity;
    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;
    Context context;
    List<PojoDoubleWinner> arrayList;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    DatabaseHelper databaseHelper;
    Constants interfaceObject;

    ConnectionDetector connectionDetector;
    ArcConfiguration configuration;
    SimpleArcLoader mSimpleArcLoader;
    SimpleArcDialog mDialog;


    public AdapterWinnerHistoryList(Context context, int resource, List<PojoDoubleWinner> objects)
    {
        super(context, resource, objects);
        this.context = context;
        arrayList = objects;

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

        // Created once per adapter and queried on every bind, so each row that is bound triggers
        // one isExistId lookup.
        databaseHelper = new DatabaseHelper(context);

        // One Constants object per adapter, so clicks on any row's like icon go through this same
        // object.
        interfaceObject = new Constants();
        connectionDetector = new ConnectionDetector(context);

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

        ViewHolder mViewHolder = new ViewHolder();
        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_winner_day,parent,false);
            mViewHolder.tvName= (TextView) convertView.findViewById(R.id.name);
            mViewHolder.tvBranch= (TextView) convertView.findViewById(R.id.textView);

            mViewHolder.tvDate= (TextView) convertView.findViewById(R.id.tvDate);
            mViewHolder.tvLike= (TextView) convertView.findViewById(R.id.tvLike);
            mViewHolder.imageView2= (ImageView) convertView.findViewById(R.id.imageView2);
            mViewHolder.imgLike= (ImageView) convertView.findViewById(R.id.imgLike);
            mViewHolder.tvType= (TextView) convertView.findViewById(R.id.tvType);
            mViewHolder.strip= (ImageView) convertView.findViewById(R.id.strip);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // An id found in the local database selects the blue thumbs icon. The else branch puts
        // back the plain icon, so a recycled row never keeps the previous item's blue one.
        if(databaseHelper.isExistId(getItem(position).getUserId()))
        {
            mViewHolder.imgLike.setImageResource(R.drawable.ic_thumbs_up_hand_symbol_blue);
        }
        else
        {
            mViewHolder.imgLike.setImageResource(R.drawable.ic_thumbs_up_hand_symbol);
        }
        // The date view exists in the layout but is hidden on every bind.
        mViewHolder.tvDate.setVisibility(View.GONE);
        // Name and bookings share one line; for example, executive "A" with bookings "5" shows as
        // "A - 5".
        mViewHolder.tvName.setText(getItem(position).getExecutiveName()+" - "+getItem(position).getBookings());
        mViewHolder.tvBranch.setText(getItem(position).getDealerName());

        mViewHolder.tvType.setText(getItem(position).getCategory());

        // Visibility is set in both branches for the same recycling reason, so only rows whose
        // item has the header flag show the category label and strip.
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

        // Every branch writes the count in parentheses, so 0 shows as (0), 1 as (1) and 12 as
        // (12).
        if(getItem(position).getTotalLikes()!=0)
        {
            if(getItem(position).getTotalLikes()==1)
            {
                mViewHolder.tvLike.setText("(" + getItem(position).getTotalLikes() + ")");
            }
            else
            {
                mViewHolder.tvLike.setText("(" + getItem(position).getTotalLikes() + ")");
            }
        }
        else
        {
            mViewHolder.tvLike.setText("("+getItem(position).getTotalLikes()+")");
        }

        imageLoader.displayImage(getItem(position).getPhoto(), mViewHolder.imageView2, options);

        // A new listener replaces the old one on each bind and captures this call's final
        // position, so a recycled icon reports the item it now shows. At click time the callback
        // looks that item up again and receives its user id, user type, record date and position.
        mViewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceObject.loadUpdateLikeCallback(getItem(position).getUserId(),getItem(position).getUserType(),getItem(position).getRecDate(),position);
            }
        });
        return convertView;
    }


    class ViewHolder
    {
        TextView tvName,tvBranch,tvType,tvLike,tvDate;
        ImageView imgLike,imageView2,strip;
    }


}
