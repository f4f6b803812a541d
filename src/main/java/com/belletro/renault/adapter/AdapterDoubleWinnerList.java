/*
 * Binds each PojoDoubleWinner to an item_list_team_leader row in a list, showing the executive
 * name, dealer name and bookings. getView inflates a row only when the list has no view to
 * recycle. It caches the row's three TextViews in a ViewHolder stored as the view's tag, so later
 * binds only rewrite the texts.
 */
package com.belletro.renault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belletro.renault.R;
import com.belletro.renault.pojo.PojoDoubleWinner;

import java.util.List;

public class AdapterDoubleWinnerList extends ArrayAdapter<PojoDoubleWinner>
{
    Context context;

    List<PojoDoubleWinner> arrayList;


    public AdapterDoubleWinnerList(Context context, int resource, List<PojoDoubleWinner> objects)
    {
        super(context, resource, objects);
        this.context = context;
        arrayList = objects;

    }

    /**
     * The resource passed to the constructor is not used here, because every row is inflated from
     * item_list_team_leader. A recycled convertView already carries its holder in the tag, so the
     * three findViewById lookups happen once per inflated row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder mViewHolder = new ViewHolder();
        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_team_leader,parent,false);
            mViewHolder.tvLeader= (TextView) convertView.findViewById(R.id.tvLeader);
            mViewHolder.tvBranch= (TextView) convertView.findViewById(R.id.tvBranch);
            mViewHolder.tvScore= (TextView) convertView.findViewById(R.id.tvScore);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tvLeader.setText(getItem(position).getExecutiveName());
        mViewHolder.tvBranch.setText(getItem(position).getDealerName());
        mViewHolder.tvScore.setText(getItem(position).getBookings());


        return convertView;
    }


    class ViewHolder
    {
        TextView tvLeader,tvBranch,tvScore;
    }


}
