/*
 * List adapter that shows each device's name and mobile number in a card row and passes taps on
 * the card back to the ListView as item clicks. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, then rebinds data and listeners for the current position.
 */
package com.brirarix.pehredaar.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;

import java.util.List;

public class ListViewAdaptor extends ArrayAdapter<DeviceClass> {
    List<DeviceClass> AllDeviceList;
    int Resource;
    private Context Dcontext;

    /**
     * Constructor for initializing ListViewAdaptor.
     *
     * @param context  Current context
     * @param resource Layout resource ID
     * @param objects  List of devices to show
     */
    public ListViewAdaptor(Context context, int resource, List<DeviceClass> objects) {
        super(context, resource, objects);
        // The caller's list itself is kept, so changes to it show up in getCount and getItem.
        AllDeviceList = objects;
        Resource = resource;
        Dcontext = context;
    }

    @Override
    public int getCount() {
        return AllDeviceList.size();
    }

    @Override
    public DeviceClass getItem(int position) {
        return AllDeviceList.get(position);
    }

    /**
     * ViewHolder class to hold references to each item's views.
     */
    static class ViewHolder {
        CardView ParentLayout;
        LinearLayout ImageLayout;
        TextView DeviceNameText;
        TextView DeviceMobileNoText;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        // Views are looked up only when a row is first inflated; a recycled row brings its holder
        // back through getTag, so the setTag call below must stay paired with it.
        if (rowView == null) {
            // Inflate the layout if converView is null
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.customlistviewdevice, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ParentLayout = rowView.findViewById(R.id.ListviewParentLayout);
            viewHolder.ImageLayout = rowView.findViewById(R.id.DeviceimageImageview);
            viewHolder.DeviceNameText = rowView.findViewById(R.id.DeviceNameTextview);
            viewHolder.DeviceMobileNoText = rowView.findViewById(R.id.DeviceMobileNoTextview);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Bind device data to the views
        DeviceClass device = getItem(position);
        // A null entry leaves the recycled row's earlier texts in place, while the listeners below
        // are still reset.
        if (device != null) {
            viewHolder.DeviceNameText.setText(device.getDevice_Name());
            viewHolder.DeviceMobileNoText.setText(device.getMobile_No());
            viewHolder.ImageLayout.setBackgroundResource(R.mipmap.ic_launcher_round); // Set logo
        }

        // Set click and long-click listeners

        viewHolder.ParentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // The card takes the tap itself, so it is raised again as an item click with the position
        // as both index and id; parent must be a ListView for the cast.
        viewHolder.ParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, position);
            }
        });

        return rowView;
    }
}
