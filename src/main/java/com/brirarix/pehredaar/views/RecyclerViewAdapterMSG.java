/*
 * Chat-style adapter that lays out a message history as request and response bubbles.
 * getItemViewType reads each message's type to pick a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it with the date and mobile number on one
 * label and the prefixed text on the other. updateData swaps the whole list and forces a full
 * rebind.
 */
package com.brirarix.pehredaar.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.middlewareclasses.MessageChart;

import java.util.ArrayList;

/**
 * Adapter class for displaying chat messages in a RecyclerView.
 * Supports two types of messages: Sent and Received.
 */
public class RecyclerViewAdapterMSG extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    final int ITEM_SENT = 1;
    final int ITEM_RECEIVED = 2;

    Context context;

    ArrayList<MessageChart> Messages;
    /**
     * Stored from the constructor; binding shows each message's own number instead.
     */
    String DeviceMobNo;
    String SimMobNo;

    /**
     * SentViewHolder for sent message layout.
     */
    public class SentViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeview, textView;

        public SentViewHolder(View itemView) {
            super(itemView);
            timeview = itemView.findViewById(R.id.MsgSenderTimeTextView);
            textView = itemView.findViewById(R.id.MsgSenderTextView);
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTimeTextView() {
            return timeview;
        }
    }

    /**
     * ReceivedViewHolder for received message layout.
     */
    public class ReceivedViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeview, textView;

        public ReceivedViewHolder(View itemView) {
            super(itemView);
            timeview = itemView.findViewById(R.id.MsgReceiverTimeTextView);
            textView = itemView.findViewById(R.id.MsgReceiverTextView);
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTimeTextView() {
            return timeview;
        }
    }

    /**
     * Constructor for initializing adapter with messages and mobile numbers.
     *
     * @param context        Current context
     * @param Messages       List of messages to display
     * @param DeviceMobileNo Device mobile number
     * @param SimMobileNumber SIM mobile number
     */
    public RecyclerViewAdapterMSG(Context context, ArrayList<MessageChart> Messages, String DeviceMobileNo, String SimMobileNumber) {
        this.context = context;
        this.Messages = Messages;
        this.DeviceMobNo = DeviceMobileNo;
        this.SimMobNo = SimMobileNumber;
    }

    /**
     * Update the displayed messages list.
     *
     * @param Messages Updated list of messages
     */
    public void updateData(ArrayList<MessageChart> Messages) {
        // Replaces the list reference rather than merging, and notifyDataSetChanged rebinds every
        // visible row because no finer change is reported.
        this.Messages = Messages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than ITEM_SENT gets the received layout, which matches the fallback
        // in getItemViewType.
        if (viewType == ITEM_SENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.customrecycleviewmsgsend, viewGroup, false);
            return new SentViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.customrecycleviewmsgrecv, viewGroup, false);
            return new ReceivedViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        MessageChart messages = Messages.get(position);
        // Only type 1 counts as sent; every other value, for example 2 or 0, is shown as received.
        if (messages.getType() == 1) {
            return ITEM_SENT;
        } else {
            return ITEM_RECEIVED;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MessageChart messages = Messages.get(i);

        // The exact holder class, fixed by onCreateViewHolder from this position's view type,
        // decides the branch, so the layout and the prefix always agree.
        if (viewHolder.getClass() == SentViewHolder.class) {
            SentViewHolder holder = ((SentViewHolder) viewHolder);
            // For a message with date D and number N, the time label reads D, a line break, then
            // N, and the body reads RQST: followed by a line break and the text.
            String ChartMsg = messages.getDate();
            ChartMsg += "\n";
            ChartMsg += messages.getMobileNumber();
            holder.getTimeTextView().setText(ChartMsg);
            holder.getTextView().setText("RQST:\n" + messages.getMessage());
        } else {
            ReceivedViewHolder holder = ((ReceivedViewHolder) viewHolder);
            String ChartMsg = messages.getDate();
            ChartMsg += "\n";
            ChartMsg += messages.getMobileNumber();
            holder.getTimeTextView().setText(ChartMsg);
            // Same label layout as the sent branch, with RESP: marking a reply.
            holder.getTextView().setText("RESP:\n" + messages.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return Messages.size();
    }
}
