/*
 * Shows a list of VideoData items in a RecyclerView, inflating one video_list cell per item. Each
 * bind picks between two looks: a clip cell with a picture and its length as mm:ss, or, when the
 * title is empty, a cell that shows only the ll_add layout. The list is kept by reference, so the
 * caller's edits to it change what is shown once the view rebinds.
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
import com.priterix.videofx.model.VideoData;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    /**
     * Stored exactly as passed, not copied; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<VideoData> moviesList;
private Context context;
    /**
     * Only lock, title and flUtama are looked up here; genre, lock2, lock3 and year stay null in
     * this adapter.
     */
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
            title = (TextView) view.findViewById(R.id.tv_title);
            flUtama=(LinearLayout)view.findViewById(R.id.ll_add);
        }
    }

    public int selected=0;
    public VideoAdapter(Context mcontext,List<VideoData> moviesList) {
        context=mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VideoData movie = moviesList.get(position);
        // An empty title marks the add cell; getTitle must not return null or this throws.
        if(movie.getTitle().length()>0) {
            // Every visibility is set in both branches because holders are recycled and may still
            // carry the other look.
            holder.flUtama.setVisibility(View.INVISIBLE);
            holder.lock.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            if(movie.getThumnail()!=null) {
                Glide.with(context)
                        .load("file://"+movie.getThumnail())
                        .crossFade()
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.lock);


            }else if(movie.getBitmap()!=null){
                holder.lock.setImageBitmap(movie.getBitmap());

            }else{
                // This branch is reached only when getThumnail() is null. Glide takes the null
                // model as nothing to show and clears the cell's old picture.
                Glide.with(context)
                        .load(movie.getThumnail())
                        .into(holder.lock);

            }
            // getMax minus getMin divided by 1000 in whole steps, e.g. 95500 and 0 give 95, so dm
            // is 1, ds is 35 and the text is 01:35.
            int dur=(movie.getMax()-movie.getMin())/1000;
            int dm=dur/60;
            int ds=dur%60;
            String sm=String.format("%02d",dm);
            String ss=String.format("%02d",ds);
            holder.title.setText(sm+":"+ss);
            Log.d("pesan","th="+movie.getThumnail());
        }else{
            // The INVISIBLE picture and text keep their space, so add cells stay the same size as
            // clip cells.
            holder.flUtama.setVisibility(View.VISIBLE);
            holder.lock.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
