/*
 * Holds app-wide state for the life of the Android process: a state name and code, a designation
 * list, a profile model to send, a recently visited list and a static list of image URLs. onCreate
 * creates the three lists empty and starts Flurry analytics. Android calls Application.onCreate
 * before any activity starts, so activities always find these lists non-null.
 */
package com.solletia.salesapp.managers;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.DesignationDataModel;
import com.solletia.salesapp.models.DataModels.HomeNewArrivalsItemModel;
import com.solletia.salesapp.models.DataModels.SendProfileDataModel;

import java.util.ArrayList;
import java.util.List;

public class SolletiaApplicationClass extends Application {

    private String stateName, stateCode;
    private List<DesignationDataModel> listDesignation;
    private SendProfileDataModel sendProfileDataModel;
    public List<HomeNewArrivalsItemModel> listRecentlyVisited;
    /**
     * Static, so other code can reach it without the Application instance; each process start
     * replaces it with a new empty list in onCreate.
     */
    public static List<String> imageUrls;

    @Override
    public void onCreate() {
        super.onCreate();

        listDesignation = new ArrayList<>();
        listRecentlyVisited=new ArrayList<>();
        imageUrls=new ArrayList<>();

        // Logging is turned on before init, so Flurry's startup messages are logged as well.
        FlurryAgent.setLogEnabled(true);

        // init Flurry
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Only logs a fixed message and prints the stack trace; it neither rethrows nor ends the
     * process, so the caller decides what happens next.
     */
    public void handleUncaughtException (Thread thread, Throwable e) {
        SolletiaLog.e("=== application class","uncaught exception");
        e.printStackTrace();
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public List<DesignationDataModel> getListDesignation() {
        return listDesignation;
    }

    public void setListDesignation(List<DesignationDataModel> listDesignation) {
        this.listDesignation = listDesignation;
    }

    public SendProfileDataModel getSendProfileDataModel() {
        return sendProfileDataModel;
    }

    public void setSendProfileDataModel(SendProfileDataModel sendProfileDataModel) {
        this.sendProfileDataModel = sendProfileDataModel;
    }
}
