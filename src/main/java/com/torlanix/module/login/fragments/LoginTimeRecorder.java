package com.torlanix.module.login.fragments;

import android.os.SystemClock;

import com.torlanix.module.login.manager.LoginMainManager;

/** How long a login took (ms): since its screen opened, and since its last code was sent. */
public class LoginTimeRecorder {
    private final long startedAt = SystemClock.elapsedRealtime();

    public long getLoginDuration() {
        return SystemClock.elapsedRealtime() - startedAt;
    }

    public long getElapsedTime() {
        return getLoginDuration();
    }

    public long getPhoneLoginDuration() {
        return SystemClock.elapsedRealtime() - Math.max(startedAt, LoginMainManager.getInstance().getCodeSentAt());
    }
}
