/*
 * Keeps the signed-in member's id, name and address in the private preferences file "pang". Each
 * setter writes one key, and each getter returns a default when that key was never written.
 */
package com.example.macbookpro.onapplication.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private SharedPreferences preferences;

    public PreferenceManager(Context context){
        preferences = context.getSharedPreferences("pang", Context.MODE_PRIVATE);
    }
    public void setMemberID(int memberID){
        // commit writes synchronously and blocks the calling thread until the value is saved.
        preferences.edit().putInt("memberID",memberID).commit();
    }
    public void setMemberName(String memberName){
        preferences.edit().putString("memberName",memberName).commit();
    }
    public void setMemberAddress(String memberAddress){
        preferences.edit().putString("memberAddress",memberAddress).commit();
    }
    public Integer getMemberID(){
        // Returns 0 when no id has been stored yet.
        return preferences.getInt("memberID",0);
    }
    public String getMemberAddress(){
        // Returns an empty string when no address has been stored.
        return preferences.getString("memberAddress","");
    }
    public String getMemberName(){
        return preferences.getString("memberName","");
    }

}
