/*
 * Shows each PojoUserType's display name in the login spinner. The closed spinner and its
 * drop-down rows go through the same method, so both use the given layout resource and show
 * getUserType. That layout's root view must be a TextView, because the recycled or inflated view
 * is cast to one.
 */
package com.belletro.renault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belletro.renault.pojo.PojoUserType;

import java.util.ArrayList;

/**
 * Shows each role's name in the login spinner and in its drop-down.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<PojoUserType>
{
    int resource;

    public CustomSpinnerAdapter(Context context, int resource, ArrayList<PojoUserType> objects)
    {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Delegating here keeps the selected item's view identical to a drop-down row.
        // LoginActivityTest reads the selected view as a TextView for this reason.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused; a new one is inflated only when none is offered.
        if(convertView==null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(resource,parent,false);
        }
        ((TextView) convertView).setText(getItem(position).getUserType());
        return convertView;
    }
}
