/*
 * Shows a device's message history as a chat list built from MessageChart objects. getItemViewType
 * maps message type 1 to the sent layout and every other type to the received layout, and
 * onCreateViewHolder inflates the matching row. onBindViewHolder fills the row: the small view
 * gets the stored date string, a newline and the mobile number. The main view gets the body with
 * the prefix "RQST:" for sent rows or "RESP:" for received ones.
 */
package com.brirarix.pehredaar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerViewAdapterMSG extends RecyclerView.Adapter
{
    /**
     * The caller's list is held by reference, so changes the caller makes appear after the usual
     * notify calls on this adapter.
     */
    ArrayList <MessageChart> Messages;
    String DeviceMobNo,SimMobNo;
    Context context;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    final int ITEM_SENT = 1;
    final int ITEM_RECEIVED = 2;

    public RecyclerViewAdapterMSG(Context context, ArrayList<MessageChart> Messages, String DeviceMobileNo, String SimMobileNumber)
    {
        this.context = context;
        this.Messages = Messages;
        this.DeviceMobNo = DeviceMobileNo;
        this.SimMobNo = SimMobileNumber;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if(viewType == ITEM_SENT)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.customrecycleviewmsgsend, parent, false);
            return new SentViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(context).inflate(R.layout.customrecycleviewmsgrecv, parent, false);
            return new ReceivedViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        MessageChart messages = Messages.get(position);
        int ViewType;
        // Only type 1 counts as sent. Any other value, 0 and 2 included, is drawn as a received
        // row.
        if(messages.getType() == 1)
        {
            ViewType = ITEM_SENT;
        }
        else
        {
            ViewType = ITEM_RECEIVED;
        }
        return ViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        MessageChart messages = Messages.get(i);

        // An exact class comparison. onCreateViewHolder creates only these two holder types, so
        // every other holder here is a ReceivedViewHolder.
        if(holder.getClass() == SentViewHolder.class)
        {
            SentViewHolder viewHolder = (SentViewHolder)holder;
            // The date strings MyBroadCastReceiver builds already contain a newline. Such messages
            // therefore show three lines here: date, time, then number.
            String ChartMsg = messages.getDate();
            ChartMsg+="\n";
            ChartMsg+=messages.getMobileNumber();
            ((SentViewHolder) holder).getTimeTextView().setText(ChartMsg);
            ((SentViewHolder) holder).getTextView().setText("RQST:\n"+messages.getMessage());

        }else
        {
            ReceivedViewHolder viewHolder = (ReceivedViewHolder)holder;
            String ChartMsg = messages.getDate();
            ChartMsg+="\n";
            ChartMsg+=messages.getMobileNumber();
            ((ReceivedViewHolder) holder).getTimeTextView().setText(ChartMsg);
            ((ReceivedViewHolder) holder).getTextView().setText("RESP:\n"+messages.getMessage());

        }
    }

    @Override
    public int getItemCount()
    {
        return Messages.size();
    }

    public class SentViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView textView;
        private final TextView timeview;

        public SentViewHolder(View itemView)
        {
            super(itemView);
            timeview = itemView.findViewById(R.id.MsgSenderTimeTextView);
            textView = itemView.findViewById(R.id.MsgSenderTextView);
        }

        public TextView getTextView()
        {
            return textView;
        }

        public TextView getTimeTextView() {
            return timeview;
        }

    }

    public class ReceivedViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView textView;
        private final TextView timeview;

        public ReceivedViewHolder(View itemView)
        {
            super(itemView);
            timeview = itemView.findViewById(R.id.MsgReceiverTimeTextView);
            textView = itemView.findViewById(R.id.MsgReceiverTextView);
        }

        public TextView getTextView()
        {
            return textView;
        }

        public TextView getTimeTextView() {
            return timeview;
        }
    }


}
