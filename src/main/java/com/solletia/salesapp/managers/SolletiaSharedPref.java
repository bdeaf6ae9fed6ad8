/*
 * Wraps one private SharedPreferences file. Each setter takes a fresh editor, writes one or two
 * keys and commits before returning. String getters return null and boolean getters return false
 * when a key is absent. logoutUser wipes the whole file, so every value, not only login data, is
 * gone after it runs.
 */
package com.solletia.salesapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SolletiaSharedPref {
    /**
     * Public, unlike the other keys, so code outside this class can refer to the same preference
     * key.
     */
    public static final String HASFEEDBACKPERMISSION="feedback_permission";
    private static final String PREF_NAME = "solletia";
    private static final String RECENTLY_VISITED_JSON="recentVisitJson";
    private static final String USER_PROFILE="profile";
    private static final String ACCESS_TOKEN="accessToken";
    private static final String MOBILE="mobileNumber";
    private static final String USER_TYPE="userType";
    private static final String HIGHLIGHT_FLAG = "isHighlight";
    private static final String NOTIFICATION_ID="regId";
    private static final String DEVICE_TOKEN="deviceToken";
    private static final String LAT="lat";
    private static final String LON="lon";
    private static final String DEVICE_TYPE="deviceType";
    private static final String OS_VERSION="osVersion";
    private static final String FILTER_JSON="filterJson";
    private static final String REPRESENTATIVE="representative";
    private static final String COLLECTION_FEEDBACK="collection_feedback";

    /**
     * Both fields are reassigned by every setter through pref.edit(), so no pending edit carries
     * over from one call to the next.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app's uid can read the file.
     */
    int PRIVATE_MODE = 0;
    Context _context;

    public SolletiaSharedPref(Context context) {
        _context = context;
        // Within a process, getSharedPreferences returns one cached instance per file name, so
        // separate SolletiaSharedPref objects see each other's committed writes.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setUserType(String type){
        editor=pref.edit();
        editor.putString(USER_TYPE, type);
        // commit writes to disk synchronously before returning, unlike apply; the pattern is the
        // same in every setter below.
        editor.commit();
    }
    /**
     * Returns null when no user type is stored, for example after logoutUser.
     */
    public String getUserType(){return pref.getString(USER_TYPE,null);}

    public void setRepresentative(String representative){
        editor=pref.edit();
        editor.putString(REPRESENTATIVE, representative);
        editor.commit();
    }
    public String getRepresentative(){return pref.getString(REPRESENTATIVE,null);}

    public String getFeedbackCollections(){return pref.getString(COLLECTION_FEEDBACK,null);}
    public void setFeedbackCollections(String value){
        editor=pref.edit();
        editor.putString(COLLECTION_FEEDBACK, value);
        editor.commit();
    }

    public void setRecentlyVisitedJson(String recentlyVisitedJson){
        editor=pref.edit();
        editor.putString(RECENTLY_VISITED_JSON, recentlyVisitedJson);
        editor.commit();
    }
    public String getRecentlyVisitedJson()
    {
        return pref.getString(RECENTLY_VISITED_JSON,null);
    }

    public void setFilterString(String filterString){
        editor=pref.edit();
        editor.putString(FILTER_JSON, filterString);
        editor.commit();
    }
    public String getFilterString()
    {
        return pref.getString(FILTER_JSON, null);
    }

    public void setHighlightFlag(boolean flag) {
        editor = pref.edit();
        editor.putBoolean(HIGHLIGHT_FLAG, flag);
        editor.commit();
    }
    public boolean getHighlightFlag() {
        // Returns false when the flag was never set or has been cleared by logoutUser.
        return pref.getBoolean(HIGHLIGHT_FLAG, false);
    }

    public void setDeviceToken(String token){
        editor=pref.edit();
        editor.putString(DEVICE_TOKEN, token);
        editor.commit();
    }
    public String getDeviceToken(){return pref.getString(DEVICE_TOKEN,null);}

    public void setAccessToken(String token){
        editor=pref.edit();
        editor.putString(ACCESS_TOKEN, token);
        editor.commit();
    }
    public String getAccessToken(){return pref.getString(ACCESS_TOKEN,null);}


    public void setMobileNumber(String number){
        editor=pref.edit();
        editor.putString(MOBILE, number);
        editor.commit();
    }
    public String getMobileNumber(){return pref.getString(MOBILE,null);}

    public void setUserProfile(String jsonObj){
        editor=pref.edit();
        editor.putString(USER_PROFILE, jsonObj);
        editor.commit();
    }
    public String getUserProfile(){return pref.getString(USER_PROFILE,null);}

    public void setNotificationId(String regId){
        editor=pref.edit();
        editor.putString(NOTIFICATION_ID, regId);
        editor.commit();
    }
    public String getNotificationId(){return pref.getString(NOTIFICATION_ID,null);}


    /**
     * Both coordinates are written by one commit, so they are stored together rather than in two
     * separate writes.
     */
    public void setLatLon(String lat,String lon){
        editor=pref.edit();
        editor.putString(LAT,lat);
        editor.putString(LON, lon);
        editor.commit();
    }

    /**
     * Coordinates are kept as strings; callers must parse them and must handle null when nothing
     * is stored.
     */
    public String getLat(){return pref.getString(LAT,null);}
    public String getLon(){return pref.getString(LON,null);}


    public void setDeviceTypeAndOS(String type,String os){
        editor=pref.edit();
        editor.putString(DEVICE_TYPE,type);
        editor.putString(OS_VERSION, os);
        editor.commit();
    }

    public String getDeviceType(){return pref.getString(DEVICE_TYPE,null);}
    public String getOsVersion(){return pref.getString(OS_VERSION,null);}


    /**
     * clear removes every key in this file, including the device token, notification id, location
     * and device info. Any of these needed after logout must be set again.
     */
    public void logoutUser(){
        editor=pref.edit();
        editor.clear();
        editor.commit();
    }



    /**
     * value must not be null: putBoolean takes a primitive boolean, and auto-unboxing null throws
     * NullPointerException.
     */
    public void setHasItemFeedbackPermission(Boolean value){
        editor=pref.edit();
        editor.putBoolean(HASFEEDBACKPERMISSION, value);
        editor.commit();
    }
    /**
     * The primitive result is boxed, so this never returns null; it is false when unset.
     */
    public Boolean getHasItemFeedbackPermission(){return pref.getBoolean(HASFEEDBACKPERMISSION,false);}
}
