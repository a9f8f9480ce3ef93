/*
 * Plays the exported file as soon as the screen opens and shares it with other apps on tap.
 * shareVideo copies the file into app-private storage, turns the copy into a content URI through
 * FileProvider, and sends it in an ACTION_SEND chooser. The receiving app is granted read access
 * to that URI. If the copy fails, the error is only printed and no chooser appears.
 */
package com.priterix.videofx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays a finished video (extra "uri", a file path) and shares it with ACTION_SEND.
 */
public class ShareActivity extends AppCompatActivity {
    VideoView simpleVideoView;
    TextView tvShare;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        path = getIntent().getStringExtra("uri");
        simpleVideoView = (VideoView) findViewById(R.id.simpleVideoView);
        tvShare = (TextView) findViewById(R.id.tv_share);
        simpleVideoView.setVideoURI(Uri.parse(path));
        // start can be called right after setting the URI, because VideoView waits until its
        // player is prepared before playing.
        simpleVideoView.start();
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    shareVideo();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The manifest's file provider serves files under files/movies only, so the video is copied
     * there first.
     */
    private void shareVideo() throws IOException {
        File movies = new File(getFilesDir(), "movies");
        // mkdirs returns false when the folder already exists, and the code goes on either way.
        movies.mkdirs();
        File src = new File(path);
        // The copy keeps the source file's name, so sharing the same export twice overwrites the
        // earlier copy.
        File shared = new File(movies, src.getName());
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(shared);
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        out.close();
        in.close();
        // The authority must match the provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".multipicker.fileprovider", shared);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Video"));
    }
}
