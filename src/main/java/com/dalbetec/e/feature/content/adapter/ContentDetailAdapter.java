/*
 * Renders the rows of one guide page, choosing per row whether to show an image, a text block or
 * the sound controls, according to the row's type string. The text size comes from PrefUtils under
 * "CONTENT_TEXT_SIZE" when the adapter is created, and setTextSize changes it and rebinds all
 * rows. Every row gets listeners for the start, stop and repeat buttons. These drive the static
 * AudioPlayer, and each one first shows a short connection notice when neither mobile nor Wi-Fi is
 * connected. The adapter uses a single view type, so each bind sets the visibility of all three
 * view groups.
 */
package com.dalbetec.e.feature.content.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import core.ext.app.util.AudioPlayer;
import core.ext.app.util.ProfileImageLoader;
import core.gesture.detector.GestureHandler;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.content.ContentTitle;

import lib.app.core.base.util.PrefUtils;

import java.util.List;

public class ContentDetailAdapter extends RecyclerView.Adapter<ContentDetailAdapter.ViewHolder> {

    //declare items & context
    private Context context;
    private List<ContentTitle.Child> items;

    /**
     * Size in sp, applied only to rows of type "text".
     */
    private int textSize;

    ContentDetailAdapter(Context context, List<ContentTitle.Child> items) {
        this.context = context;
        this.items = items;
        // Defaults to 24 when no size has been stored.
        this.textSize = PrefUtils.getInt("CONTENT_TEXT_SIZE", 24);
    }

    Integer getTextSize() {
        return this.textSize;
    }

    /**
     * notifyDataSetChanged rebinds every row, so text rows pick up the new size.
     */
    void setTextSize(int size) {
        this.textSize = size;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("ContentDetailAdapter","onCreateViewHolder onInitiated");
        //Inflate the view and pass it to ViewHolder
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_content_detail, parent,false);
        Log.d("ContentDetailAdapter","onCreateViewHolder return new ViewHolder");
        return new ViewHolder(v);
    }

    /**
     * Holds the views for all row types at once; a recycled holder can show a different type after
     * the next bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout hideSoundLayout;
        ImageView startSoundButton;
        ImageView stopSoundButton;
        ImageView repeatOnButton;
        ImageView repeatOffButton;
        SeekBar soundSeekBar;
        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_content_detail_image);
            textView = itemView.findViewById(R.id.item_content_detail_text);
            hideSoundLayout = itemView.findViewById(R.id.item_content_detail_hide_sound);
            startSoundButton = itemView.findViewById(R.id.item_content_detail_start_sound);
            stopSoundButton = itemView.findViewById(R.id.item_content_detail_stop_sound);
            repeatOnButton = itemView.findViewById(R.id.item_content_detail_repeate_sound_on);
            repeatOffButton = itemView.findViewById(R.id.item_content_detail_repeate_sound_off);
            soundSeekBar = itemView.findViewById(R.id.item_content_detail_seek_sound);
        }
    }

    // A network type the device lacks (no NetworkInfo) counts as disconnected
    private static boolean isDisconnected(NetworkInfo info) {
        // A network type the device reports as connecting or suspended does not count as
        // disconnected here.
        return info == null || info.getState() == NetworkInfo.State.DISCONNECTED;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Looked up on each bind and captured by the four button listeners below.
        ConnectivityManager connect =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Log.d("ContentDetailAdapter","onBindViewHolder: onInitiated "+ items.get(position).getType());
        //show the views matching the content type
        switch (items.get(position).getType()) {
            case "image":
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
                holder.hideSoundLayout.setVisibility(View.GONE);

                GestureHandler.attachTo(holder.imageView);

                ProfileImageLoader.load(
                        context,
                        items.get(position).getContent(),
                        String.valueOf(items.get(position).getId()),
                        holder.imageView
                );
                holder.imageView.setOnClickListener(v -> {
                });
                break;
            case "text":
                holder.textView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.hideSoundLayout.setVisibility(View.GONE);
                // Sp units scale with the user's font setting, so 24 means 24sp, not 24 pixels.
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                holder.textView.setText(items.get(position).getContent());
                holder.textView.setOnClickListener(v -> {
                });
                break;
            case "sound":
                holder.textView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.hideSoundLayout.setVisibility(View.VISIBLE);
                break;
            // An unknown type hides all three groups and leaves the row empty.
            default:
                holder.textView.setVisibility(View.GONE);
                holder.hideSoundLayout.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                Log.d("ContentDetailAdapter","onBindViewHolder: Default");
                break;
        }

        //play sound button
        holder.startSoundButton.setOnClickListener(v -> {

            //Check connection type
            if(isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) &&
                    isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI))){
                Toast.makeText(context, "Maaf, periksa koneksi anda.", Toast.LENGTH_SHORT).show();
            }
            // AudioPlayer is called statically and is shared by all rows, so stop runs before this
            // row's clip is handed over.
            AudioPlayer.stop();
            AudioPlayer.play(
                    items.get(position).getContent(),
                    String.valueOf(items.get(position).getId()),
                    context,
                    holder.soundSeekBar,
                    holder.startSoundButton,
                    holder.stopSoundButton,
                    holder.repeatOnButton,
                    holder.repeatOffButton
            );
            // Swaps the play button for the stop button on this row.
            holder.stopSoundButton.setVisibility(View.VISIBLE);
            holder.startSoundButton.setVisibility(View.GONE);
        });

        //stop media player button
        holder.stopSoundButton.setOnClickListener(v -> {

            //Check connection type
            if(isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) &&
                    isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI))){
                Toast.makeText(context, "Maaf, periksa koneksi anda.", Toast.LENGTH_SHORT).show();
            }
            //stops playing sound
            AudioPlayer.stop();
            holder.startSoundButton.setVisibility(View.VISIBLE);
            holder.stopSoundButton.setVisibility(View.GONE);
        });

        holder.repeatOnButton.setOnClickListener(v -> {

            //Check connection type
            if(isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) &&
                    isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI))){
                Toast.makeText(context, "Maaf, periksa koneksi anda.", Toast.LENGTH_SHORT).show();
            }
            // The visible repeat button shows the current state: tapping the "on" button turns
            // repeat off and shows the "off" button, and the next listener does the reverse.
            AudioPlayer.setRepeat(false);
            holder.repeatOnButton.setVisibility(View.GONE);
            holder.repeatOffButton.setVisibility(View.VISIBLE);
        });

        holder.repeatOffButton.setOnClickListener(v -> {
            //Check connection type
            if(isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) &&
                    isDisconnected(connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI))){
                Toast.makeText(context, "Maaf, periksa koneksi anda.", Toast.LENGTH_SHORT).show();
            }
            AudioPlayer.setRepeat(true);
            holder.repeatOffButton.setVisibility(View.GONE);
            holder.repeatOnButton.setVisibility(View.VISIBLE);
        });
        Log.d("ContentDetailAdapter","onBindViewHolder finished");
    }

    @Override
    public int getItemCount() {
        //returns the number of items present in the list
        return items.size();
    }
}
