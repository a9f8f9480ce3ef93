/*
 * Shows a mixed list of Item entries in a RecyclerView, using a header row for some items and an
 * image row for the rest. getItemViewType maps type 0 to the header layout and every other type to
 * the content layout. onCreateViewHolder inflates the matching holder, and onBindViewHolder casts
 * it back using the same type test, so these three methods must stay in step. Both row kinds read
 * their content from getIsi: the header shows it as text, and the content row treats it as a file
 * path.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.model.Item;

import java.util.ArrayList;

public class ExampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the list object the caller passed in, not a copy. Changes the caller makes directly
     * only appear after a notify call.
     */
    private final ArrayList<Item> mItems;

    Context context;
    private static final int HEADER_VIEW = 0;
    private static final int CONTENT_VIEW = 1;


    public ExampleAdapter(Context ctx,ArrayList<Item> itm) {
        this.mItems =itm ;context=ctx;
    }

    public void add(Item item) {
        mItems.add(item);
        // The new item always lands at the end, so its index is size minus one after the add.
        notifyItemInserted(mItems.size() - 1);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        int layoutResId;

        // viewType only comes from getItemViewType, which returns one of these two constants.
        switch (viewType) {
            case HEADER_VIEW:
                layoutResId = R.layout.list_item_header;
                v1 = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent , false);
                viewHolder = new ViewHolder1(v1);
                break;
            case CONTENT_VIEW:
                layoutResId = R.layout.list_item_content;
                v1 = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                viewHolder = new ViewHolder2(v1);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because the holder for this position was created from the same
        // getItemViewType result.
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW) {
            ViewHolder1 vh1 = (ViewHolder1) holder;
            configureViewHolder1(vh1, position);
        } else {
            ViewHolder2 vh2 = (ViewHolder2) holder;
            configureViewHolder2(vh2, position);
        }
    }

    @Override
    public int getItemViewType(int position) {

        Item item = mItems.get(position);
        // Example: an item of type 0 becomes a header, while types 1, 2 or -1 all fall through to
        // content.
        switch (item.getType()) {
            case 0:
                return HEADER_VIEW;
            default:
                return CONTENT_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView title ;
        ImageView headerImage;

        public ViewHolder1(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tv_title);
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {

        ImageView headerImage;

        public ViewHolder2(View itemView) {
            super(itemView);
            headerImage = (ImageView)itemView.findViewById(R.id.iv_image);

        }
    }


    private void configureViewHolder1(ViewHolder1 holder, int position) {
        // The header text comes from the same getIsi field that content rows use as a file path.
        Item item = mItems.get(position);
        holder.title.setText(item.getIsi());

    }

    private void configureViewHolder2(ViewHolder2 holder, int position) {
        Item item = mItems.get(position);

        Glide.with(context).load("file://"+item.getIsi()).crossFade().centerCrop().dontAnimate().into(holder.headerImage);

    }

}
