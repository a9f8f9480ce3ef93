/*
 * Binds DataItem entries to filter_list rows in a RecyclerView. Each row shows the item's title
 * and a Glide preview from the asset path stored in the year field. Its background marks the row
 * whose index equals the public selected field. lock2 is shown from index 21 on while
 * iapvar.filter_v1 is false, and hidden otherwise.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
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

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private List<DataItem> moviesList;
    private Context context;
    /**
     * Index of the highlighted row. Rows reflect a changed value only after the adapter is
     * notified and rebinds them.
     */
    public int selected=0;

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


    public FilterAdapter(Context mcontext, List<DataItem> moviesList) {
        context = mcontext;
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_list, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Draws a jumlah-by-jumlah checkerboard on a square bitmap of size pixels. It fills with
     * #bdbdbd first, then paints #f5f5f5 cells where both indices share parity. A size below 1
     * truncates to 0, and Bitmap.createBitmap rejects a zero width.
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

        float pixelSize = size / jumlah;

        // The loop bound compares an int to a float. For example, jumlah 4.5 still runs i from 0
        // to 4, and the fifth cell is cut off at the bitmap edge.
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
        // Both colours are set explicitly so that recycled holders lose an earlier highlight.
        if(selected==position)
            holder.flUtama.setBackgroundColor(Color.parseColor("#33000000"));
        else
            holder.flUtama.setBackgroundColor(Color.parseColor("#9e9097"));

        Glide.with(context).load(Uri.parse("file:///android_asset/"+movie.getYear())).into(holder.lock);

        // Example: position 20 stays unlocked, while position 21 shows lock2 unless
        // iapvar.filter_v1 is true. The else branch hides lock2 again on recycled rows.
        if (position>20 && !iapvar.filter_v1) {
            holder.lock2.setVisibility(View.VISIBLE);
        } else {
            holder.lock2.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
