/*
 * Shows a full-screen splash, decides from the stored profile which screen follows, and opens it
 * from a background thread after a two-second wait. The choice is made before the thread starts:
 * no stored profile, an unparsable one or one whose isS is false leads to sign-up options, an
 * unverified profile leads to sign-up completion, and a verified one leads to the home screen
 * after its user type and representative contact are saved. The same start also records the device
 * name and OS version once, starts the registration id task when online, and requests the
 * location.
 */
package com.solletia.salesapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.SignUpCompleteActivity;
import com.solletia.salesapp.activities.SignUpOptionsActivity;
import com.solletia.salesapp.helper.RegIdAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SplashScreenActivity extends Activity
{
    /**
     * Set in onCreate before the thread starts, and read only by the thread after its wait.
     */
    private Class nextScreen;
    private Thread background;
    private SolletiaSharedPref wcPref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        wcPref = new SolletiaSharedPref(SplashScreenActivity.this);

        // The thread waits two seconds and then opens nextScreen, so nextScreen must be set before
        // the wait ends.
        background = new Thread()
        {

            @Override
            public void run()
            {

                try
                {
                    // Thread will sleep for 2 seconds
                    sleep(2000);
                    Intent intent = new Intent(SplashScreenActivity.this, nextScreen);
                    startActivity(intent);
                    SplashScreenActivity.this.finish();

                    overridePendingTransition(R.animator.right_in, R.animator.left_out);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        try
        {
            if(wcPref.getUserProfile() == null)
            {
                nextScreen = SignUpOptionsActivity.class;
            }
            else
            {
                try
                {
                    Gson gson = new Gson();
                    // If parsing fails or D is null, the exception is caught and the profile is
                    // taken as none.
                    ProfileResponseModel profileModel = gson.fromJson(wcPref.getUserProfile(), ProfileResponseModel.class);
                    // When isS is false, the stored profile leads back to the sign-up options, as
                    // if none were stored.
                    if(profileModel.isS())
                    {
                        if(profileModel.getD().isVarified())
                        {
                            SolletiaLog.e("=== profile model is verified : ", profileModel.getD().isVarified() + "");
                            // User type and representative contact are copied into preferences
                            // only on the verified path, before the home screen opens.
                            wcPref.setUserType(profileModel.getD().getUsertype().getName());
                            wcPref.setRepresentative(profileModel.getD().getRepcontact());
                            nextScreen = HomeActivity.class;
                        }
                        else
                        {
                            nextScreen = SignUpCompleteActivity.class;
                        }
                    }
                    else
                    {
                        nextScreen = SignUpOptionsActivity.class;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    nextScreen = SignUpOptionsActivity.class;
                }
            }

            // Started only after nextScreen is set; if reading the profile throws before this
            // point, the outer catch skips the start, the thread never runs, and no next screen is
            // opened.
            background.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Device name and OS version are written only when no device type is stored yet, so later
        // launches keep the first values.
        if(wcPref.getDeviceType() == null)
            wcPref.setDeviceTypeAndOS(Utils.getDeviceName(), Build.VERSION.RELEASE);

        checkNetworkConnection();

        Utils.getLatLon(this);  //get Lat Lon
    }

    @Override
    protected void onDestroy()
    {
        // A splash left during the wait opens no screen afterwards.
        background.interrupt();
        super.onDestroy();
    }

    private void checkNetworkConnection()
    {
        if (Utils.isConnectingToInternet(this))
        {
            try
            {
                // fetch the registration id only when a network connection is available
                RegIdAsyncTask task = new RegIdAsyncTask(SplashScreenActivity.this);
                task.execute();
            }
            catch (Exception e){}
        }
        else
        {
            // Being offline only shows an alert; the thread was already started, so the next
            // screen still opens after the wait.
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * Overwrites solletia/regId.txt on external storage with data, creating the folder and file
     * first if needed.
     */
    public void writeToFile(String data)
    {
        try
        {
            // The folder and file are created when absent, and any I/O error in the method is
            // printed and then swallowed.
            File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/solletia/");
            if (!myFile.exists())
            {
                myFile.mkdirs();
            }

            myFile = new File(myFile, "regId.txt");
            if (!myFile.exists())
            {
                myFile.createNewFile();
            }

            // Opening without append truncates the file, so each call replaces any earlier
            // contents.
            FileOutputStream fout = new FileOutputStream(myFile);
            fout.write(data.getBytes());
            fout.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
