/*
 * Base fragment that inflates its layout once and keeps that root across view recreations. It
 * drives a StatusLayoutManager for loading, content, empty and error screens, and manages a lazily
 * built loading dialog. It can also register with EventBus and switch child fragments by showing
 * one and hiding the rest. onCreateView inflates the layout, runs initView and registers with
 * EventBus; onDestroyView unregisters and clears the view cache. Arguments go to setupArguments in
 * onCreate, are copied into the saved state by saveArguments, and come back through
 * onViewStateRestored.
 */
package com.talrevel.base.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrevel.base.ui.statuslayout.OnStatusClickListener;
import com.talrevel.base.ui.statuslayout.StatusLayoutManager;
import com.talrevel.base.widget.LoadingDialog;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends RxFragment {

    /**
     * Maps view ids, as boxed Integer keys, to views found under getView(). findCachedView creates
     * it lazily and onDestroyView empties it, so views from a destroyed hierarchy are not handed
     * out later.
     */
    public HashMap viewCache;
    /**
     * Read by isRegisterEventBus. It defaults to false, so EventBus registration stays off unless
     * it is set or isRegisterEventBus is overridden.
     */
    public boolean eventBusEnabled;
    /**
     * Built by showLoadingDialog on first use. hideLoadingDialog sets it back to null only after a
     * successful dismiss.
     */
    public LoadingDialog loadingDialog;
    /**
     * Null until initStatusLayoutManager builds it. The show* methods below return without effect
     * while it is null.
     */
    public StatusLayoutManager statusLayoutManager;

    /**
     * Not cleared in onDestroyView, so onCreateView hands the same root back when the view is
     * recreated.
     */
    @JvmField
    @Nullable
    public View rootView;

    /**
     * Overridable switch consulted both when registering and when unregistering, so it should
     * return the same value for the whole view lifetime.
     */
    public boolean isRegisterEventBus() {
        return this.eventBusEnabled;
    }

    /**
     * Returns the cached view, or searches the current view hierarchy on a miss. Returns null when
     * the fragment has no view yet.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            // A null result from findViewById is also stored, but a later call reads it as a miss
            // and searches again. For example, asking for an id missing from the layout searches
            // on every call.
            view = fragmentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


    // Applies the default argument values selected by the mask bits.
    public static void addFragment$default(BaseFragment baseFragment,
            Class aClass,
            int containerId,
            Bundle args, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: addFragment");
        } else {
            // Bit value 4 stands for args, the third parameter; aClass and containerId get no
            // default.
            if ((mask & 4) != 0) {
                args = null;
            }

            baseFragment.addFragment(aClass, containerId, args);
            return;
        }
    }

    /**
     * Layout resource inflated by inflaterView, only while rootView is still null, so once per
     * fragment instance.
     */
    public abstract  int getLayoutId();


    /**
     * Hook run from onViewCreated on every view creation, unlike initView, which runs once per
     * inflated root.
     */
    public  void initViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {}



    /**
     * Receives the freshly inflated root; it is not called again when onCreateView reuses
     * rootView.
     */
    public abstract void initView(@Nullable View contentView);



    /**
     * Called from onCreate with getArguments() and from onViewStateRestored with the saved bundle.
     * Because saveArguments puts the argument keys into that bundle, the same keys reach it both
     * times.
     */
    public void setupArguments(@Nullable Bundle arguments) {}


    /**
     * Reload hook run by the status layout's click listener just before it switches to the content
     * view.
     */
    public void requestData() {}

    public final void showLoadingLayout() {
        if (statusLayoutManager == null) {
            return;
        }
        // Once the null check above has passed, this check cannot throw.
        if (this.statusLayoutManager == null) {
            Intrinsics.throwNpe();
        }
        this.statusLayoutManager.showLoading();
    }


    /**
     * Not final, unlike the other show* methods, so subclasses can change what the status click
     * handlers switch to.
     */
    public void showContentLayout() {
        if (statusLayoutManager == null) {
            return;
        }
        if (this.statusLayoutManager == null) {
            Intrinsics.throwNpe();
        }
        this.statusLayoutManager.showContent();
    }

    public final void showEmptyView(@Nullable String emptyMessage) {
        if (statusLayoutManager == null) {
            return;
        }
        if (this.statusLayoutManager == null) {
            Intrinsics.throwNpe();
        }
        this.statusLayoutManager.showEmpty();
    }


    // Applies the default argument values selected by the mask bits.
    public static void showEmptyView$default(BaseFragment baseFragment, String emptyMessage,
            int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: showEmptyView");
        } else {
            // Bit value 1 stands for the first parameter, emptyMessage.
            if ((mask & 1) != 0) {
                emptyMessage = null;
            }

            baseFragment.showEmptyView(emptyMessage);
            return;
        }
    }

    /**
     * The message is handed to the manager before showError so the error view shows it when it
     * appears.
     */
    public final void showErrorView(@Nullable String errorMessage) {
        if (statusLayoutManager == null) {
            return;
        }
        StatusLayoutManager manager = this.statusLayoutManager;
        if (manager == null) {
            Intrinsics.throwNpe();
        }
        manager.setErrorMessage(errorMessage);
        manager.showError();
    }


    // Applies the default argument values selected by the mask bits.
    public static void showErrorView$default(BaseFragment baseFragment, String errorMessage,
            int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: showErrorView");
        } else {
            // Bit value 1 stands for errorMessage.
            if ((mask & 1) != 0) {
                errorMessage = null;
            }

            baseFragment.showErrorView(errorMessage);
            return;
        }
    }


    /**
     * Builds the manager only on the first call; later calls return the existing one and ignore
     * all arguments. On the first call contentView must be non-null, or Intrinsics throws a
     * NullPointerException. A click on the empty, error or loading view runs requestData and then
     * showContentLayout.
     */
    @NotNull
    public final StatusLayoutManager initStatusLayoutManager(@Nullable View contentView, boolean isEmptyClickViewVisible, @Nullable String emptyClickViewText) {
        if (this.statusLayoutManager == null) {

            if (contentView == null) {
                Intrinsics.throwNpe();
            }

            StatusLayoutManager.Builder builder = new StatusLayoutManager.Builder(contentView)
                    .setEmptyClickViewVisible(isEmptyClickViewVisible)
                    .setEmptyClickViewText(emptyClickViewText)
                    .setOnStatusClickListener(new OnStatusClickListener() {
                @Override
                public void onEmptyClick(@NotNull View view) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    requestData();
                    showContentLayout();
                }

                @Override
                public void onErrorClick(@NotNull View view) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    requestData();
                    showContentLayout();
                }

                @Override
                public void onLoadingClick(@NotNull View view) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    requestData();
                    showContentLayout();
                }
            });
            // Built through buildStatusLayoutManager so a subclass can adjust the builder before
            // build().
            this.statusLayoutManager = this.buildStatusLayoutManager(builder);
        }

        if (this.statusLayoutManager == null) {
            Intrinsics.throwNpe();
        }

        return this.statusLayoutManager;
    }

    // Applies the default argument values selected by the mask bits.
    @NotNull
    public static StatusLayoutManager initStatusLayoutManager$default(BaseFragment baseFragment, View contentView,
            boolean isEmptyClickViewVisible, String emptyClickViewText, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: initStatusLayoutManager");
        } else {
            // Bit values 2 and 4 stand for the second and third parameters; contentView has no
            // default.
            if ((mask & 2) != 0) {
                isEmptyClickViewVisible = false;
            }
            if ((mask & 4) != 0) {
                emptyClickViewText = null;
            }

            return baseFragment.initStatusLayoutManager(contentView, isEmptyClickViewVisible, emptyClickViewText);
        }
    }

    /**
     * Overridable final step of initStatusLayoutManager; the default just calls build() and checks
     * that the result is non-null.
     */
    @NotNull
    public  StatusLayoutManager buildStatusLayoutManager(@NotNull StatusLayoutManager.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        StatusLayoutManager manager = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(manager, "builder.build()");
        return manager;
    }

    /**
     * Inflates with attachToRoot false: container only supplies layout parameters, and the
     * fragment manager attaches the returned view itself.
     */
    @NotNull
    public View inflaterView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(this.getLayoutId(), container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(layoutId, container, false)");
        return view;
    }

    /**
     * Called from every onCreateView. onDestroyView unregisters with the same condition, so
     * registrations stay paired across view recreations.
     */
    public final void registerEventBus() {
        if (this.isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Keeps at most one child per class by using the class name as the tag. A missing child is
     * created through the no-argument constructor and added. An added but hidden child is shown,
     * and a known but detached child is added again. Every other visible child is then hidden, and
     * the transaction is committed while allowing state loss.
     */
    public void addFragment(@NotNull Class<? extends BaseFragment> aClass, int containerId, @Nullable Bundle args) {
        Intrinsics.checkParameterIsNotNull(aClass, "aClass");
        FragmentManager manager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "childFragmentManager");
        String tag = aClass.getName();
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "manager.beginTransaction()");
        // True when the tag already matched a fragment; args are then not applied, so they only
        // reach newly created instances.
        boolean showFragment = fragment != null;
        if (fragment == null) {
            try {
                fragment = aClass.newInstance();
                if (fragment == null) {
                    Intrinsics.throwNpe();
                }

                transaction.add(containerId, fragment, tag);
            } catch (Exception e) {
                // When instantiation fails the exception is only printed; fragment stays null and
                // nothing is committed.
                e.printStackTrace();
            }
        } else if (fragment.isAdded()) {
            if (fragment.isHidden()) {
                transaction.show(fragment);
            }
        } else {
            Intrinsics.checkExpressionValueIsNotNull(transaction.add(containerId, fragment, tag), "transaction.add(containerId, fragment, tag)");
        }

        // Null here only when newInstance threw.
        if (fragment != null) {
            if (args != null && !showFragment) {
                fragment.setArguments(args);
            }

            this.hideBeforeFragment(manager, transaction, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides every child known to the manager except currentFragment, skipping those already
     * hidden. A fragment added in this same uncommitted transaction is not yet in getFragments(),
     * so it is not touched.
     */
    public final void hideBeforeFragment(@NotNull FragmentManager manager, @NotNull FragmentTransaction transaction, @NotNull Fragment currentFragment) {
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        Intrinsics.checkParameterIsNotNull(transaction, "transaction");
        Intrinsics.checkParameterIsNotNull(currentFragment, "currentFragment");
        List<Fragment> fragments = manager.getFragments();
        Intrinsics.checkExpressionValueIsNotNull(fragments, "manager.fragments");



        for (Fragment fragment : fragments) {
            if (fragment != currentFragment && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }

    }

    /**
     * Falls back to -1 when the fragment has no context, for example before attach or after
     * detach.
     */
    public final int getColor(int resId) {
        Context context = this.getContext();
        return context != null ? ContextCompat.getColor(context, resId) : -1;
    }


    @Override
    @Nullable
    public  View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The root is inflated only while rootView is null. A recreated view gets back the same
        // root, and initView does not run again for it; registerEventBus runs for every view, as
        // onDestroyView unregisters.
        if (this.rootView == null) {
            // Also runs initView; together they happen once per instance, because rootView is
            // never reset.
            rootView = this.inflaterView(inflater, container);
            this.initView(rootView);
        }

        this.registerEventBus();
        return rootView;
    }


    /**
     * Unregisters under the same condition registerEventBus used, then drops cached views that
     * belong to the destroyed hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        this.clearViewCache();
    }

    // Copies the fragment arguments into the saved state.
    public void saveArguments(@NotNull Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(savedInstanceState, "savedInstanceState");
        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                for (String key : arguments.keySet()) {
                    Object value = arguments.get(key);
                    if (value != null) {
                        if (value instanceof String) {
                            savedInstanceState.putString(key, (String) value);
                        } else if (value instanceof Integer) {
                            savedInstanceState.putInt(key, ((Number) value).intValue());
                        } else if (value instanceof Boolean) {
                            savedInstanceState.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Float) {
                            savedInstanceState.putFloat(key, ((Number) value).floatValue());
                        } else if (value instanceof Long) {
                            savedInstanceState.putLong(key, ((Number) value).longValue());
                        } else if (value instanceof Parcelable) {
                            savedInstanceState.putParcelable(key, (Parcelable) value);
                        } else if (value instanceof Serializable) {
                            savedInstanceState.putSerializable(key, (Serializable) value);
                        } else {
                            savedInstanceState.putString(key, value.toString());
                        }
                    }
                }
            }
        }

    }


    @Override
    public  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupArguments is skipped entirely when the fragment was created without arguments.
        if (this.getArguments() != null) {
            this.setupArguments(this.getArguments());
        }

    }


    @Override
    public  void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        // Arguments are written before super.onSaveInstanceState, so the superclass adds its own
        // state to the same bundle afterwards.
        this.saveArguments(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public  void onViewStateRestored(@androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first creation with no saved state, so setupArguments then runs
        // only from onCreate.
        if (savedInstanceState != null) {
            this.setupArguments(savedInstanceState);
        }

    }


    @Override
    public  void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.initViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Dismisses the loading dialog before the fragment is destroyed, so it does not stay on
        // screen after the fragment is gone.
        this.hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Dismisses only a dialog that is showing. A built but hidden dialog is kept and reused by the
     * next showLoadingDialog, and if dismiss throws, the field keeps its value.
     */
    public final void hideLoadingDialog() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog == null) {
                Intrinsics.throwNpe();
            }

            if (this.loadingDialog.isShowing()) {
                try {
                    if (this.loadingDialog == null) {
                        Intrinsics.throwNpe();
                    }
                    this.loadingDialog.dismiss();
                    this.loadingDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Reuses the existing dialog or builds one from getContext(). With no context, Intrinsics
     * throws a NullPointerException, so this needs an attached fragment. The same dialog is shown
     * again on every call.
     */
    @NotNull
    public final LoadingDialog showLoadingDialog() {
        if (this.loadingDialog == null) {
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }


            loadingDialog = new LoadingDialog(context);
        }

        if (this.loadingDialog == null) {
            Intrinsics.throwNpe();
        }

        this.loadingDialog.show();
        if (this.loadingDialog == null) {
            Intrinsics.throwNpe();
        }

        return this.loadingDialog;
    }
}
