/*
 * Pages fragments in a ViewPager and keeps the state of pages that scroll away. Live fragments are
 * held in fragments and saved states in savedStates, both keyed by getFragmentKey(position).
 * instantiateItem and destroyItem only queue adds and removes on curTransaction, and finishUpdate
 * commits them. saveState and restoreState carry both maps through a Bundle.
 */
package com.calveren.base.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapterCompat extends PagerAdapter {

    public static final String TAG = "FragmentStatePagerAdapterCompat";
    public static final boolean DEBUG = false;

    public final FragmentManager fragmentManager;

    /**
     * Shared by every instantiateItem and destroyItem call in one update pass; null between
     * passes.
     */
    public FragmentTransaction curTransaction;
    public SparseArray<Fragment.SavedState> savedStates;
    public SparseArray<Fragment> fragments;
    public Fragment currentPrimaryItem;

    public abstract Fragment getItem(int position);

    public FragmentStatePagerAdapterCompat(FragmentManager fragmentManager) {
        curTransaction = null;
        savedStates = new SparseArray<Fragment.SavedState>();
        fragments = new SparseArray<Fragment>();
        currentPrimaryItem = null;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Identity by default; override so that a fragment and its saved state follow an item when
     * positions shift.
     */
    public int getFragmentKey(int position) {
        return position;
    }

    /**
     * The id is required because instantiateItem adds fragments into the container by id.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int key = getFragmentKey(position);
        Fragment fragment = fragments.get(key);
        if (fragment != null) {
            return fragment;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        //设置old数据
        Fragment.SavedState fss = savedStates.get(key);
        if (fss != null) {
            fragment.setInitialSavedState(fss);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.put(key, fragment);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is found by searching the map's values, not by position. A fragment that is not
        // added stores a null state, replacing older state for that key.
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        int key = fragments.indexOfValue(fragment);
        if (key >= 0) {
            key = fragments.keyAt(key);
            Fragment.SavedState fss = fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null;
            savedStates.put(key, fss);
            fragments.remove(key);
        }
        curTransaction.remove(fragment);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Runs the queued changes synchronously, even after the host has saved its state, then
        // clears the transaction for the next pass.
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Keys are "s" plus the key for saved states and "f" plus the key for added fragments; for
        // example, key 3 gives "s3" and "f3". Returns null when there is nothing to write.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            for (int i = 0; i < savedStates.size(); i++) {
                int key = savedStates.keyAt(i);
                Fragment.SavedState fss = savedStates.get(key);
                if (fss != null) {
                    state.putParcelable("s" + key, fss);
                }
            }
        }
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            Fragment fragment = fragments.get(key);
            if (fragment != null && fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String keyStr = "f" + key;
                fragmentManager.putFragment(state, keyStr, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Rebuilds both maps from the prefixes written by saveState, parsing the number after the
        // first character. Restored fragments get their menu hidden, and an "s" value that is not
        // a Fragment.SavedState is dropped.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            savedStates.clear();
            fragments.clear();
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        f.setMenuVisibility(false);
                        fragments.put(index, f);
                    } else {
                        String message = "Bad fragment at key " + key;
                    }
                } else if (key.startsWith("s")) {
                    int index = Integer.parseInt(key.substring(1));
                    Parcelable fss = bundle.getParcelable(key);
                    if (fss instanceof Fragment.SavedState) {
                        savedStates.put(index, (Fragment.SavedState) fss);
                    }
                }
            }
        }
    }

}
