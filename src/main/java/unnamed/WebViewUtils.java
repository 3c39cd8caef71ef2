/*
 * Helpers for WebView internals. One reads the loaded WebView package by reflection on a hidden
 * framework class, and the other wraps a boundary provider from WebViewGlue's factory in a holder.
 * The static block parses two URI strings once, when the class loads.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewUtils {
    public static final int NONE = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * Reflection failures, such as a missing class or method, propagate as the declared checked
     * exceptions.
     */
    public static PackageInfo getLoadedPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo");
        return (PackageInfo) method.invoke(null);
    }

    public static WebViewProviderHolder createWebView(WebView webView) {
        WebViewProviderBoundaryInterface iface = WebViewGlue.factory.createWebView(webView);
        WebViewProviderHolder provider = new WebViewProviderHolder(27, false);
        provider.webViewProvider = iface;
        return provider;
    }
}
