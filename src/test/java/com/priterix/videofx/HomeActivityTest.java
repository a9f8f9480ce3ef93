package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void homeStartsWithImportAndRecord() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View importButton = home.findViewById(R.id.tv_import);
        View recordButton = home.findViewById(R.id.tv_record);
        assertTrue(importButton.isShown() && recordButton.isShown());
        assertEquals("Import", ((TextView) ((ViewGroup) importButton).getChildAt(0)).getText().toString());
        assertEquals("Record", ((TextView) ((ViewGroup) recordButton).getChildAt(0)).getText().toString());
    }
}
