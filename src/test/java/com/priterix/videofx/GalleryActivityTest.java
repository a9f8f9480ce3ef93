package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priterix.videofx.host.DeviceMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private GalleryActivity gallery;
    private RecyclerView grid;

    @Before
    public void twoFolders() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File older = Clips.make(new File(storage, "DCIM"), "a.mp4", 2, true);
        older.setLastModified(System.currentTimeMillis() - 60000);
        Clips.make(new File(storage, "Movies"), "b.mp4", 1, false);
        Clips.make(new File(storage, "Movies"), "c.mp4", 1, true);
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.rv_gallery);
    }

    private String header(int position) {
        return ((TextView) Taps.show(grid, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void videosInTwoFoldersShowUnderTwoHeaders() {
        // headers and clips, newest folder first, then the closing empty header
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getAdapter().getItemViewType(0));
        assertEquals("Movies", header(0));
        assertEquals(1, grid.getAdapter().getItemViewType(1));
        assertEquals(1, grid.getAdapter().getItemViewType(2));
        assertEquals("DCIM", header(3));
        assertEquals(1, grid.getAdapter().getItemViewType(4));
    }

    @Test
    public void twoClipsAndDoneReturnAFileAsLongAsBoth() throws Exception {
        Taps.row(grid, 1);
        Taps.row(grid, 4);
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.rv_merge)).getAdapter().getItemCount());
        gallery.findViewById(R.id.iv_done).performClick();
        Wait.until(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String result = shadowOf(gallery).getResultIntent().getStringExtra("result");
        assertEquals(3000, DeviceMedia.probe(result).durationMs, 200);
    }

    @Test
    public void aFourthClipWithoutMergeOpensSales() {
        Taps.row(grid, 1);
        Taps.row(grid, 2);
        Taps.row(grid, 4);
        Taps.row(grid, 1);
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.rv_merge)).getAdapter().getItemCount());
        Intent sales = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(6, sales.getIntExtra("INT_I_NEED", 0));
    }
}
