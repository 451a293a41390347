/*
 * Gives each login step shared helpers and closes the host once the login completes. Each step
 * observes the completion flag of the activity-scoped LoginMainActivityViewModel. Since every step
 * in the activity reads the same view model, whichever step has a view finishes the activity.
 * Routes to the next step are placed in this fragment's container and added to the back stack.
 * Several getter pairs return the same object under two names.
 */
package com.torlanix.module.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs;
import com.torlanix.memberzone.PasswordSettingRepository;
import com.torlanix.module.login.LoginMainActivityRepo;
import com.torlanix.module.login.LoginMainActivityViewModel;
import com.torlanix.module.login.manager.LoginMainManager;
import com.torlanix.module.login.viewmodels.LoginViewModelFactory;
import com.torlanix.nineyirouter.RouteMeta;

import kotlin.Unit;

/**
 * Base of the login steps: the host activity, loading, timing, routing to the next step in the same
 * container, and the end of the login (the host closes with RESULT_OK).
 */
public abstract class AbstractLoginFragment extends Fragment {
    /**
     * hostActivity is set only when the attached context is a FragmentActivity. setTopBarTitle
     * needs it set, either that way or through setHostActivity.
     */
    private FragmentActivity hostActivity;
    /**
     * This is cleared in onDestroy, so subscriptions outlive the view and end with the fragment
     * itself.
     */
    public CompositeDisposableHelper mCompositeDisposableHelper = new CompositeDisposableHelper();
    private final LoadingHelper loadingHelper = new LoadingHelper();
    /**
     * The recorder is created with the fragment, so its durations count from the fragment's
     * construction.
     */
    private final LoginTimeRecorder loginTimeRecorder = new LoginTimeRecorder();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new factory is built on each view creation. ViewModelProvider uses it only when the
        // activity has no LoginMainActivityViewModel yet; otherwise it returns the existing one.
        LoginViewModelFactory factory = new LoginViewModelFactory(
                new LoginMainActivityRepo(new LoginPhoneShareprefs(requireContext().getApplicationContext())),
                new PasswordSettingRepository());
        new ViewModelProvider(requireActivity(), factory).get(LoginMainActivityViewModel.class).getLoginCompleted()
                .observe(getViewLifecycleOwner(), completed -> {
                    if (completed) {
                        requireActivity().setResult(Activity.RESULT_OK);
                        requireActivity().finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending subscriptions are disposed when the fragment is destroyed.
        mCompositeDisposableHelper.clear();
    }

    public FragmentActivity getHostActivity() {
        return hostActivity;
    }

    public void setHostActivity(FragmentActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public FragmentActivity getLoginActivity() {
        return hostActivity;
    }

    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    public LoadingHelper getLoadingView() {
        return loadingHelper;
    }

    public LoginTimeRecorder getLoginTimer() {
        return loginTimeRecorder;
    }

    /**
     * Each call builds a new preferences object from the application context, which requires the
     * fragment to be attached.
     */
    public LoginPhoneShareprefs getLoginPreferences() {
        return new LoginPhoneShareprefs(requireContext().getApplicationContext());
    }

    public LoginTimeRecorder getLoginTimeRecorder() {
        return loginTimeRecorder;
    }

    public LoginMainManager getLoginMainManager() {
        // Every step shares this process-wide instance.
        return LoginMainManager.getInstance();
    }

    /** The route shown in this step's container, back returning to this step. */
    public RouteMeta withLoginContainer(RouteMeta route) {
        return route.withInfo(info -> {
            info.fragment(navigator -> {
                // For a fragment added to a container, getId() is that container's view id, so the
                // next step replaces this one in place.
                navigator.setContainerId(getId());
                navigator.addToBackStack();
                // Kotlin lambdas that return Unit need Unit.INSTANCE to be returned from Java.
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public RouteMeta prepareRoute(RouteMeta route) {
        return withLoginContainer(route);
    }

    public void setTopBarTitle(String title) {
        // This relies on hostActivity being set; see the field.
        hostActivity.setTitle(title);
    }
}
