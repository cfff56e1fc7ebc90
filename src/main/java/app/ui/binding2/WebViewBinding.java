/*
 * Wraps the web_view layout, whose root is itself the WebView. No child lookup is needed, and the
 * private root and the public webView field hold the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WebViewBinding {
    @NonNull
    private final WebView rootView;

    @NonNull
    public final WebView webView;

    private WebViewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @NonNull
    public WebView getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.message.R.layout.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        // The explicit check throws NullPointerException with the parameter name when a null root
        // gets past the @NonNull annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a WebView throws ClassCastException here.
        WebView webView = (WebView) rootView;

        return new WebViewBinding(webView, webView);
    }
}
