/*
 * On creation, sets the web configuration, then saves the question title string and shows it in
 * the action bar.
 */
package com.torlanix.web;

import android.os.Bundle;

import o1.a2_2;

public class QuestionFragment extends WebViewWithControlsFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place while the parent class creates
        // itself.
        this.webConfig = q5.d_2.f();
        super.onCreate(savedInstanceState);
        String title = getString(a2_2.actionbar_title_question);
        this.title = title;
        setActionBarTitle(title);
    }
}
