/*
 * Binds DataItem entries to effect_list rows in a RecyclerView. Each row shows the item's title
 * and a Glide preview loaded from the asset path held in the year field. Its background marks the
 * one row whose index equals the public selected field. Two marker images are toggled per row.
 * From index 15 on, lock2 shows while iapvar.overlay_v1 is false. Otherwise lock3 shows, unless
 * the row is index 0 or a matching input<position>.gif already exists under VideoFX/temp on
 * external storage.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.io.File;
import java.util.List;

public class EfectAdapter extends RecyclerView.Adapter<EfectAdapter.MyViewHolder> {

    private List<DataItem> moviesList;
    private Context context;
    /**
     * Index of the highlighted row. Rows pick up a new value only when they are rebound, so
     * whoever changes it must also notify the adapter.
     */
    public int selected=0;

    /**
     * Looks up the row's views once per inflated row, so binding does no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre, year;
        public ImageView lock,lock2,lock3;
        public LinearLayout flUtama;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            lock = (ImageView) view.findViewById(R.id.iv_lock);
            flUtama = (LinearLayout) view.findViewById(R.id.fl_utama);
            lock2 = (ImageView) view.findViewById(R.id.iv_lock2);
            lock3 = (ImageView) view.findViewById(R.id.iv_lock3);

        }
    }


    public EfectAdapter(Context mcontext, List<DataItem> moviesList) {
        context = mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_list, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Draws a jumlah-by-jumlah checkerboard into a square bitmap that is size pixels on each side.
     * The whole bitmap is first filled with the #bdbdbd paint, then #f5f5f5 cells go wherever both
     * cell indices are even or both are odd, so the two colours alternate.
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

        // Cell edges are fractional. For example, size 100 with jumlah 3 gives cells about 33.3
        // pixels wide, and the last cell ends at exactly 100.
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
        holder.title.setText(movie.getTitle());
        // Both branches set a colour because holders are recycled. Setting only one would leave a
        // previous row's highlight on a reused view.
        if(selected==position)
            holder.flUtama.setBackgroundColor(Color.parseColor("#33000000"));
        else
            holder.flUtama.setBackgroundColor(Color.parseColor("#9e9097"));

        Glide.with(context).load(Uri.parse("file:///android_asset/"+movie.getYear())).into(holder.lock);

        // Example: position 3 checks VideoFX/temp/input3.gif in external storage, and that file's
        // presence hides lock3.
        String output = "input" + position +".gif";
        final File out = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp/"+output);

        // Rows past index 14 show lock2 while iapvar.overlay_v1 is false, and lock3 is hidden so
        // that only one marker shows.
        if (position>14 && !iapvar.overlay_v1) {
            holder.lock2.setVisibility(View.VISIBLE);
            holder.lock3.setVisibility(View.INVISIBLE);
        } else {
            // Index 0 never shows lock3, whether or not its gif exists.
            if(out.exists()||position==0)
                holder.lock3.setVisibility(View.INVISIBLE);
            else
                holder.lock3.setVisibility(View.VISIBLE);
            holder.lock2.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
