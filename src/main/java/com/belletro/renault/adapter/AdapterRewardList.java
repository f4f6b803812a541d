/*
 * Renders Rewards items as rows that show a title and date plus either a price text or a remote
 * image. getView recycles rows through a ViewHolder kept in the view's tag. The reward's type
 * string decides which of the two views is visible. Images go through the shared ImageLoader with
 * placeholder options built once in the constructor.
 */
package com.belletro.renault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.renault.R;
import com.belletro.renault.pojo.Rewards;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterRewardList extends ArrayAdapter<Rewards>
{
    Context context;

    List<Rewards> arrayList;


    ImageLoader imageLoader;
    DisplayImageOptions options;


    public AdapterRewardList(Context context, int resource, List<Rewards> objects)
    {
        super(context, resource, objects);
        this.context = context;
        arrayList = objects;

        // No rounded displayer is set here, unlike the performer lists, so reward images keep
        // their own corners. The generic placeholder covers loading, failure and empty URIs.
        imageLoader=ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.placeholder)
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder mViewHolder = new ViewHolder();
        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_rewards,parent,false);
            mViewHolder.tvTitle= (TextView) convertView.findViewById(R.id.tvTitle);
            mViewHolder.tvPrice= (TextView) convertView.findViewById(R.id.tvPrice);
            mViewHolder.tvDate= (TextView) convertView.findViewById(R.id.tvDate);
            mViewHolder.imgReward= (ImageView) convertView.findViewById(R.id.imgReward);

            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tvTitle.setText(getItem(position).getTitle());
        mViewHolder.tvDate.setText(getItem(position).getDate());
        // This is a substring test, not equality, so any type containing "price" takes the price
        // branch. getType must not return null, because contains would then throw. Each branch
        // sets the visibility of both views, so a recycled row that switches between a price
        // reward and an image reward shows only one of them.
        if(getItem(position).getType().contains("price"))
        {
            mViewHolder.tvPrice.setText(getItem(position).getPrice());
            mViewHolder.tvPrice.setVisibility(View.VISIBLE);
            mViewHolder.imgReward.setVisibility(View.GONE);
        }
        else
        {
            imageLoader.displayImage(getItem(position).getImageUrl(), mViewHolder.imgReward, options);
            mViewHolder.tvPrice.setVisibility(View.GONE);
            mViewHolder.imgReward.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHolder
    {
        TextView tvTitle,tvPrice,tvDate;
        ImageView imgReward;
    }


}
