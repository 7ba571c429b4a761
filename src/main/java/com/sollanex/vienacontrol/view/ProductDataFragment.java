/*
 * The fourth page: the product document from the app's assets, in a WebView.
 */
package com.sollanex.vienacontrol.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollanex.vienacontrol.R;

/**
 * Loads the PDF asset as soon as the view is created, not in lazyLoad, so the page has its
 * document whether or not it has been shown.
 */
public class ProductDataFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_data, container, false);
        ((WebView) view.findViewById(R.id.wv_product)).loadUrl("file:///android_asset/VienaLadHelp.pdf");
        return view;
    }

    /**
     * Left empty, so visibility changes passed on by BaseFragment do nothing on this page.
     */
    @Override
    public void lazyLoad() {

    }
}
