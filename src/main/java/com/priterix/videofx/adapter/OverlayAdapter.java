/*
 * Lists overlay choices in a RecyclerView. Each row's image comes from one of two sources. If the
 * item's genre field is longer than three characters, Glide loads it as a URI; otherwise
 * createCheckerBoard draws a placeholder bitmap. lock2 is shown from index 10 on while
 * iapvar.overlay_v1 is false. Each bind also logs the title and genre under the tag pesan.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.MyViewHolder> {

    private List<DataItem> moviesList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre, year;
        public ImageView lock, lock2;

        public MyViewHolder(View view) {
            super(view);
            lock = (ImageView) view.findViewById(R.id.iv_lock);
            lock2 = (ImageView) view.findViewById(R.id.iv_lock2);

        }
    }


    public OverlayAdapter(Context mcontext, List<DataItem> moviesList) {
        context = mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.overlay_list, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Builds a square bitmap of size pixels split into jumlah cells per side. The whole area is
     * painted #bdbdbd, then #f5f5f5 is drawn where both indices are even or both are odd, giving
     * alternating squares.
     */
    private Bitmap createCheckerBoard(float jumlah,float size)
    {
        Bitmap tempBitmap = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#f5f5f5"));

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#bdbdbd"));

        tempCanvas.drawRect(0, 0, size, size, paint2);

        // pixelSize is a float, so the cells tile the bitmap exactly even when size isn't a
        // multiple of jumlah.
        float pixelSize = size / jumlah;

        for(int i=0;i<jumlah;i++)
        {
            for(int j=0;j<jumlah;j++)
            {
                if(i%2==0&&j%2==0)
                {
                    tempCanvas.drawRect(i*pixelSize, j*pixelSize, i*pixelSize+pixelSize, j*pixelSize+pixelSize, paint);
                }
                if(i%2==1&&j%2==1)
                {
                    tempCanvas.drawRect(i*pixelSize, j*pixelSize, i*pixelSize+pixelSize, j*pixelSize+pixelSize, paint);
                }
            }
        }

        return tempBitmap;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DataItem movie = moviesList.get(position);
        Log.d("pesan","isi="+movie.getTitle()+", n="+movie.getGenre());
        String temp=movie.getGenre();
        // Genre strings longer than three characters are treated as image URIs, and shorter ones
        // fall back to the checkerboard.
        if(movie.getGenre().length()>3) {
                Glide.with(context).load(Uri.parse(temp)).into(holder.lock);
        } else {
            // A fresh 200-pixel bitmap is drawn on every such bind, with 5 cells of 40 pixels per
            // side. That gives 9 light cells where both indices are even plus 4 where both are
            // odd, 13 in all, on the grey fill.
            holder.lock.setImageBitmap(createCheckerBoard(5f,200f));
        }
        // This uses >=, so index 10 is already locked.
        if (position>=10 && !iapvar.overlay_v1) {
            holder.lock2.setVisibility(View.VISIBLE);
        } else
            holder.lock2.setVisibility(View.INVISIBLE);


    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
