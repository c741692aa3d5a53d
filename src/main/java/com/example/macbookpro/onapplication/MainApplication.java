package com.example.macbookpro.onapplication;

import android.app.Application;

/**
 * The app's Application: hands its context to Contextor when the app starts.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Contextor.getInstance().init(getApplicationContext());
    }
}
