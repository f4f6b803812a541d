/*
 * Lists PojoDoubleWinner items in the team-leader row layout with the executive name, dealer name
 * and bookings. Rows are reused through a ViewHolder kept in each view's tag, so lookups happen
 * only when a row is first inflated.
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

/**
 * Shows the leader's name (none in the branch lists), dealer name and bookings in the
 * item_list_team_leader layout with the date hidden.
 */
public class AdapterTeamLeadList extends ArrayAdapter<PojoDoubleWinner>
{
    Context context;

    List<PojoDoubleWinner> arrayList;


    /**
     * The resource argument only reaches ArrayAdapter, because getView below always inflates
     * item_list_team_leader itself.
     */
    public AdapterTeamLeadList(Context context, int resource, List<PojoDoubleWinner> objects)
    {
        super(context, resource, objects);
        this.context = context;
        arrayList = objects;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Row views are looked up only when a new row is inflated; recycled rows reuse the holder
        // found in their tag.
        ViewHolder mViewHolder = new ViewHolder();
        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_team_leader,parent,false);
            mViewHolder.tvLeader= (TextView) convertView.findViewById(R.id.tvLeader);
            mViewHolder.tvBranch= (TextView) convertView.findViewById(R.id.tvBranch);
            mViewHolder.tvScore= (TextView) convertView.findViewById(R.id.tvScore);
            mViewHolder.tvDate= (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tvLeader.setText(getItem(position).getExecutiveName());
        // The date view is hidden on every bind, not only at inflation, so it stays hidden however
        // the row was last used. It is looked up at inflation only so it can be hidden here.
        mViewHolder.tvDate.setVisibility(View.GONE);
        mViewHolder.tvBranch.setText(getItem(position).getDealerName());
        mViewHolder.tvScore.setText(getItem(position).getBookings());


        return convertView;
    }


    class ViewHolder
    {
        TextView tvLeader,tvBranch,tvScore,tvDate;
    }


}
