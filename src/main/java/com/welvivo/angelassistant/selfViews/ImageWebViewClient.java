package com.welvivo.angelassistant.selfViews;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once a page has loaded, makes each of its images call the page's "imagelistner" bridge with its
 * address when tapped (openImage).
 */
public class ImageWebViewClient extends WebViewClient {

	private final WebView webView;

	public ImageWebViewClient(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "for(var i=0;i<objs.length;i++){"
				+ "objs[i].onclick=function(){window.imagelistner.openImage(this.src);};"
				+ "}})()");
	}
}
