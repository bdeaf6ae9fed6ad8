/*
 * Shows one survey question and turns the user's input into a SurveySaveAnswerModel. newInstance
 * puts the question model and a resume flag into the arguments. onActivityCreated, which runs
 * after onCreateView has inflated mView, reads them back; init then binds the views and
 * setScreenForQuestionType shows only the widgets that question type uses, prefilling the saved
 * answer when resuming. A host calls canGoNext or getSaveAnswerModel to check the current answer
 * and copy it into mSaveAnswerModel. Camera and gallery pictures come back through
 * onActivityResult as a Base64 JPEG in encodedString, while media questions download a file into a
 * Solletia folder on external storage and open it in a viewer app.
 */
package com.solletia.salesapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.SurveyDropDownAdapter;
import com.solletia.salesapp.adapter.SurveyMultiChoiceAdapter;
import com.solletia.salesapp.adapter.SurveySingleChoiceAdapter;
import com.solletia.salesapp.enums.QuestionType;
import com.solletia.salesapp.enums.UploadPhotoType;
import com.solletia.salesapp.helper.BackgroundTaskRunner;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.SurveyAnswerDataModel;
import com.solletia.salesapp.models.DataModels.SurveyQuestionDataModel;
import com.solletia.salesapp.models.DataModels.SurveySaveAnswerModel;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own View.OnClickListener, so the download, camera and photo views all go
 * through the one onClick switch, keyed on the view id.
 */
