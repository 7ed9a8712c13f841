/*
 * Grid adapter that shows one tile per device command, with the command's name as a label and an
 * icon chosen by matching that name. getView builds each tile and routes a tap on its image button
 * back through the GridView's performItemClick, so the screen's item-click listener receives the
 * tap with the position as both index and id. The class also holds the public action strings SENT
 * and DELIVERED, which SMSUtil uses both to register its receivers and to build the pending
 * intents attached to outgoing messages, so both sides must keep reading the same fields.
 */
package com.brirarix.pehredaar.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.middlewareclasses.DeviceCommand;

import java.util.List;

public class GridViewAdapter extends ArrayAdapter<DeviceCommand> {
    public static final String TAG = "GridViewAdapter";

    /**
     * Broadcast action for send results; changing it changes what SMSUtil both listens for and
     * sends, since both read this field.
     */
    public static String SENT = "SMS_SENT";
    public static String DELIVERED = "SMS_DELIVERED";
    RecyclerViewAdapterMSG RecyclerViewAdaptor;
    public static final int SEND  = 1;
    public static final int RECV  = 2;
    Context Activitycontext;
    DeviceClass CurrentDevice;
    int Resource;
    private List<DeviceCommand> AllCommands ;
    private Context lcontext;

    /**
     * Keeps the caller's list itself, so getCount, getItem and getView see later changes to it.
     */
    public GridViewAdapter(Context context, int resource, List<DeviceCommand> objects,DeviceClass currentDevice , Context ActivityContext, RecyclerViewAdapterMSG recyclerViewAdaptor) {
        super(context, resource, objects);
        AllCommands = objects;
        this.lcontext = context;
        Resource = resource;
        CurrentDevice = currentDevice;
        Activitycontext = ActivityContext;
        RecyclerViewAdaptor = recyclerViewAdaptor;
    }

    @Override
    public int getCount() {
        return AllCommands.size();
    }

    @Override
    public DeviceCommand getItem(int position) {
        return AllCommands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, and the click handler below passes it on to
        // performItemClick.
        return position;
    }

    // Override getView to return a customized View for each item in the GridView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each tile gets
        // fresh views and a fresh click listener.
        GridViewHolder viewHolder = new GridViewHolder();
        LayoutInflater layoutInflater = LayoutInflater.from(this.lcontext);
        // Inflated with parent for layout parameters but not attached, since the adapter view adds
        // the row itself.
        View RowView = layoutInflater.inflate(R.layout.customgridviewdevice, parent, false);

        viewHolder.Imagebutton = RowView.findViewById(R.id.imageImageview);
        viewHolder.DeviceCMDText = RowView.findViewById(R.id.NameTextview);
        viewHolder.DeviceCMDText.setText(AllCommands.get(position).getName());

        // A fresh DeviceClass supplies the reference command objects. The item's name is compared
        // exactly, case included, with each reference's name in turn, and the first match sets the
        // icon; a name that matches none keeps whatever image the layout defines.
        DeviceClass Temp= new DeviceClass();
        if (AllCommands.get(position).getName().equals(Temp.Arm.getName())){
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_arm);
        } else if (AllCommands.get(position).getName().equals(Temp.Disarm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_disarm);
        } else if (AllCommands.get(position).getName().equals(Temp.Timearm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_timearm);
        }  else if (AllCommands.get(position).getName().equals(Temp.Getarm.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_getarm);
        }  else if (AllCommands.get(position).getName().equals(Temp.SetTime.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_settime);
        }  else if (AllCommands.get(position).getName().equals(Temp.GetTime.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_gettime);
        }  else if (AllCommands.get(position).getName().equals(Temp.GetDoorStatus.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_doorstatus);
        }  else if (AllCommands.get(position).getName().equals(Temp.SmsEnDIS.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_sms);
        }  else if (AllCommands.get(position).getName().equals(Temp.SetMobNo.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_setphonenumber);
        }   else if (AllCommands.get(position).getName().equals(Temp.GetMobNo.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_getphonenumber);
        }   else if (AllCommands.get(position).getName().equals(Temp.DelMobNo.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_delphonenumber);
        }   else if (AllCommands.get(position).getName().equals(Temp.ChangePasswd.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_changepasswd);
        }   else if (AllCommands.get(position).getName().equals(Temp.GetSIMBal.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_simbalance);
        }  else if (AllCommands.get(position).getName().equals(Temp.Reset.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_reset);
        }  else if (AllCommands.get(position).getName().equals(Temp.ShutDown.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_shutdown);
        }  else if (AllCommands.get(position).getName().equals(Temp.BatteryBackup.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_batterybackup);
        }  else if (AllCommands.get(position).getName().equals(Temp.GetImei.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_imei);
        }  else if (AllCommands.get(position).getName().equals(Temp.NetworkStrength.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_network);
        }  else if (AllCommands.get(position).getName().equals(Temp.RegRfSensor.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_addrfsensor);
        }  else if (AllCommands.get(position).getName().equals(Temp.DelRfSensor.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_delallrfsensor);
        }  else if (AllCommands.get(position).getName().equals(Temp.GetNetworkOperater.getName())) {
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_serviceprovider);
        }  else if (AllCommands.get(position).getName().equals(Temp.GetPassword.getName())) {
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
            viewHolder.Imagebutton.setImageResource(R.drawable.c_ic_update_app);
        }

        // The tap is forwarded as an item click so the GridView's own OnItemClickListener handles
        // every command in one place.
        viewHolder.Imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 try{
                     ((GridView) parent).performItemClick(v, position, getItemId(position));
                     Log.d(TAG, "getView: Onclick listener called . "+ position);
                     Log.d(TAG, "getView: command "+ AllCommands.get(position).getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return RowView;
    }

    /**
     * Holds the two views found in the inflated row; it is built fresh on each call and is not
     * stored on the row as a tag.
     */
    class GridViewHolder {
        ImageButton Imagebutton;
        TextView DeviceCMDText;
    }
}
