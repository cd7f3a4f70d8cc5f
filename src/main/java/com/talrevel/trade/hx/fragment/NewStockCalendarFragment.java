/*
 * Shows one of two child fragments inside contentLayout and switches between them with a radio
 * group. When the fragment first becomes visible it shows the plan fragment (index 0) and only
 * then starts listening to the radio group. showFragmment runs one child transaction per switch:
 * it recovers existing children by tag "0" or "1", creates the chosen one if none exists, shows
 * it, hides the other, and commits. A small id-to-view cache is filled on demand and cleared when
 * the view is destroyed.
 */
package com.talrevel.trade.hx.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrevel.base.base.BaseLazyLoadFragment;
import com.talrevel.trade.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewStockCalendarFragment extends BaseLazyLoadFragment {

    /**
     * newInstance gives an empty arguments bundle and switches lazy loading on, so setup happens
     * in onFirstVisible rather than initView.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Maps view id to view; created on first lookup and emptied in onDestroyView.
     */
    public HashMap viewCache;
    public RadioGroup typeRadioGroup;
    public FrameLayout contentLayout;
    /**
     * Both children stay null until they are found by tag or created in showFragmment.
     */
    public SubNewStockFragment subNewFragment;
    public NewStockCalendarPlanFragment planFragment;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final NewStockCalendarFragment newInstance() {
            Bundle bundle = new Bundle();
            NewStockCalendarFragment fragment = new NewStockCalendarFragment();
            fragment.setArguments(bundle);
            fragment.setLazyLoad(true);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_newstock_calendar;
    }

    @Override
    public void initView(@Nullable View view) {
        // A null root view leaves both fields null, and setEvent then registers no listener.
        this.typeRadioGroup = view != null ? (RadioGroup) view.findViewById(R.id.typeRadioGroup) : null;
        this.contentLayout = view != null ? (FrameLayout) view.findViewById(R.id.contentLayout) : null;
    }

    /**
     * radio1 maps to index 0 and radio2 to index 1; any other checked id is ignored.
     */
    private final void setEvent() {
        if (this.typeRadioGroup != null) {
            this.typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio1) {
                        showFragmment(0);
                    } else if (checkedId == R.id.radio2) {
                        showFragmment(1);
                    }
                }
            });
        }
    }

    /**
     * Index 0 is the plan fragment and 1 the sub-new fragment; any other index begins and commits
     * a transaction with no changes.
     */
    private final void showFragmment(int index) {
        FragmentManager fragmentManager = null;
        FragmentActivity activity = getActivity();
        FragmentTransaction transaction = null;
        // The child manager is only used while attached to an activity; otherwise transaction
        // stays null and nothing is added, shown, hidden or committed, though a newly built child
        // is still kept in its field.
        if (activity != null) {
            fragmentManager = getChildFragmentManager();
        }
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
            // Looking the children up by tag picks up instances the manager restored, so a second
            // copy is not added over them.
            if (this.planFragment == null) {
                this.planFragment = (NewStockCalendarPlanFragment) fragmentManager.findFragmentByTag("0");
            }
            if (this.subNewFragment == null) {
                this.subNewFragment = (SubNewStockFragment) fragmentManager.findFragmentByTag("1");
            }
        }
        // Example: the first call with 0 finds no tags, creates the plan fragment and adds it as
        // "0", with nothing to hide; choosing radio2 adds the sub-new fragment as "1" and hides
        // "0"; choosing radio1 again only shows "0" and hides "1".
        if (index == 0) {
            if (this.planFragment == null) {
                NewStockCalendarPlanFragment fragment = NewStockCalendarPlanFragment.Companion.newInstance(0);
                this.planFragment = fragment;
                if (transaction != null) {
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("planFragment");
                    }
                    transaction.add(R.id.contentLayout, fragment, "0");
                }
            } else if (transaction != null) {
                if (this.planFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planFragment");
                }
                transaction.show(this.planFragment);
            }
            if (this.subNewFragment != null && transaction != null) {
                if (this.subNewFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subNewFragment");
                }
                transaction.hide(this.subNewFragment);
            }
        } else if (index == 1) {
            if (this.subNewFragment == null) {
                SubNewStockFragment fragment = SubNewStockFragment.Companion.newInstance();
                this.subNewFragment = fragment;
                if (transaction != null) {
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subNewFragment");
                    }
                    transaction.add(R.id.contentLayout, fragment, "1");
                }
            } else if (transaction != null) {
                if (this.subNewFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subNewFragment");
                }
                transaction.show(this.subNewFragment);
            }
            if (this.planFragment != null && transaction != null) {
                if (this.planFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planFragment");
                }
                transaction.hide(this.planFragment);
            }
        }
        // All add, show and hide steps land together in this single commit.
        if (transaction != null) {
            transaction.commit();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first child is shown before the listener exists, so the initial display does not
        // depend on a checked-change event.
        showFragmment(0);
        setEvent();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * With no root view it returns null without caching; a miss from findViewById is stored as
     * null and so is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops views from the destroyed hierarchy being returned after the
        // view is recreated.
        clearViewCache();
    }
}
