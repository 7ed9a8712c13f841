/*
 * An ArrayAdapter that draws one row per RF sensor with its id, status and name. It inflates a new
 * row on every getView call instead of reusing convertView. A tap on the name is passed to the
 * enclosing ListView through performItemClick. The list's item-click listener then receives the
 * row position and the sensor id as the row id.
 */
package com.brirarix.pehredaar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class RfListviewAdaptor extends ArrayAdapter<RfsensorClass>
{
    List<RfsensorClass> AllRfSensorList;
    int Resource;
    private Context context;

    public RfListviewAdaptor(@NonNull Context lcontext, int resource, @NonNull List<RfsensorClass> objects)
    {
        super(lcontext, resource, objects);
        this.AllRfSensorList = objects;
        this.Resource = resource;
        this.context = lcontext;
    }
    @Override
    public View getView(final int position, View convertView, @Nullable ViewGroup parent)
    {
        RFViewHolder viewHolder = new RFViewHolder();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View RowView = inflater.inflate(R.layout.customlistviewrfsensor, parent, false);
        viewHolder.RfId = RowView.findViewById(R.id.rfid);
        viewHolder.Status = RowView.findViewById(R.id.rfstatus);
        viewHolder.Name = RowView.findViewById(R.id.rfname);

        viewHolder.RfId.setText(AllRfSensorList.get(position).getId());
        // String.valueOf turns the status into text whatever its type. An int passed straight to
        // setText would be read as a string resource id.
        viewHolder.Status.setText(String.valueOf(AllRfSensorList.get(position).getStatus()));
        viewHolder.Name.setText(AllRfSensorList.get(position).getName());

        // The cast inside onClick requires parent to be a ListView. Any other parent makes the tap
        // throw ClassCastException.
        viewHolder.Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the id passed on when the sensor id is not a decimal integer, such as
                // "A1". An id of "17" is passed as 17.
                int id = -1;
                try {
                    id = Integer.parseInt(AllRfSensorList.get(position).getId());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                ((ListView)parent).performItemClick(v, position, (long) id);
            }
        });



        return RowView;
    }


    class RFViewHolder
    {
        TextView RfId;
        TextView Status;
        TextView Name;
    }

}
