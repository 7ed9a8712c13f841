/*
 * Supplies one grid cell per DeviceCommand in the given list, showing the command's label and an
 * icon picked by matching that label against the labels a fresh DeviceClass builds. Each getView
 * call inflates a new row, and a tap on the cell's image button is forwarded to the parent
 * GridView through performItemClick. The grid's own item-click listener, set elsewhere, then
 * receives the tapped view, its position and an id equal to that position.
 */
package com.brirarix.pehredaar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class GridViewAdapter extends ArrayAdapter<DeviceCommand> {

    int Resource;
    DeviceClass CurrentDevice;
    public static final String TAG = "GridViewAdapter";
    private Context lcontext;
    Context Activitycontext;
    RecyclerViewAdapterMSG RecyclerViewAdaptor;
    /**
     * The same list object handed to the superclass; getCount and getItem read it directly, so the
     * grid's size and contents track this list.
     */
    private List<DeviceCommand> AllCommands;
    public static String SENT = "SMS_SENT";
    public static String DELIVERED = "SMS_DELIVERED";
    public static final int SEND=1;
    public static final int RECV=2;

    public GridViewAdapter(@NonNull Context context, int resource, @NonNull List<DeviceCommand> objects, DeviceClass currentDevice, Context ActivityContext, RecyclerViewAdapterMSG recyclerViewAdaptor) {
        super(context, resource, objects);
        this.AllCommands = objects;
        this.lcontext = context;
        this.Resource = resource;
        this.CurrentDevice = currentDevice;
        this.Activitycontext = ActivityContext;
        RecyclerViewAdaptor = recyclerViewAdaptor;
    }

    @Override
    public int getCount() {
        // One cell per command in the list, so an empty list shows an empty grid.
        return AllCommands.size();
    }

    @Nullable
    @Override
    public DeviceCommand getItem(int position) {
        return AllCommands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; the click handler passes this value as the id to
        // performItemClick.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, final ViewGroup parent) {
        GridViewHolder viewHolder;
        // The convertView argument is never reused, so every call inflates and binds a new row.
        LayoutInflater inflater = LayoutInflater.from(lcontext);
        View RowView = inflater.inflate(R.layout.customgridviewdevice, parent, false);

        viewHolder = new GridViewHolder();

        viewHolder.Imagebutton = RowView.findViewById(R.id.imageImageview);
        viewHolder.DeviceCMDText = RowView.findViewById(R.id.NameTextview);

        // Assumes the list holds no null entries; a null element here throws before any icon is
        // chosen.
        viewHolder.DeviceCMDText.setText(AllCommands.get(position).getName());

        // Built on every call only to read the built-in command labels, so icon choice follows
        // CreateDeviceProperty, not the commands held by CurrentDevice.
        DeviceClass Temp = new DeviceClass();

        // First match wins: an item named "DOOR STATUS" fails the ARM through GET TIME tests and
        // then equals GetDoorStatus's label, giving the door-status icon. A null name throws
        // NullPointerException at this first equals call.
        if (AllCommands.get(position).getName().equals(Temp.Arm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_arm);
        } else if (AllCommands.get(position).getName().equals(Temp.Disarm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_disarm);
        } else if (AllCommands.get(position).getName().equals(Temp.Timearm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_timearm);
        } else if (AllCommands.get(position).getName().equals(Temp.Getarm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_getarm);
        } else if (AllCommands.get(position).getName().equals(Temp.SetTime.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_settime);
        } else if (AllCommands.get(position).getName().equals(Temp.GetTime.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_gettime);
        } else if (AllCommands.get(position).getName().equals(Temp.GetDoorStatus.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_doorstatus);
        } else if (AllCommands.get(position).getName().equals(Temp.SmsEnDIS.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_sms);
        } else if (AllCommands.get(position).getName().equals(Temp.SetMobNo.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_setphonenumber);
        } else if (AllCommands.get(position).getName().equals(Temp.GetMobNo.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_getphonenumber);
        } else if (AllCommands.get(position).getName().equals(Temp.DelMobNo.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_delphonenumber);
        } else if (AllCommands.get(position).getName().equals(Temp.ChangePasswd.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_changepasswd);
        } else if (AllCommands.get(position).getName().equals(Temp.GetSIMBal.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_simbalance);
        } else if (AllCommands.get(position).getName().equals(Temp.Reset.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_reset);
        } else if (AllCommands.get(position).getName().equals(Temp.ShutDown.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_shutdown);
        } else if (AllCommands.get(position).getName().equals(Temp.BatteryBackup.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_batterybackup);
        } else if (AllCommands.get(position).getName().equals(Temp.GetImei.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_imei);
        } else if (AllCommands.get(position).getName().equals(Temp.NetworkStrength.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_network);
        } else if (AllCommands.get(position).getName().equals(Temp.RegRfSensor.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_addrfsensor);
        } else if (AllCommands.get(position).getName().equals(Temp.DelRfSensor.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_delallrfsensor);
        } else if (AllCommands.get(position).getName().equals(Temp.GetNetworkOperater.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_serviceprovider);
        } else if (AllCommands.get(position).getName().equals(Temp.GetPassword.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_getpasswd);
        } else if (AllCommands.get(position).getName().equals(Temp.EnableBuzzer.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_buzzerenable);
        } else if (AllCommands.get(position).getName().equals(Temp.DisableBuzzer.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_buzzerdisable);
        } else if (AllCommands.get(position).getName().equals(Temp.StartSiren.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_sirenenable);
        } else if (AllCommands.get(position).getName().equals(Temp.StopSiren.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_sirendisable);
        } else if (AllCommands.get(position).getName().equals(Temp.TestBuzzerSound.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_buzzer_beep_sound);
        } else if (AllCommands.get(position).getName().equals(Temp.getAppVersion().getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_app_version);
        } else if (AllCommands.get(position).getName().equals(Temp.getAppUpdate().getName())) {
            // A label matching none of the branches keeps whatever image the layout defines for
            // the button.
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_update_app);
        }

        final int pos = position;
        viewHolder.Imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the parent to be a GridView; a ClassCastException or any error
                // from the grid's item listener is caught and only printed, so the tap has no
                // further effect.
                try {
                    ((GridView) parent).performItemClick(v, position, getItemId(position));
                    Log.d(TAG, "getView: Onclick listener called . " + pos);
                    Log.d(TAG, "getView: command " + AllCommands.get(pos).getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return RowView;
    }

    /**
     * A local grouping of the row's two views, created anew each time and never stored on the row
     * with setTag.
     */
    class GridViewHolder {

        ImageButton Imagebutton;
        TextView DeviceCMDText;

    }

}
