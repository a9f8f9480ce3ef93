/*
 * Works like VideoAdapter but inflates video_list2, also finds iv_lock2, and reports taps to a
 * ClickCallback. Binding chooses between a clip cell, with picture and mm:ss length, and an add
 * cell for items with an empty title. The picture view carries the click listener, which passes
 * the item's index to the callback, so the caller can look the item up in the same list it handed
 * to the constructor.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.custom.ClickCallback;
import com.priterix.videofx.model.VideoData;

import java.util.List;

public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.MyViewHolder> {

    private List<VideoData> moviesList;
private Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView genre;
        public ImageView lock;
        public ImageView lock2;
        public ImageView lock3;
        public TextView title, year;
        public LinearLayout flUtama;

        public MyViewHolder(View view) {
            super(view);
            lock = (ImageView) view.findViewById(R.id.iv_lock);
            // lock2 is found here but not set by onBindViewHolder.
            lock2=(ImageView)view.findViewById(R.id.iv_lock2);
            title = (TextView) view.findViewById(R.id.tv_title);
            flUtama=(LinearLayout)view.findViewById(R.id.ll_add);
        }
    }
    /**
     * Set once in the constructor; a null callback would throw on the first tap.
     */
    ClickCallback callback;
    public int selected=0;
    public VideoAdapter2(Context mcontext, List<VideoData> moviesList, ClickCallback call) {
        context=mcontext;
        this.moviesList = moviesList;
        callback=call;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VideoData movie = moviesList.get(position);
        if(movie.getTitle().length()>0) {
            holder.flUtama.setVisibility(View.INVISIBLE);
            holder.lock.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            // A thumbnail path goes through Glide; with no path and no bitmap, Glide.clear drops
            // any request and picture left from the cell's last use.
            if(movie.getThumnail()!=null) {
                Glide.with(context)
                        .load("file://" + movie.getThumnail())
                        .crossFade()
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.lock);
            }else if(movie.getBitmap()==null){
                // Neither: the recycled cell's old picture is cleared.
                Glide.clear(holder.lock);
            }

            // Checked apart from the thumbnail branch, so a bitmap is applied whenever one is
            // present.
            if(movie.getBitmap()!=null){
                holder.lock.setImageBitmap(movie.getBitmap());

            }

            // Length in whole seconds split into minutes and seconds, e.g. 61999 minus 1000 gives
            // 60, shown as 01:00.
            int dur=(movie.getMax()-movie.getMin())/1000;
            int dm=dur/60;
            int ds=dur%60;
            String sm=String.format("%02d",dm);
            String ss=String.format("%02d",ds);
            holder.title.setText(sm+":"+ss);
            Log.d("pesan","th="+movie.getThumnail());
        }else{
            holder.flUtama.setVisibility(View.VISIBLE);
            holder.lock.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind, replacing the one from the holder's last use;
        // it reports the position given at this bind.
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             Log.d("pesan","clocked="+position);
                callback.Clicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
