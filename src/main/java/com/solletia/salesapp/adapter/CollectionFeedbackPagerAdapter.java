package com.solletia.salesapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.solletia.salesapp.fragments.CollectionFeedbackItemFragment;
import com.solletia.salesapp.models.DataModels.FeedbackCollectionListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per collection model. All fragments are created up front in the constructor, and the
 * same fragment instances are reused for the life of the adapter.
 */
public class CollectionFeedbackPagerAdapter extends FragmentPagerAdapter {

    FragmentManager mFragmentManager;
    List<CollectionFeedbackItemFragment> fragmentList;
    List<FeedbackCollectionListModel> collectionListModels;

    public CollectionFeedbackPagerAdapter(FragmentManager fm, List<FeedbackCollectionListModel> collectionListModels) {
        super(fm);
        mFragmentManager = fm;
        this.collectionListModels = collectionListModels;
        fragmentList = new ArrayList<>();
        // Fragment i is paired with model i, and reload depends on this index pairing.
        for (FeedbackCollectionListModel collectionListModel : this.collectionListModels) {
            fragmentList.add(CollectionFeedbackItemFragment.newInstance(collectionListModel));
        }

    }

    /**
     * Swaps the model list but keeps the existing fragments. Only fragments whose mRecyclerView is
     * already set are refreshed, each with the model at its own index. The new list must not be
     * shorter than fragmentList, because getCount follows fragmentList.
     */
    public void reload(List<FeedbackCollectionListModel> collectionListModels) {
        this.collectionListModels = collectionListModels;
        for (int i = 0; i < getCount(); i++) {
            if (((CollectionFeedbackItemFragment) getItem(i)).mRecyclerView != null) {
                ((CollectionFeedbackItemFragment) getItem(i)).reload(collectionListModels.get(i));
            }
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return collectionListModels.get(position).getName();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    /**
     * After a recreation the manager hands back the restored page instead of calling getItem, so
     * that page replaces the unused one in fragmentList and submit and reload reach it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CollectionFeedbackItemFragment fragment = (CollectionFeedbackItemFragment) super.instantiateItem(container, position);
        fragmentList.set(position, fragment);
        return fragment;
    }

    /**
     * Each fragment is removed in its own transaction before the list is emptied, so the count
     * drops to 0.
     */
    public void removeAllfragments() {
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                mFragmentManager.beginTransaction().remove(fragment).commit();
            }
            fragmentList.clear();
            notifyDataSetChanged();
        }

    }
}
