/*
 * Lists sound clips stored in the app's assets, one row per DataItem, where genre is the asset
 * path and title the label. Tapping a row's play area plays that asset through the single
 * mediaPlayer field, releasing the earlier player first. Tapping lock2 has two outcomes. For a
 * locked row it opens SalesActivity for a result. Otherwise it measures the clip's duration,
 * returns path, title and duration to the hosting activity, and finishes that activity. Both
 * outcomes cast context to Activity, so the adapter has to be built with one. A row is locked when
 * its index is above 6 and iapvar.sound_v1 is false.
 */
package com.priterix.videofx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.videofx.R;
import com.priterix.videofx.SalesActivity;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.MyViewHolder> {

    private List<DataItem> moviesList;
    /**
     * The only player the adapter keeps. playAudio and getduration each replace it after calling
     * killMediaPlayer, which releases whatever it points to.
     */
    MediaPlayer mediaPlayer = null;
    private Context context;
    public int selected=0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView lock,lock2;
        public LinearLayout llPlay;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            lock = (ImageView) view.findViewById(R.id.iv_lock);
            lock2 = (ImageView) view.findViewById(R.id.iv_lock2);
            llPlay = (LinearLayout) view.findViewById(R.id.ll_play);


        }
    }


    public SoundAdapter(Context mcontext, List<DataItem> moviesList) {
        context = mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sound_list, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Opens the asset at url and plays it from the start. The asset's start offset and length are
     * passed so that only this clip's bytes inside the packaged asset are read.
     */
    private void playAudio(String url) throws Exception
    {
        killMediaPlayer();

        AssetFileDescriptor descriptor = context.getAssets().openFd(url);
        long start = descriptor.getStartOffset();
        long end = descriptor.getLength();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
        // Closing the descriptor right after setDataSource is allowed, because the player no
        // longer needs it.
        descriptor.close();

        // prepare is synchronous, so the click that triggered playback waits on the main thread
        // until the clip is ready.
        mediaPlayer.prepare();
        mediaPlayer.start();


    }
    /**
     * Prepares a player only to read the duration in milliseconds; this also releases any playing
     * preview. The new player is released with the screen.
     */
    private int getduration(String url) throws Exception
    {
        killMediaPlayer();

        AssetFileDescriptor descriptor = context.getAssets().openFd(url);
        long start = descriptor.getStartOffset();
        long end = descriptor.getLength();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
        descriptor.close();

        mediaPlayer.prepare();
       return mediaPlayer.getDuration();
    }
    /**
     * Releases the current player if one was ever created. Errors from release are only printed.
     */
    public void killMediaPlayer()
    {
        if(mediaPlayer!=null)
        {
            try
            {
                mediaPlayer.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DataItem movie = moviesList.get(position);

        Log.d("pesan",movie.getGenre());
        holder.title.setText(movie.getTitle());
        holder.llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // genre holds the asset path. Any failure, such as a missing asset, is printed
                    // and nothing plays.
                    playAudio(movie.getGenre());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.lock2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs again at click time, so the current value of iapvar.sound_v1
                // decides, not the one seen at bind.
                if (position>6 && !iapvar.sound_v1) {
                    Intent i = new Intent(context, SalesActivity.class);
                    // The request code 10001 is what the host activity receives back in
                    // onActivityResult.
                    i.putExtra("INT_I_NEED", 5);
                    ((Activity)context).startActivityForResult(i,10001);
                } else {
                    Intent returnIntent = new Intent();
                    // dur stays 0 if reading the duration fails, so the caller still gets a
                    // result.
                    int dur=0;
                    try {
                        dur=getduration(movie.getGenre());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Result extras: dur is in milliseconds, result is the asset path, and result2
                    // is the title.
                    returnIntent.putExtra("dur",dur);
                    returnIntent.putExtra("result",movie.getGenre());
                    returnIntent.putExtra("result2",movie.getTitle());
                    Activity activity=((Activity)context);
                    activity.setResult( activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
            }
        });
        // The icon is set on every bind because holders are recycled. Example: index 7 shows the
        // lock icon while iapvar.sound_v1 is false, and index 6 always shows the add icon.
        if (position>6 && !iapvar.sound_v1) {
            holder.lock2.setImageResource(R.drawable.ic_enhanced_encryption_grey_24dp);
        } else
            holder.lock2.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);


    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
