package com.priterix.videofx;

import android.support.v7.app.AppCompatActivity;

public class EditNewActivity extends AppCompatActivity {
}
