package com.minelio.lvzhoupurse.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Page of a ViewPager: inflates getLayoutId(), binds the @BindView fields, and runs lazyLoad once
 * per view, when the view exists and the page is visible. The fields stay bound after the view is
 * destroyed, so a late answer of a request finds no null view.
 */
public abstract class LazyFragment extends Fragment {

    private boolean viewReady;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewReady && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
    }

    protected abstract int getLayoutId();

    protected abstract void lazyLoad();
}
