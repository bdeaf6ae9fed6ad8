/*
 * Builds one survey fragment per screen, in the order given by following next-screen links from
 * the survey's first screen. It also finds the screen whose id matches isLastQueId and records the
 * position just after it, so the caller can resume there. The isFirstQueAns flag passed to each
 * fragment stays at the caller's value up to and including that screen, then turns false.
 */
package com.solletia.salesapp.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solletia.salesapp.fragments.SurveyDetailsFragment;
import com.solletia.salesapp.models.DataModels.SurveyQuestionListModel;

import java.util.ArrayList;
import java.util.List;

public class MySurveyPagerAdapter extends FragmentStatePagerAdapter {

	List<SurveyDetailsFragment> surveyList = new ArrayList<>();
	/**
	 * Stays -1 if no screen id matches isLastQueId, compared without case.
	 */
	int lastSavedPosition;

	public MySurveyPagerAdapter(FragmentManager fm, SurveyQuestionListModel surveyQuestionListModel, String isLastQueId, boolean isFirstQueAns) {
		super(fm);
		String id = surveyQuestionListModel.getSurvey().getFirstscreenid();
		lastSavedPosition = -1;
		// The loop runs once per screen and follows next_screen_id links, not map order. A missing
		// id makes the lookup return null and the following getNext_screen_id call throw.
		for(int i = 0; i < surveyQuestionListModel.getScreens().size(); i++){

			// The fragment gets the flag as it was before this screen's match check, so the
			// matching screen still receives the caller's value.
			surveyList.add(SurveyDetailsFragment.newInstance(surveyQuestionListModel.getScreens().get(id),isFirstQueAns));

			if(isLastQueId.equalsIgnoreCase(id)){
				isFirstQueAns = false;
				// A match at i = 2 gives 3, the screen after the last saved one.
				lastSavedPosition = i + 1 ;
			}


			id = surveyQuestionListModel.getScreens().get(id).getNext_screen_id();
		}
	}

	@Override
	public SurveyDetailsFragment getItem(int position) {
		return surveyList.get(position);
	}

	@Override
	public int getCount() {
		return surveyList.size();
	}

	public int getLastSavedPosition() {
		return lastSavedPosition;
	}
}
