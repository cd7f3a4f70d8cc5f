package com.gallenia.libs.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of the library: its arguments go to receiveData, then initData on creation, initPage once
 * its view exists, and onPageResume / onPagePause with the page's own resume and pause.
 */
public abstract class Page extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData(getArguments());
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onPause() {
        onPagePause();
        super.onPause();
    }

    protected void receiveData(Bundle bundle) {
    }

    protected void initData() {
    }

    protected void initPage() {
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    /**
     * A resource of the app looked up by type and name; 0 when there is none.
     */
    protected int getResourceId(String type, String name) {
        return requireContext().getResources().getIdentifier(name, type, requireContext().getPackageName());
    }
}
