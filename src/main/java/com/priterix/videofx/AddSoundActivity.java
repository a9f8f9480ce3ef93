/*
 * Lists the sound effects stored under the asset folder Sounds, grouped by category, and lets the
 * user browse them one category at a time. After going fullscreen and inflating its layout,
 * onCreate binds five category labels and a vertical RecyclerView backed by a SoundAdapter, then
 * shows Cartoon. Tapping a label sends its text to addEffect, which reads the matching asset
 * folder, rebuilds the rows and notifies the adapter. A result for request code 10001 only redraws
 * the rows, and onDestroy releases the adapter's player.
 */
package com.priterix.videofx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.priterix.videofx.adapter.SoundAdapter;
import com.priterix.videofx.model.DataItem;

import java.io.IOException;
import java.util.ArrayList;

public class AddSoundActivity extends AppCompatActivity {
    /**
     * The visible text of each label doubles as the folder name under Sounds, so renaming a label
     * in the layout changes which folder loads.
     */
    TextView tvCartton,tvCinematic,tvGames,tvHuman,tvIndustrial;
    private RecyclerView soundRecyclerView;
    private ArrayList<DataItem> soundList =new ArrayList<>();
    private SoundAdapter soundAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiChangeListener();
        setContentView(R.layout.activity_add_sound);
        tvCartton=(TextView)findViewById(R.id.tv_cartoon);
        tvCinematic=(TextView)findViewById(R.id.tv_cinematic);
        tvGames=(TextView)findViewById(R.id.tv_games);
        tvHuman=(TextView)findViewById(R.id.tv_human);
        tvIndustrial=(TextView)findViewById(R.id.tv_industrial);
        soundRecyclerView = (RecyclerView) findViewById(R.id.rv_effect);
        // The adapter gets this activity as its context and the list that addEffect later clears
        // and refills.
        soundAdapter=new SoundAdapter(this,soundList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        soundRecyclerView.setLayoutManager(layoutManager);
        soundRecyclerView.setItemAnimator(new DefaultItemAnimator());
        soundRecyclerView.setAdapter(soundAdapter);
        tvCartton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEffect(tvCartton.getText().toString());
            }
        });
        tvCinematic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEffect(tvCinematic.getText().toString());
            }
        });
        tvGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEffect(tvGames.getText().toString());
            }
        });
        tvHuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEffect(tvHuman.getText().toString());
            }
        });
        tvIndustrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEffect(tvIndustrial.getText().toString());
            }
        });
        // Loads the first category at start; without this call the list stays empty until a label
        // is tapped.
        addEffect("Cartoon");
    }
    public void UiChangeListener() {
        final View decorView = getWindow().getDecorView();
        // Hides the status bar before the layout is set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new
                View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // re-hide the status bar whenever it becomes visible again
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                });
    }
    /**
     * Builds rows from the folder Sounds/<label text>. Each row keeps the asset path made from
     * that folder and the file name, such as Sounds/Human/f for a file f, and a display name
     * without the first eight characters of the file name, so abcdefghstep.ogg is shown as
     * step.ogg; file names in these folders must be at least eight characters long.
     */
    private void addEffect(String isi){
        soundList.clear();
        isi="Sounds/"+isi;

        String[] list=new String[1];
        try {
            list = this.getAssets().list(isi);
        } catch (IOException e) {
        }
        for(int a=0;a<list.length;a++){
            String names= list[a].substring(8,list[a].length());
            String paths=isi+"/"+list[a];
            Log.d("pesan","isi="+paths);
            soundList.add(new DataItem(names,paths,"test.png"));
        }
        // Redraws the list from the rebuilt data; skipping it leaves the old category on screen.
        soundAdapter.notifyDataSetChanged();
    }
    /**
     * Only request code 10001 with RESULT_OK is handled, and it just rebinds the existing rows
     * without reading the asset folder again; any other request or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==10001){
            if(resultCode==RESULT_OK){
                soundAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last sound played or measured in the list goes with the screen.
        soundAdapter.killMediaPlayer();
    }
}