public class SurveyDetailsFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView title, information, minChars, noOfChars;
    private EditText answer;
    private LinearLayout mSuggestionLayout, mImageSelectionLayout;
    private ListView mListView;
    private Spinner mDropdown;
    private ImageView imageCamera, imagePhoto, mImageDownload, mImageview;
    private SurveyQuestionDataModel questionDataModel;
    /**
     * These are the tag values of mImageDownload. onClick compares the tag with DOWNLOAD to choose
     * between starting a download and opening the local file, and FileDownload moves the tag
     * between the three.
     */
    private static final String DOWNLOAD = "download", DOWNLOADING = "downloading", OPEN = "open";

    private SurveySingleChoiceAdapter mSurveySingleChoiceAdapter;
    private SurveyMultiChoiceAdapter mSurveyMultiChoiceAdapter;
    private SurveyDropDownAdapter mSurveyDropDownAdapter;

    /**
     * Holds the media extension of a MULTI_MEDIA question. It names the local copy of the media
     * and gives the MIME type lookup when that copy is opened. It stays empty for every other
     * type.
     */
    private String type = "";
    /**
     * Request codes that onActivityResult switches on. The gallery request is started through
     * getParentFragment(), so its result goes to the parent fragment first.
     */
    private static final int PICK_IMAGE_REQUEST = 2;
    private static final int CAPTURE_IMAGE_REQUEST = 1;
    private CustomProgressDialog pDialog;
    /**
     * Set by openBackCamera just before the camera intent starts. onActivityResult reads the photo
     * back from this path, straightens it and overwrites it there.
     */
    private String pictureImagePath = "";
    /**
     * Base64 (NO_WRAP) JPEG of the picture now shown. It is empty until a picture loads, and
     * canGoNext accepts a CAMERA_TYPE answer only when it is non-empty.
     */
    private String encodedString = "";
    /**
     * file_directory is made in init. file is set only for MULTI_MEDIA questions and is the copy
     * that onClick opens.
     */
    private File file_directory;
    private File file;

    /**
     * When true, setScreenForQuestionType prefills the text, the selected choices or the image
     * from the question's saved answer.
     */
    private boolean ifResumeSurvey;

    /**
     * Created at the start of setScreenForQuestionType and filled by canGoNext, onClick and
     * getSaveAnswerModel.
     */
    private SurveySaveAnswerModel mSaveAnswerModel;

    /**
     * The keys "question_no" and "ifResume" must match the ones onActivityCreated reads. Because
     * the values travel in the arguments Bundle, they are still there when the system re-creates
     * the fragment.
     */
    public static SurveyDetailsFragment newInstance(SurveyQuestionDataModel questionDataModel, boolean ifResume) {
        SurveyDetailsFragment questionDetailsFragment = new SurveyDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("question_no", questionDataModel);
        bundle.putBoolean("ifResume", ifResume);
        questionDetailsFragment.setArguments(bundle);
        // Serialises the whole question model to JSON with Gson on every call, only to log it.
        SolletiaLog.e("=== new Instance  : ", "survey details fragment : " + new Gson().toJson(questionDataModel));
        return questionDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SolletiaLog.e("=== onActivityCreated  : ", "survey details fragment ");
        // The layout root with id basic_layout must be a LinearLayout, or this cast throws.
        Utils.applyTypeFace(getActivity(), (LinearLayout) mView.findViewById(R.id.basic_layout));
        questionDataModel = getArguments().getParcelable("question_no");
        ifResumeSurvey = getArguments().getBoolean("ifResume");

        SolletiaLog.e("=== question data model activity created : ", new Gson().toJson(questionDataModel));
        init();

        setScreenForQuestionType(questionDataModel.getQuestion_type());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SolletiaLog.e("=== onCreate view  : ", "survey details fragment ");
        mView = inflater.inflate(R.layout.fragment_survey_details, container, false);
        return mView;
    }

    /**
     * Makes the Solletia folder if needed and binds every view of the layout. It also wires the
     * click listeners and the TextWatcher that keeps the remaining-characters counter current.
     */
    private void init() {
        SolletiaLog.e("=== init  : ", "survey details fragment ");
        file_directory = new File(Environment.getExternalStorageDirectory() + "/Solletia");
        if (!file_directory.exists()) {
            file_directory.mkdirs();
        }

        title = (TextView) mView.findViewById(R.id.question);
        information = (TextView) mView.findViewById(R.id.textview_information);
        answer = (EditText) mView.findViewById(R.id.edittext_answere);
        mSuggestionLayout = (LinearLayout) mView.findViewById(R.id.linear_layout_notes);
        minChars = (TextView) mView.findViewById(R.id.min_char);
        noOfChars = (TextView) mView.findViewById(R.id.no_of_char);
        mListView = (ListView) mView.findViewById(R.id.list_view);
        mDropdown = (Spinner) mView.findViewById(R.id.drop_down);
        mImageSelectionLayout = (LinearLayout) mView.findViewById(R.id.image_capture_bar);
        imageCamera = (ImageView) mView.findViewById(R.id.camera);
        imagePhoto = (ImageView) mView.findViewById(R.id.photo);
        mImageview = (ImageView) mView.findViewById(R.id.imageview);
        mImageDownload = (ImageView) mView.findViewById(R.id.download);
        // Both picture buttons start disabled. Only the CAMERA_TYPE branch of
        // setScreenForQuestionType enables them, following image_upload_type, so other question
        // types can never start a capture.
        imagePhoto.setEnabled(false);
        imageCamera.setEnabled(false);

        mImageDownload.setOnClickListener(this);
        imageCamera.setOnClickListener(this);
        imagePhoto.setOnClickListener(this);

        answer.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Shows how many characters are left: with max_char 200 and 35 typed it shows 165. The
            // watcher also fires on setText, so a prefilled or trimmed answer updates the counter
            // too.
            public void afterTextChanged(Editable s) {
                noOfChars.setText((questionDataModel.getScreenSetting().getMax_char() - s.length()) + "");
            }
        });
    }

    /**
     * The int is turned into a QuestionType by its position in the enum (values()[questionType]),
     * so it must equal the enum's declaration index. Any exception in the setup, such as an index
     * out of range or a null saved answer, lands in the catch below. The catch shows an alert and
     * leaves the widgets set up so far as they are.
     */
    private void setScreenForQuestionType(int questionType) {
        SolletiaLog.e("==== set Screen for question type : ", "" + new Gson().toJson(questionDataModel));

        try {
            // Built first inside the try, so the later methods find a model as long as the setup
            // gets this far.
            mSaveAnswerModel = new SurveySaveAnswerModel(questionDataModel.getId(), questionDataModel.getSurvey_id(), questionType);


            // Splits the saved comma-separated ids. Arrays.asList never returns null, and an empty
            // string splits to one empty element: "12,15" gives ["12","15"] while "" gives [""].
            // The size checks below are therefore true even when nothing was saved.
            List<String> ids = Arrays.asList(questionDataModel.getSavedAnswer().getAnswer_ids().split(","));
            switch (QuestionType.values()[questionType]) {
                case TEXT:
                    title.setVisibility(View.VISIBLE);
                    title.setText(questionDataModel.getText());

                    answer.setVisibility(View.VISIBLE);
                    // The LengthFilter stops input at max_char, so the remaining count shown by
                    // the watcher never drops below zero while typing.
                    answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(questionDataModel.getScreenSetting().getMax_char())});

                    //// hint layout
                    mSuggestionLayout.setVisibility(View.VISIBLE);
                    minChars.setText("min " + questionDataModel.getScreenSetting().getMin_char() + " char(s)");
                    noOfChars.setText(questionDataModel.getScreenSetting().getMax_char() + "");

                    if (ifResumeSurvey) {
                        answer.setText(questionDataModel.getSavedAnswer().getAnswer_text());
                        noOfChars.setText((questionDataModel.getScreenSetting().getMax_char() - questionDataModel.getSavedAnswer().getAnswer_text().length()) + "");
                    }
                    break;

                // Information screens show only the text, in its own view and without the title.
                // canGoNext accepts them at once.
                case INFORMATION:
                    information.setVisibility(View.VISIBLE);
                    information.setText(questionDataModel.getText());
                    break;

                case SINGLE_SELECTION:
                    title.setVisibility(View.VISIBLE);
                    title.setText(questionDataModel.getText());

                    mListView.setVisibility(View.VISIBLE);
                    // On resume the first saved id is handed to the adapter as the preselected
                    // answer. Otherwise "" is passed, and canGoNext treats a position of -1 as
                    // nothing chosen.
                    if (ifResumeSurvey && ids != null && ids.size() != 0) {
                        mSurveySingleChoiceAdapter = new SurveySingleChoiceAdapter(getActivity(), questionDataModel.getScreenAnswerList(), ids.get(0));
                    } else {
                        mSurveySingleChoiceAdapter = new SurveySingleChoiceAdapter(getActivity(), questionDataModel.getScreenAnswerList(), "");
                    }
                    mListView.setAdapter(mSurveySingleChoiceAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only the adapter's selected position changes here. canGoNext later
                            // maps that position back to an answer id.
                            mSurveySingleChoiceAdapter.setSelectedPosition(position);
                        }
                    });
                    break;
                case MULTI_SELECTION:
                    title.setVisibility(View.VISIBLE);
                    title.setText(questionDataModel.getText());

                    mListView.setVisibility(View.VISIBLE);
                    if (ifResumeSurvey && ids != null && ids.size() != 0) {
                        // The multi-choice adapter gets the whole saved id list, or null when not
                        // resuming. It keeps the chosen items in its selectedList, which canGoNext
                        // joins.
                        mSurveyMultiChoiceAdapter = new SurveyMultiChoiceAdapter(getActivity(), questionDataModel.getScreenAnswerList(), ids);
                    } else {
                        mSurveyMultiChoiceAdapter = new SurveyMultiChoiceAdapter(getActivity(), questionDataModel.getScreenAnswerList(), null);
                    }
                    mListView.setAdapter(mSurveyMultiChoiceAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mSurveyMultiChoiceAdapter.setSelectedPosition(position);
                        }
                    });
                    break;

                case DROPDOWN:
                    title.setVisibility(View.VISIBLE);
                    title.setText(questionDataModel.getText());

                    mDropdown.setVisibility(View.VISIBLE);
                    List<SurveyAnswerDataModel> answerList = new ArrayList<>(questionDataModel.getScreenAnswerList());
                    // The "select option" placeholder is appended to a copy of the list that
                    // getScreenAnswerList() returns, so it is always the last item, and running this
                    // case again on the same model (as a rebuilt page does) adds no second one.
                    answerList.add(new SurveyAnswerDataModel("select option"));
                    // When resuming, the adapter works out the position of the saved id, and the
                    // spinner starts there.
                    if (ifResumeSurvey && ids != null && ids.size() != 0) {
                        mSurveyDropDownAdapter = new SurveyDropDownAdapter(getActivity(), android.R.layout.simple_spinner_item, answerList, ids.get(0));
                        mDropdown.setAdapter(mSurveyDropDownAdapter);
                        mDropdown.setSelection(mSurveyDropDownAdapter.getPreviousPosition());
                    } else {
                        mSurveyDropDownAdapter = new SurveyDropDownAdapter(getActivity(), android.R.layout.simple_spinner_item, answerList, "");
                        mDropdown.setAdapter(mSurveyDropDownAdapter);
                        // With no saved answer the spinner starts on the placeholder. With three
                        // real answers, answerList has four items and this selects index 3.
                        mDropdown.setSelection(answerList.size() - 1);
                    }
                    mDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Where setSelection reports every call (as under Robolectric),
                            // selecting the position already selected would call back here forever.
                            if (position != mDropdown.getSelectedItemPosition())
                                mDropdown.setSelection(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    break;

                case CAMERA_TYPE:
                    title.setVisibility(View.VISIBLE);
                    title.setText(questionDataModel.getText());

                    mImageSelectionLayout.setVisibility(View.VISIBLE);
                    mImageview.setVisibility(View.VISIBLE);

                    //screen setting
                    switch (UploadPhotoType.values()[questionDataModel.getScreenSetting().getImage_upload_type()]) {
                        case BOTH:
                            imagePhoto.setEnabled(true);
                            imageCamera.setEnabled(true);
                            break;

                        case GALLERY:
                            imagePhoto.setEnabled(true);
                            imageCamera.setEnabled(false);
                            imageCamera.setAlpha(0.5f);
                            break;

                        case CAMERA:
                            imagePhoto.setEnabled(false);
                            imagePhoto.setAlpha(0.5f);
                            imageCamera.setEnabled(true);
                            break;

                        case NONE:
                            imagePhoto.setEnabled(false);
                            imagePhoto.setAlpha(0.5f);
                            imageCamera.setEnabled(false);
                            imageCamera.setAlpha(0.5f);
                            break;
                    }

                    // A resumed picture question with a stored image link loads that image in the
                    // background. The image is then shown and re-encoded so the answer stays valid
                    // without a new picture.
                    if (ifResumeSurvey && questionDataModel.getSavedAnswer().getImage_link() != null && !questionDataModel.getSavedAnswer().getImage_link().isEmpty()) {
                        new BackgroundTaskRunner(getActivity()) {
                            Bitmap mBitmap;
                            InputStream in;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // showProgressBar runs on the UI thread here and sets pDialog,
                                // which onPostExecute dismisses.
                                showProgressBar();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // The connection is opened and the stream decoded in the
                                // background. If opening the stream failed, in is null and the
                                // decode yields a null bitmap. onPostExecute then returns early and
                                // leaves no encoded image.
                                try {
                                    in = new URL(questionDataModel.getSavedAnswer().getImage_link())
                                            .openConnection()
                                            .getInputStream();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mBitmap = BitmapFactory.decodeStream(in);
                                Utils.close(in);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                pDialog.dismiss("");
                                // Both checks run in turn. When the stream never opened, the alert
                                // shows and then the null bitmap ends the method, so encodedString
                                // keeps whatever it held.
                                if (in == null) {
                                    Utils.showAlert(getActivity(), 4);
                                }
                                if (mBitmap == null) {
                                    return;
                                }

                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // Re-encodes the downloaded image at quality 100. Pictures taken
                                // or picked in this fragment are encoded at 50, so a resumed image
                                // gives a larger string.
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] byte_arr = bos.toByteArray();
                                encodedString = Base64.encodeToString(byte_arr, Base64.NO_WRAP);

                                mImageview.setImageBitmap(mBitmap);
                            }
                        }.execute();
                    }
                    break;

                case MULTI_MEDIA:
                    // The extension is kept in type for the file name here, for FileDownload's
                    // output path and for the MIME lookup in onClick.
                    type = questionDataModel.getMedia_ext();

                    title.setVisibility(View.VISIBLE);
                    title.setText(questionDataModel.getText());

                    mImageDownload.setVisibility(View.VISIBLE);

                    // The local copy of the media is named "<question id>.<media extension>"
                    // inside the Solletia folder. If that file is already there, the button is
                    // switched straight to OPEN.
                    file = new File(file_directory, questionDataModel.getId() + "." + type);
                    if (file.exists()) {
                        mImageDownload.setTag(OPEN);
                        mImageDownload.setImageResource(R.drawable.open_file);
                    }
                    break;

            }
        } catch (Exception e) {
            // Shows an alert with a fixed code for any failure in the setup and logs the stack
            // trace.
            Utils.showAlert(getActivity(), 4);
            e.printStackTrace();
        }
    }

    /**
     * Returns the question's disable_back_button setting. Like the other getters, it reads
     * getScreenSetting() without a null check.
     */
    public boolean isBackButtonDisable() {
        SolletiaLog.e("==== is back button disable : ", "" + new Gson().toJson(questionDataModel));
        if (questionDataModel.getScreenSetting().isDisable_back_button()) {
            return true;
        }
        return false;
    }

    /**
     * Reports only the answer_required setting. canGoNext checks the answer on its own, so the
     * caller combines the two.
     */
    public boolean isMendatoryQuestion() {
        SolletiaLog.e("==== is Mendatory question : ", "" + new Gson().toJson(questionDataModel));

        // screen setting
        if (questionDataModel.getScreenSetting().isAnswer_required()) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the current input counts as an answer and, as a side effect, copies it into
     * mSaveAnswerModel. Any call, even one whose result is ignored, updates the model to what is
     * on screen.
     */
    public boolean canGoNext() {
        SolletiaLog.e("==== can go next : ", "" + new Gson().toJson(questionDataModel));

        switch (QuestionType.values()[questionDataModel.getQuestion_type()]) {
            case TEXT:
                // The EditText itself is trimmed, so the user sees the trimmed text and the
                // minimum counts only that. With min_char 5, "  abc  " becomes "abc" (length 3)
                // and the method returns false.
                answer.setText(answer.getText().toString().trim());
                mSaveAnswerModel.setAnswer_text(answer.getText().toString());

                // screen setting
                if (answer.length() >= questionDataModel.getScreenSetting().getMin_char()) {
                    return true;
                }
                return false;

            case INFORMATION:
                mSaveAnswerModel.setIs_attended(true);
                return true;

            case SINGLE_SELECTION:
                // -1 means nothing is selected. The position indexes getScreenAnswerList()
                // directly, so adapter rows must keep that list's order.
                if (mSurveySingleChoiceAdapter.getSelectedPosition() != -1) {
                    mSaveAnswerModel.setAnswer_ids(questionDataModel.getScreenAnswerList().get(mSurveySingleChoiceAdapter.getSelectedPosition()).getId());
                }
                return mSurveySingleChoiceAdapter.getSelectedPosition() != -1;

            case MULTI_SELECTION:
                StringBuilder stringBuffer = new StringBuilder();
                // Joins the selected ids with commas and no trailing comma: [a, b, c] gives
                // "a,b,c". An empty selection writes "" to answer_ids and returns false.
                for (int i = 0; i < mSurveyMultiChoiceAdapter.selectedList.size(); i++) {
                    if (i == mSurveyMultiChoiceAdapter.selectedList.size() - 1) {
                        stringBuffer.append(mSurveyMultiChoiceAdapter.selectedList.get(i));
                    } else {
                        stringBuffer.append(mSurveyMultiChoiceAdapter.selectedList.get(i) + ",");
                    }
                }
                mSaveAnswerModel.setAnswer_ids(stringBuffer.toString());

                return mSurveyMultiChoiceAdapter.selectedList.size() > 0;

            case DROPDOWN:
                boolean ifSelectOption = false;
                // The placeholder row sits at getCount(), which the adapter keeps out of the rows,
                // so this check is false on it. The list lookup below then reaches the same real
                // answer as the adapter's copy of the list.
                if (mDropdown.getSelectedItemPosition() < mSurveyDropDownAdapter.getCount()) {
                    ifSelectOption = true;
                } else {
                    ifSelectOption = false;
                }

                if (ifSelectOption) {
                    mSaveAnswerModel.setAnswer_ids(questionDataModel.getScreenAnswerList().get(mDropdown.getSelectedItemPosition()).getId());
                }
                return ifSelectOption;

            case CAMERA_TYPE:
                // The Base64 JPEG itself is stored as the image link of the answer.
                mSaveAnswerModel.setImage_link(encodedString);
                return encodedString.length() > 0;

            case MULTI_MEDIA:
                // True only once onClick has opened the downloaded file, since that is where
                // is_attended is set to true for media questions.
                return mSaveAnswerModel.is_attended();

            default:
                // Any other type is accepted without storing anything.
                return true;
        }
    }

    /**
     * Calls canGoNext only for its side effect of copying the input and ignores the result.
     * INFORMATION and MULTI_MEDIA are left out of setIsAttended because they set is_attended
     * themselves, in canGoNext and onClick. The id comes from the saved answer, which setResultId
     * updates, and "" is used when there is none.
     */
    public SurveySaveAnswerModel getSaveAnswerModel() {
        canGoNext();
        if (QuestionType.values()[questionDataModel.getQuestion_type()] != QuestionType.INFORMATION && QuestionType.values()[questionDataModel.getQuestion_type()] != QuestionType.MULTI_MEDIA) {
            mSaveAnswerModel.setIsAttended();
        }
        mSaveAnswerModel.setId(questionDataModel.getSavedAnswer().getId()!=null?questionDataModel.getSavedAnswer().getId():"");
        return mSaveAnswerModel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                // Check storage permission.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {

                    // Check already file is available or download
                    if (mImageDownload.getTag().equals(DOWNLOAD)) {
                        checkNetworkConnection();
                        FlurryAgent.logEvent("QUESTION DETAILS : Download file");
                    } else {
                        FlurryAgent.logEvent("QUESTION DETAILS : Open file");
                        // Opening the file is what counts as attending a media question, which
                        // canGoNext then reports.
                        mSaveAnswerModel.setIs_attended(true);

                        // Get MimeType of file extension
                        MimeTypeMap mime = MimeTypeMap.getSingleton();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // MimeTypeMap is keyed on lowercase extensions, so "PDF" and "pdf" give
                        // the same type. An unknown extension gives a null type.
                        String mimeType = mime.getMimeTypeFromExtension(type.toLowerCase());
                        intent.setDataAndType(Uri.fromFile(file), mimeType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // When no installed app handles this type and file, startActivity
                            // throws ActivityNotFoundException. The catch turns that into an alert
                            // instead of a crash.
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        } catch (ActivityNotFoundException e) {
                            Utils.validationAlert(getActivity(), getResources().getString(R.string.error_no_app_found));
                        }
                    }
                }
                break;
            case R.id.camera:
                // Check storage permission.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    FlurryAgent.logEvent("QUESTION DETAILS : open camera");
                    openBackCamera();
                }
                break;
            // The gallery path asks for no permission. It only reads through the content resolver
            // when the result comes back.
            case R.id.photo:
                FlurryAgent.logEvent("QUESTION DETAILS : open gallery");

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                getParentFragment().startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
                break;
        }
    }

    /**
     * Shows the app's own explanation dialog when Android says a rationale is due. Otherwise it
     * asks the system directly, and the result goes to the activity.
     */
    private void requestPermission(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            Utils.requestPermissionDialog(getActivity(), permission, getResources().getString(R.string.alert_access_storage), 3);
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{permission},
                    4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_REQUEST:
                    try {
                        File imageFile = new File(pictureImagePath);

                        // Read the EXIF orientation of the captured image
                        int orientation = 0;
                        // If the EXIF data can't be read, orientation stays 0, which matches none
                        // of the rotation cases, so the photo is used as decoded.
                        try {
                            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        // Rotating by 90 or 270 degrees swaps the sides, so a 4000x3000 photo
                        // becomes 3000x4000. At 180 degrees the size stays the same.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) { /* 90*/
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) { /* 270*/
                            Matrix matrix = new Matrix();
                            matrix.postRotate(270);

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) { /* 180*/
                            Matrix matrix = new Matrix();
                            matrix.postRotate(180);

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        // Overwrites the captured file with the upright pixels at quality 100.
                        // Bitmap.compress writes no EXIF, so the file no longer carries a rotation
                        // tag that could turn it a second time later.
                        FileOutputStream output = new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        output.flush();
                        output.close();

                        // Decodes the rewritten file again, so the view and the upload use exactly
                        // what is now on disk.
                        Bitmap savedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        mImageview.setImageBitmap(savedBitmap);

                        FlurryAgent.logEvent("QUESTION DETAILS : photo captured successful");

                        //Generate the base64 Code for the newly captured image
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Encoded at quality 50 for the answer, while the file on disk keeps
                        // quality 100.
                        savedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                        byte[] byte_arr = bos.toByteArray();
                        encodedString = Base64.encodeToString(byte_arr, Base64.NO_WRAP);
                    } catch (Exception e) {
                        Utils.validationAlert(getActivity(), "Please select image file.");
                    }
                    break;


                case PICK_IMAGE_REQUEST:
                    try {
                        FlurryAgent.logEvent("QUESTION DETAILS : select image from gallery successful");
                        Bitmap bitmap;
                        // Clears any rotation on the view so the picked image shows as decoded.
                        mImageview.setRotation(0);
                        // A null Intent makes this line throw, which the outer catch turns into
                        // the alert. An IOException while reading the image is only logged, and
                        // encodedString keeps its old value.
                        Uri uri = data.getData();
                        try {
                            //Converting Bitmap to String
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                            mImageview.setImageBitmap(bitmap);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            byte[] imageBytes = baos.toByteArray();
                            encodedString = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Utils.validationAlert(getActivity(), "Please select image file.");
                    }
                    break;
            }
        } else {
            try {
                switch (requestCode) {
                    case CAPTURE_IMAGE_REQUEST:
                        FlurryAgent.logEvent("QUESTION DETAILS : photo captured failed");
                        break;

                    case PICK_IMAGE_REQUEST:
                        FlurryAgent.logEvent("QUESTION DETAILS : select image from gallery fail");
                        break;
                }
            } catch (Exception e) {
                Utils.validationAlert(getActivity(), "Please select image file.");
            }
        }
    }

    /**
     * This writes fcontent as text to Solletia/<fname> on external storage. Failures are only
     * logged.
     */
    public void write(String fname, String fcontent) {
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Solletia");
        // mkdir creates only the last folder. The second isDirectory check sends a failed mkdir
        // down the IOException path.
        if (!myDir.isDirectory()) {
            myDir.mkdir();
        }
        try {
            if (!myDir.isDirectory()) {
                throw new IOException("Unable to create directory Solletia. Maybe the SD card is mounted?");
            } else {
                File file = new File(myDir, fname);
                // FileWriter without the append flag replaces any existing file of that name.
                Writer output = new BufferedWriter(new FileWriter(file));
                output.write(fcontent);
                output.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /****
     * Android download file without download manager
     *****/

    private void checkNetworkConnection() {
        // The download task starts only when Utils reports a connection. Otherwise the user gets
        // the network alert and the tag stays as it was.
        if (Utils.isConnectingToInternet(getActivity())) {
            try {
                new FileDownload().execute();
            } catch (Exception e) {
            }
        } else {
            Utils.validationAlert(getActivity(), getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * This task downloads the question's media into Solletia/<id>.<type>. While it runs, the
     * button is disabled and tagged DOWNLOADING.
     */
    class FileDownload extends AsyncTask<String, String, Boolean> {
        /**
         * The content length is read on the background thread and then compared in onPostExecute.
         * AsyncTask makes values written in doInBackground visible there.
         */
        int length = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While the tag is DOWNLOADING it does not equal DOWNLOAD, so a tap would take the
            // open path. Disabling the button keeps taps out until onPostExecute.
            mImageDownload.setTag(DOWNLOADING);
            mImageDownload.setEnabled(false);
            showProgressBar();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // An empty media link returns false, which onPostExecute turns into the
                // invalid-file alert.
                if (questionDataModel.getMedia_link().isEmpty()) {
                    return false;
                }
                int count;
                URL url = new URL(questionDataModel.getMedia_link());
                URLConnection conection = url.openConnection();
                // The length comes from this first connection, while the data is read through
                // url.openStream(), which opens a second connection to the same URL.
                conection.connect();

                // getContentLength() returns -1 when the server sends no length. The progress
                // division then gives negative percentages, and the bytes read stand in for the
                // length once the copy ends.
                length = conection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Solletia/" + questionDataModel.getId() + "." + type);

                // Copies in 1 KB chunks through an 8 KB buffered stream. Progress is a percentage
                // of the length: with 2048 bytes, the first chunk reports 50.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / length));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                if (length == -1)
                    length = (int) total;

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Closes whatever streams are open, then falls through to return true. A copy that
                // fails partway still reaches onPostExecute, where the size comparison decides.
                e.printStackTrace();
                Utils.close(output, input);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismisses the dialog from showProgressBar in onPreExecute and re-enables the button
            // whatever the outcome.
            pDialog.dismiss("");
            mImageDownload.setEnabled(true);
            if (aBoolean) {
                // A fresh File is built here so file.length() reads the size now on disk.
                File file = new File(file_directory, questionDataModel.getId() + "." + type);
                SolletiaLog.e("===== file lengths are same : " + file.length(), "" + length);
                // The file counts as complete only when the length (reported, or counted when the
                // copy ended) is non-zero and the bytes on disk equal it exactly. Anything else is
                // treated as corrupt.
                if (length != 0 && file.length() == length) {
                    mImageDownload.setTag(OPEN);
                    mImageDownload.setImageResource(R.drawable.open_file);
                } else {
                    mImageDownload.setTag(DOWNLOAD);
                    Utils.validationAlert(getActivity(), getResources().getString(R.string.error_corrupt_file));

                    file.delete();
                    if (file.exists()) {
                        try {
                            // If the plain delete leaves the file, the canonical path is tried. As
                            // a last step Context.deleteFile removes a file of the same name in
                            // the app's private files folder.
                            file.getCanonicalFile().delete();
                            if (file.exists()) {
                                getContext().deleteFile(file.getName());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Reached only when doInBackground returned false, that is, when the media link
                // was empty.
                mImageDownload.setTag(DOWNLOAD);
                Utils.validationAlert(getActivity(), getResources().getString(R.string.error_invalid_file));
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces pDialog, so the later dismiss always closes the
     * newest one.
     */
    public void showProgressBar() {
        pDialog = new CustomProgressDialog(getActivity());
        pDialog.show("");
    }

    /**
     * Returns the raw type int, which callers can map to QuestionType by enum position, as this
     * class does.
     */
    public int getQuestionType() {
        return questionDataModel.getQuestion_type();
    }

    /**
     * Trims and copies the text the same way canGoNext does, but allows an empty answer. It
     * rejects only a non-empty answer shorter than min_char: with min_char 5, "" and "abcdef" pass
     * and "abc" fails.
     */
    public boolean questionTypeTextValidation() {
        answer.setText(answer.getText().toString().trim());
        mSaveAnswerModel.setAnswer_text(answer.getText().toString());

        if (answer.length() > 0) {
            if (answer.length() < questionDataModel.getScreenSetting().getMin_char()) {
                return false;
            }
            return true;
        } else
            return true;
    }

    /**
     * Unlike the other setting getters, this one checks for a missing screen setting and returns
     * 0.
     */
    public int getMinChars() {
        return questionDataModel.getScreenSetting() != null ? questionDataModel.getScreenSetting().getMin_char() : 0;
    }

    public String getQuestionId() {
        return questionDataModel.getId();
    }

    /**
     * Returns the question as a JSON string, not as the model object.
     */
    public String getQuestionDataModel() {
        return new Gson().toJson(questionDataModel);
    }

    /**
     * Stores the id in the saved answer, where getSaveAnswerModel picks it up as the answer's id
     * on the next call.
     */
    public void setResultId(String resultId) {
        questionDataModel.getSavedAnswer().setId(resultId);
    }

    @Override
    public void onPause() {
        super.onPause();
        SolletiaLog.e("==== on Pause : ", "survey details Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, for example after returning from the camera, the
        // gallery or a viewer app.
        Utils.dissmissDialog();
        SolletiaLog.e("==== on Resume : ", "survey details Fragment");
    }

    private void openBackCamera() {
        // The current time in milliseconds makes the file name, so each capture gets a new file in
        // the Solletia folder.
        String fileName = System.currentTimeMillis() + ".jpg";
        File mediaFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Solletia", fileName);
        pictureImagePath = mediaFile.getAbsolutePath();
        Uri outputFileUri = Uri.fromFile(mediaFile);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // Started from this fragment, unlike the gallery request, so the result comes back to this
        // fragment's onActivityResult with CAPTURE_IMAGE_REQUEST.
        startActivityForResult(captureIntent, CAPTURE_IMAGE_REQUEST);
    }
}
