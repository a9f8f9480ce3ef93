/*
 * Adapts a list of DataItem rows to colour swatches in a RecyclerView, inflating one color_list
 * view per row. Each bind parses the row's title with Color.parseColor and paints the swatch
 * background with the result. A title that is not a valid colour string makes parseColor throw
 * IllegalArgumentException. The adapter keeps a reference to the caller's list, so later changes
 * to that list show after a notify call.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterix.videofx.R;
import com.priterix.videofx.model.DataItem;

import java.util.List;

/**
 * Shows each colour as a swatch; the colour is the row's title, "#AARRGGBB".
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {

    private List<DataItem> moviesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View color;

        public MyViewHolder(View view) {
            super(view);
            color = view.findViewById(R.id.color);
        }
    }


    public ColorAdapter(Context mcontext, List<DataItem> moviesList) {
        context = mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_list, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The colour is parsed again on every bind. For example, #FFFF0000 gives opaque red.
        holder.color.setBackgroundColor(Color.parseColor(moviesList.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
