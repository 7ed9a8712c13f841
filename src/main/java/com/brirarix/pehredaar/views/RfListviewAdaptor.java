/*
 * List adapter that shows each RF sensor's id, status and name in a freshly inflated row, and
 * turns a tap on the name into a ListView item click carrying the sensor id.
 */
package com.brirarix.pehredaar.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.middlewareclasses.RfsensorClass;

import java.util.List;

public class RfListviewAdaptor extends ArrayAdapter<RfsensorClass> {
    List<RfsensorClass> AllRfSensorList;
    int Resource;
    private Context context;

    public RfListviewAdaptor(Context lcontext, int resource, List<RfsensorClass> objects) {
        super(lcontext, resource, objects);
        AllRfSensorList = objects;
        Resource = resource;
        this.context = lcontext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated on every call; convertView is not reused.
        RFViewHolder viewHolder = new RFViewHolder();
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        View RowView = layoutInflater.inflate(R.layout.customlistviewrfsensor,parent,false);
        viewHolder.RfId = RowView.findViewById(R.id.rfid);
        viewHolder.Status = RowView.findViewById(R.id.rfstatus);
        viewHolder.Name = RowView.findViewById(R.id.rfname);

        viewHolder.RfId.setText(AllRfSensorList.get(position).getId());
        // String.valueOf makes sure setText receives text, whatever type getStatus returns.
        viewHolder.Status.setText(String.valueOf(AllRfSensorList.get(position).getStatus()));
        viewHolder.Name.setText(AllRfSensorList.get(position).getName());

        viewHolder.Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed on is the numeric sensor id, not the position: "12" becomes 12,
                // while an id that does not parse, such as "A1", has its error printed and -1 is
                // sent instead.
                int id = -1;

                try {
                    id = Integer.parseInt(AllRfSensorList.get(position).getId());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                ((ListView) parent).performItemClick(v, position, id);
            }
        });
        return RowView;
    }
    class RFViewHolder{
        TextView RfId,Status,Name;
    }
}
