package com.solletia.salesapp.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.BannerImagesAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager of a product's images, opened from a tapped image. Arguments:
 * "imageList" (the image URLs), "imagePosition" (the page to open on) and "imageCount".
 */
public class FullScreenImageDialog extends DialogFragment {

    /**
     * The framework re-creates the fragment through this constructor and restores its arguments,
     * so all input must be in the arguments.
     */
    public FullScreenImageDialog() {
        // Required empty public constructor
    }

    /**
     * No arguments are set here. The caller must call setArguments with the three keys before
     * showing, since onCreateView reads them without checks.
     */
    public static FullScreenImageDialog newInstance() {
        return new FullScreenImageDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen black theme fills the whole display with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_full_screen_image, container, false);

        Bundle args = getArguments();
        // Missing keys give null for the list and 0 for the ints, so an absent "imagePosition"
        // opens on the first page.
        ArrayList<String> imageList = args.getStringArrayList("imageList");
        int imageCount = args.getInt("imageCount");
        int imagePosition = args.getInt("imagePosition");

        // Not clickable and not full screen again: the pages show the whole image, fitted.
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager_full_screen);
        pager.setAdapter(new BannerImagesAdapter(getActivity(), imageList, false, imageCount, false));
        // Must follow setAdapter, because the pager has no pages to move to before it.
        pager.setCurrentItem(imagePosition);

        view.findViewById(R.id.img_close_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
