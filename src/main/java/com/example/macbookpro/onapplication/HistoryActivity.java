package com.example.macbookpro.onapplication;

import android.support.v7.app.AppCompatActivity;

public class HistoryActivity extends AppCompatActivity {
}
