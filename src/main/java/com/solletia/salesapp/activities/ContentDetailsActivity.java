/*
 * Shows one content item fetched from the server by its id and lets the user download the item's
 * attached file to a folder on external storage, then open it with another app. onCreate reads the
 * intent extras, marks a notification as read when a notification id is present, and starts
 * LoadDataAsync. LoadDataAsync fills in the text, records the link and file type, and switches the
 * button to open when the file already exists. The button's tag holds the state (download,
 * downloading or open): onClick starts FileDownload when the tag is download and sends a view
 * intent for the saved file for any other tag. FileDownload writes to filedir/id.type, and its
 * onPostExecute sets the tag to open or back to download.
 */
package com.solletia.salesapp.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.ResponseModels.ContentDetailsResponseModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ContentDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView textViewContentDetails;
    private ImageButton btn_download;
    private LinearLayout mainLinear;

    /**
     * Values kept in the download button's tag; onClick compares only against DOWNLOAD, so
     * DOWNLOADING and OPEN both lead to the open branch.
     */
    private static final String DOWNLOADING = "downloading";
    private static final String DOWNLOAD = "download";
    private static final String OPEN = "open";
    /**
     * link and type are filled from the server response in LoadDataAsync; until then link is
     * empty, so FileDownload returns false before opening any connection.
     */
    private String link = "";
    private String type = "";
    private String title = "";
    private String id = "";
    private String nid = "";
    /**
     * Set in LoadDataAsync.onPostExecute and read by the open branch of onClick; it stays null
     * until the details have loaded successfully.
     */
    private File file;
    /**
     * Folder "Solletia" under the external storage root, set in onCreate; every saved file is
     * named id + "." + type inside it.
     */
    File filedir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_content_details);
        // The intent must carry extras, or getExtras() returns null here; a missing id gives null,
        // and the file would then be named "null.<type>".
        this.title = getIntent().getExtras().getString("title");
        this.toolbarTitle.setText(getResources().getString(R.string.title_content_details));

        navigationBackButton();
        profileLayout.setVisibility(View.GONE);
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
        this.id = getIntent().getExtras().getString("id");
        this.nid = getIntent().getExtras().getString("notification_id");
        this.filedir = new File(Environment.getExternalStorageDirectory() + "/Solletia");

        // The notification is marked here from the extra and again in LoadDataAsync with nid after
        // a successful load.
        if (getIntent().hasExtra("notification_id")) {
            NotificationUpdateAsyncTask notificationUpdateAsyncTask = new NotificationUpdateAsyncTask(this, getIntent().getExtras().getString("notification_id"));
            notificationUpdateAsyncTask.execute();
        }
        init();
        // Tag 0 loads the content details; onClick passes 1 to start the download instead.
        checkNetworkConnection(0);
    }

    public void init() {
        mainLinear = (LinearLayout) findViewById(R.id.main_linear);
        // Stays hidden until LoadDataAsync.onPostExecute shows it, which happens whether or not
        // the response parses.
        mainLinear.setVisibility(View.GONE);
        textViewContentDetails = (TextView) findViewById(R.id.text_content_details);
        btn_download = (ImageButton) findViewById(R.id.button_download);
        btn_download.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.textView_title_contents_details);
        tv.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_download:
                // Without write permission, a press only requests the permission; the user has to
                // press again to download or open.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    if (btn_download.getTag().equals(DOWNLOAD)) {
                        FlurryAgent.logEvent("CONTENT DETAILS : Download file");
                        checkNetworkConnection(1);
                    } else {
                        FlurryAgent.logEvent("CONTENT DETAILS : Open file");
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        // type is already lower-cased and trimmed by LoadDataAsync; for an
                        // extension MimeTypeMap does not know, mimeType is null and the intent
                        // carries no type.
                        String mimeType = myMime.getMimeTypeFromExtension(type.toLowerCase());
                        newIntent.setDataAndType(Uri.fromFile(file), mimeType);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(newIntent);
                            overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        } catch (ActivityNotFoundException e) {
                            Utils.validationAlert(this, getResources().getString(R.string.error_no_app_found));

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both paths are made canonical, so "..", symbolic links and the like are resolved before the
     * prefix test. The trailing separator keeps a sibling such as "Solletia2/x" from matching
     * "Solletia". This method throws IOException if either path cannot be resolved.
     */
    private boolean isInDownloadFolder(File target) throws IOException {
        String base = filedir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    private void requestPermission(String permission) {
        // Both paths use request code 3, so the permission result arrives under the same code
        // either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Utils.requestPermissionDialog(this, permission, getResources().getString(R.string.alert_access_storage), 3);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 3);
        }
    }

    private void checkNetworkConnection(int tag) {
        if (Utils.
                isConnectingToInternet(this)) {
            try {
                // Any exception thrown while creating or starting either task is ignored, and the
                // screen is left as it is.
                if(tag == 1)
                    new FileDownload().execute();
                else
                    new LoadDataAsync().execute();
            } catch (Exception ignored) {
            }
        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }

    }

    class LoadDataAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();

        }

        @Override
        protected String doInBackground(String... params) {
            HTTPRequestDAO requestDAO = new HTTPRequestDAO(ContentDetailsActivity.this);
            // Returns the raw response string, which onPostExecute parses on the UI thread.
            return requestDAO.getContentDetails(id);
        }

        @Override
        protected void onPostExecute(String respData) {
            hideProgressBar();
            mainLinear.setVisibility(View.VISIBLE);
            try {
                Gson gson = new Gson();
                // A parse failure or any null field reached below throws into the catch, which
                // shows alert 4.
                ContentDetailsResponseModel responseModel = gson.fromJson(respData,
                        ContentDetailsResponseModel.class);
                // isS() is the success flag; when it is false, the server's getE() value is passed
                // to showAlert instead.
                if (responseModel.isS()) {

                    NotificationUpdateAsyncTask notificationUpdateAsyncTask =
                            new NotificationUpdateAsyncTask(ContentDetailsActivity.this, nid);
                    notificationUpdateAsyncTask.execute();
                    String data = "";
                    if (responseModel.getD().getBody() != null)
                        data = responseModel.getD().getBody();

                    link = responseModel.getD().getLnk();
                    // filetype must be non-null. It is lower-cased and trimmed so it matches the
                    // name FileDownload builds; for example, " PDF " with id "42" gives the file
                    // 42.pdf.
                    type = responseModel.getD().getFiletype().toLowerCase().trim();
                    textViewContentDetails.setText(data);
                    if (!filedir.exists()) {
                        filedir.mkdirs();
                    }
                    file = new File(filedir, id + "." + type);
                    // The folder check comes before exists(), so a name that resolves outside
                    // filedir never switches the button to open.
                    if (isInDownloadFolder(file) && file.exists()) {
                        btn_download.setTag(OPEN);
                        btn_download.setImageResource(R.drawable.open_file);
                    }

                    // A "text" type or an empty or null link hides the button. Otherwise the
                    // button is shown, with whichever tag was set just above.
                    if (type.equalsIgnoreCase("text") || (link == null || link.equalsIgnoreCase(""))) {
                        btn_download.setEnabled(false);
                        btn_download.setVisibility(View.INVISIBLE);
                    } else {
                        btn_download.setEnabled(true);
                        btn_download.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showAlert(ContentDetailsActivity.this, responseModel.getE());
                }
            } catch (Exception e) {
                Utils.showAlert(ContentDetailsActivity.this, 4);
                e.printStackTrace();
            }
        }

    }

    /**
     * The "length" field stores the server's Content-Length. onPostExecute compares it with the
     * saved file size to decide whether the download is complete; -1 means the server sent no
     * length, and then the whole stream read without error counts as complete.
     */
    class FileDownload extends AsyncTask<String, String, Boolean> {
        int length = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled while the task runs, so onClick cannot be reached in the
            // DOWNLOADING state.
            btn_download.setTag(DOWNLOADING);
            btn_download.setEnabled(false);
            showProgressBar();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                if(link.isEmpty())
                    return false;
                // The name is rebuilt with the same rule as LoadDataAsync, so the folder check
                // applies to the exact path that is written.
                File target = new File(filedir, id + "." + type);
                if (!isInDownloadFolder(target))
                    return false;
                URL url = new URL(link);
                // This connection is used only to read the Content-Length header; the bytes are
                // read through a separate connection that url.openStream() opens below.
                URLConnection conection = url.openConnection();
                conection.connect();
                length = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(),
                        8192);
                output = new FileOutputStream(target);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage uses the header length; with length 2048, after 1024 bytes it
                    // is 1024*100/2048 = 50. This task defines no onProgressUpdate.
                    publishProgress("" + (int) ((total * 100) / length));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Closes whichever streams were opened; returning false makes onPostExecute show
                // the invalid-file alert.
                Utils.close(output, input);
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean download) {
            try {
                hideProgressBar();
                // Rebuilt from the current id and type rather than taken from the field.
                File file = new File(filedir, id + "." + type);
                SolletiaLog.e("===== file lengths are same : " +file.length(), ""+length);
                if(download) {
                    // The file counts as complete only when the server sent a nonzero length and
                    // the file size matches it exactly, or sent no length (-1). Any other case
                    // counts as corrupt, and the partial file is removed.
                    if (length != 0 && (length == -1 || file.length() == length)) {
                        btn_download.setEnabled(true);
                        btn_download.setTag(OPEN);
                        btn_download.setImageResource(R.drawable.open_file);
                    } else {
                        btn_download.setEnabled(true);
                        btn_download.setTag(DOWNLOAD);
                        Utils.validationAlert(ContentDetailsActivity.this, getResources().getString(R.string.error_corrupt_file));

                        // Deletion is tried three ways in turn: the plain path, the canonical
                        // path, then Context.deleteFile by name, which works on the app's private
                        // files directory.
                        file.delete();
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                                if (file.exists()) {
                                    deleteFile(file.getName());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    btn_download.setEnabled(true);
                    btn_download.setTag(DOWNLOAD);
                    Utils.validationAlert(ContentDetailsActivity.this, getResources().getString(R.string.error_invalid_file));
                    // A download that stopped midway leaves part of the file, which must not be
                    // offered as openable later.
                    if (isInDownloadFolder(file))
                        file.delete();
                }
            }catch(Exception ignored){

            }
        }
    }
}
