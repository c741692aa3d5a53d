package com.example.macbookpro.onapplication;

import android.content.Context;

/**
 * Holds the application context for classes that have no context of their own, such as CartManager.
 * MainApplication hands it over when the app starts.
 */
public class Contextor {
    private static Contextor instance;
    private Context mContext;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
