/*
 * Creates a WebView in code and loads the HTML string from the fragment's "html_data" argument as
 * its only content.
 */
package com.lanvilor.cits.short_tour.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 一日游详情的行程、详情、须知：显示参数 html_data 中的 html
 */
public class WebViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		String html = getArguments() == null ? null : getArguments().getString("html_data");
		// Missing arguments or a missing key load an empty page instead of throwing. The base URL
		// is empty, the encoding is UTF-8 and there is no history URL.
		webView.loadDataWithBaseURL("", html == null ? "" : html, "text/html", "UTF-8", null);
		return webView;
	}
}
