/*
 * Shows each DeviceClass in the given list as a row with its name, its mobile number and a fixed
 * launcher icon. Each getView call inflates a new row, and a tap on the row's card is forwarded to
 * the parent ListView through performItemClick so the list's own item-click listener handles
 * device selection.
 */
package com.brirarix.pehredaar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.util.List;

public class ListViewAdaptor extends ArrayAdapter<DeviceClass> {
    List<DeviceClass> AllDeviceList;
    int Resource;
    private Context Dcontext;

    public ListViewAdaptor(@NonNull Context context, int resource, @NonNull List<DeviceClass> objects) {
        super(context, resource, objects);
        // Kept as the same list the superclass receives, so getCount and getItem index straight
        // into it.
        AllDeviceList = objects;
        Resource = resource;
        Dcontext = context;
    }

    @Override
    public int getCount() {
        return AllDeviceList.size();
    }

    @Nullable
    @Override
    public DeviceClass getItem(int position) {

        return AllDeviceList.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View RowView = inflater.inflate(R.layout.customlistviewdevice, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.ParentLayout=RowView.findViewById(R.id.ListviewParentLayout);
        viewHolder.DeviceNameText = RowView.findViewById(R.id.DeviceNameTextview);
        viewHolder.DeviceMobileNoText = RowView.findViewById(R.id.DeviceMobileNoTextview);
        viewHolder.Imagebutton = RowView.findViewById(R.id.DeviceimageImageview);

        viewHolder.DeviceNameText.setText(AllDeviceList.get(position).getDevice_Name());
        viewHolder.DeviceMobileNoText.setText(AllDeviceList.get(position).getMobile_No());
        viewHolder.Imagebutton.setImageResource(R.mipmap.ic_launcher_round);

        // Returns false, so a long press is reported as not consumed.
        viewHolder.ParentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });
        // The cast assumes the parent is a ListView; the position is passed as both position and
        // id, matching what the superclass's getItemId returns by default.
        viewHolder.ParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ListView) parent).performItemClick(v, position, position);
            }
        });
        return RowView;
    }

    /**
     * Static because it needs no reference to the adapter; a new one is filled per row and never
     * attached to it.
     */
    static class ViewHolder {
        TextView DeviceNameText;
        TextView DeviceMobileNoText;
        ImageButton Imagebutton;
        CardView ParentLayout;
    }
}
