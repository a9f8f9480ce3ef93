/*
 * Lists font samples in a RecyclerView. Each row's title is rendered in a typeface loaded from
 * assets/font/, using the item's genre field as the file name. A lock view is shown from index 11
 * on while iapvar.font_v1 is false.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    private List<DataItem> moviesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre, year;
        public LinearLayout lock;

        public MyViewHolder(View view) {
            super(view);
            // Here the lock id refers to a LinearLayout, not an image.
            lock = (LinearLayout) view.findViewById(R.id.iv_lock);
            title = (TextView) view.findViewById(R.id.title);

        }
    }


    public FontAdapter(Context mcontext, List<DataItem> moviesList) {
        context = mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_list, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DataItem movie = moviesList.get(position);
        // A new Typeface is read from the asset on every bind, including rebinds of the same row.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "font/" + movie.getGenre());

        holder.title.setTypeface(custom_font);
        holder.title.setText(movie.getTitle());
        // Index 10 is the last row that stays unlocked. The else branch hides the view again on
        // recycled rows.
        if (position>10 && !iapvar.font_v1) {
            holder.lock.setVisibility(View.VISIBLE);
        } else
            holder.lock.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
