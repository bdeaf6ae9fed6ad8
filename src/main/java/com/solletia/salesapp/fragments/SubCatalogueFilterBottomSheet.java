/*
 * Lets the user pick one of four order filters in a bottom sheet and, for the price band, a
 * minimum and maximum on a range slider. init reads the starting option and the range from the
 * arguments and reports choices to the host activity through OnSortSelectListener. Picking
 * subcatalogue, activity or gender reports at once and closes the sheet. Picking price band shows
 * the slider, which keeps mMinSelectedVal and mMaxSelectedVal updated until Done reports them.
 * onCreateView calls init before setListener, so the initial radio check is made before the change
 * listener exists.
 */
package com.solletia.salesapp.fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solletia.salesapp.R;
import com.solletia.salesapp.enums.RSOrderFilter;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.OnSortSelectListener;
import org.florescu.android.rangeseekbar.RangeSeekBar;

public class SubCatalogueFilterBottomSheet extends BottomSheetDialogFragment {

    View mView;
    RadioGroup mRadioGp;
    /**
     * mSelectedPos is the option index 0 to 3 used by checkRadio; mMinVal and mMaxVal bound the
     * slider, and the two selected values hold the current choice.
     */
    int mSelectedPos, mMinVal, mMaxVal, mMinSelectedVal, mMaxSelectedVal;
    RangeSeekBar mMinMax;
    LinearLayout llMinMax;
    Button btnDone, btnReset;
    OnSortSelectListener mSortSelectListener;

    public SubCatalogueFilterBottomSheet() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_subcat_filter, container, false);
        init();
        setListener();

        return mView;
    }

    private void init() {

        // Requires the arguments bundle to be set; each value is read only when its key is
        // present.
        if (getArguments().containsKey("selectedpos")) {
            mSelectedPos = getArguments().getInt("selectedpos", 0);
        }

        if (getArguments().containsKey("rsFilterOrderMinVal")) {
            mMinVal = getArguments().getInt("rsFilterOrderMinVal");
        }

        if (getArguments().containsKey("rsFilterOrderMaxVal")) {
            mMaxVal = getArguments().getInt("rsFilterOrderMaxVal");
        }

        if (getArguments().containsKey("rsFilterOrderSelectedMinVal")) {
            mMinSelectedVal = getArguments().getInt("rsFilterOrderSelectedMinVal", mMinVal);
            // -1 means nothing is selected yet and falls back to the bound. Example: a min of 100
            // and a selected min of -1 give 100.
            mMinSelectedVal = (mMinSelectedVal == -1) ? mMinVal : mMinSelectedVal;
        }

        if (getArguments().containsKey("rsFilterOrderSelectedMaxVal")) {
            mMaxSelectedVal = getArguments().getInt("rsFilterOrderSelectedMaxVal", mMaxVal);
            mMaxSelectedVal = (mMaxSelectedVal == -1) ? mMaxVal : mMaxSelectedVal;
        }

        /*
        * This method is used to set font-family to all text views and Layout
        * */
        Utils.applyTypeFace(getActivity(), (LinearLayout) mView
                .findViewById(R.id.base_layout));

        //View Init
        mRadioGp = (RadioGroup) mView.findViewById(R.id.radio_group);
        mMinMax = (RangeSeekBar) mView.findViewById(R.id.sbMinMax);
        llMinMax = (LinearLayout) mView.findViewById(R.id.llMinMax);
        btnDone = (Button) mView.findViewById(R.id.button_done_range);
        btnReset = (Button) mView.findViewById(R.id.button_reset_range);

        // The host activity must implement OnSortSelectListener, or this cast throws.
        mSortSelectListener = (OnSortSelectListener) getActivity();

        // Set the min and max range of the slider and the selected values

        mMinMax.setRangeValues(mMinVal, mMaxVal);
        // Restores the range chosen earlier, or the full range when none was chosen.
        mMinMax.setSelectedMinValue(mMinSelectedVal);
        mMinMax.setSelectedMaxValue(mMaxSelectedVal);

        // Set the slider listener

        mMinMax.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                SolletiaLog.e("Range Selected: ", "Min : " + minValue.toString() + " Max : " + maxValue.toString());
                // Keeps the chosen values as ints, so Done reports the last position of the
                // slider.
                mMaxSelectedVal = maxValue.intValue();
                mMinSelectedVal = minValue.intValue();
            }
        });

        // Apply the selected price range, or reset it
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reports position 3, the price band index in checkRadio, together with the chosen
                // bounds.
                mSortSelectListener.onSelectedType(3, RSOrderFilter.PRICE_RANGE.getType(),
                        mMinSelectedVal, mMaxSelectedVal);
                dismiss();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only returns the slider and the fields to the full range; nothing is
                // reported until Done is pressed.
                mMinMax.setSelectedMinValue(mMinVal);
                mMinMax.setSelectedMaxValue(mMaxVal);
                mMaxSelectedVal = mMaxVal;
                mMinSelectedVal = mMinVal;
            }
        });

        // Runs before setListener attaches the change listener, so this check neither reports a
        // choice nor closes the sheet.
        checkRadio(mSelectedPos);
    }

    private void checkRadio(int position) {
        switch (position) {
            case 0: // Subcatalogue
                mRadioGp.check(R.id.radio_subcat);
                break;
            case 1: // Activity
                mRadioGp.check(R.id.radio_activity);
                break;
            case 2: // Gender
                mRadioGp.check(R.id.radio_gender);
                break;
            case 3: //Price Band
                // The listener is not attached yet, so this case has to show the slider itself.
                llMinMax.setVisibility(View.VISIBLE);
                mRadioGp.check(R.id.radio_price_band);
                break;
        }
    }

    private void setListener() {
        mRadioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_subcat:
                        llMinMax.setVisibility(View.GONE);
                        // The first argument is the same option index used by checkRadio.
                        mSortSelectListener.onSelectedType(0, RSOrderFilter.SUB_CATEGORY.getType());
                        dismiss();
                        break;
                    case R.id.radio_activity:
                        llMinMax.setVisibility(View.GONE);
                        mSortSelectListener.onSelectedType(1, RSOrderFilter.ACTIVITY.getType());
                        dismiss();
                        break;
                    case R.id.radio_gender:
                        llMinMax.setVisibility(View.GONE);
                        mSortSelectListener.onSelectedType(2, RSOrderFilter.GENDER.getType());
                        dismiss();
                        break;
                    case R.id.radio_price_band:
                        // Switching to price band discards the earlier range and selects the full
                        // range from mMinVal to mMaxVal; the sheet stays open for Done.
                        mMinMax.setSelectedMaxValue(mMaxVal);
                        mMinMax.setSelectedMinValue(mMinVal);
                        mMaxSelectedVal = mMaxVal;
                        mMinSelectedVal = mMinVal;
                        llMinMax.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }


}
