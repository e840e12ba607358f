/*
 * News page: a WebView that loads the feed address from resources. onBackPressed lets the host
 * step back through the view's history before leaving.
 */
package com.solrelix.boost.home.tab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelix.boost.R;

/**
 * The page under the news tab: the news feed, whose pages back walks through.
 */
public class OtherFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Setting a client keeps link taps inside this view instead of handing them to an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.news_feed_url));
        return webView;
    }

    /**
     * Returns true when it used the back press to go one page back; returns false before the view
     * exists or when there is no earlier page.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
