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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0007\u00a2\u0006\u0004\b\u001d\u0010\bJ\u0019\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0014\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u000f\u0010\u0007\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\bJ\u000f\u0010\t\u001a\u00020\u0004H\u0002\u00a2\u0006\u0004\b\t\u0010\bJ\u0017\u0010\f\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\nH\u0002\u00a2\u0006\u0004\b\f\u0010\rR\u0018\u0010\u000f\u001a\u0004\u0018\u00010\u000e8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u0010R\u0016\u0010\u0013\u001a\u00020\n8T@\u0014X\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0011\u0010\u0012R\u0016\u0010\u0015\u001a\u00020\u00148\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0015\u0010\u0016R\u0016\u0010\u0018\u001a\u00020\u00178\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0019R\u0018\u0010\u001b\u001a\u0004\u0018\u00010\u001a8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001b\u0010\u001c\u00a8\u0006\u001f", d2 = {"Lcom/talrevel/trade/hx/fragment/NewStockCalendarFragment;",
        "Lcom/talrevel/base/base/BaseLazyLoadFragment;", "Landroid/view/View;", "view", "", "initView",
        "(Landroid/view/View;)V", "onFirstVisible", "()V", "setEvent", "", "index", "showFragmment", "(I)V",
        "Landroid/widget/FrameLayout;", "contentLayout", "Landroid/widget/FrameLayout;", "getLayoutId", "()I",
        "layoutId", "Lcom/talrevel/trade/hx/fragment/NewStockCalendarPlanFragment;", "planFragment",
        "Lcom/talrevel/trade/hx/fragment/NewStockCalendarPlanFragment;",
        "Lcom/talrevel/trade/hx/fragment/SubNewStockFragment;", "subNewFragment",
        "Lcom/talrevel/trade/hx/fragment/SubNewStockFragment;", "Landroid/widget/RadioGroup;", "typeRadioGroup",
        "Landroid/widget/RadioGroup;", "<init>", "Companion", "Module-Trade_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class NewStockCalendarFragment extends BaseLazyLoadFragment {

    public static final Companion Companion = new Companion(null);

    public HashMap viewCache;
    public RadioGroup typeRadioGroup;
    public FrameLayout contentLayout;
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
        this.typeRadioGroup = view != null ? (RadioGroup) view.findViewById(R.id.typeRadioGroup) : null;
        this.contentLayout = view != null ? (FrameLayout) view.findViewById(R.id.contentLayout) : null;
    }

    private final void setEvent() {
        RadioGroup radioGroup = this.typeRadioGroup;
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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

    private final void showFragmment(int index) {
        FragmentManager fragmentManager = null;
        FragmentActivity activity = getActivity();
        FragmentTransaction transaction = null;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (index == 0) {
            if (this.planFragment == null) {
                NewStockCalendarPlanFragment fragment = NewStockCalendarPlanFragment.Companion.newInstance(0);
                this.planFragment = fragment;
                if (transaction != null) {
                    int containerId = R.id.contentLayout;
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("planFragment");
                    }
                    transaction.add(containerId, fragment, "0");
                }
            } else if (transaction != null) {
                NewStockCalendarPlanFragment shownFragment = this.planFragment;
                if (shownFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planFragment");
                }
                transaction.show(shownFragment);
            }
            SubNewStockFragment hiddenFragment = this.subNewFragment;
            if (hiddenFragment != null && transaction != null) {
                if (hiddenFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subNewFragment");
                }
                transaction.hide(hiddenFragment);
            }
        } else if (index == 1) {
            if (this.subNewFragment == null) {
                SubNewStockFragment fragment = SubNewStockFragment.Companion.newInstance();
                this.subNewFragment = fragment;
                if (transaction != null) {
                    int containerId = R.id.contentLayout;
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subNewFragment");
                    }
                    transaction.add(containerId, fragment, "1");
                }
            } else if (transaction != null) {
                SubNewStockFragment shownFragment = this.subNewFragment;
                if (shownFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subNewFragment");
                }
                transaction.show(shownFragment);
            }
            NewStockCalendarPlanFragment hiddenFragment = this.planFragment;
            if (hiddenFragment != null && transaction != null) {
                if (hiddenFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planFragment");
                }
                transaction.hide(hiddenFragment);
            }
        }
        if (transaction != null) {
            transaction.commit();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        showFragmment(0);
        setEvent();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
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
        clearViewCache();
    }
}
