/*
 * Billing stand-in for CMB's one-net pay keyboard (cmb.pb.util.CMBKeyboardFunc), which the app uses
 * under the obfuscated name cmb.pb.a.a_2 and no Maven registry serves: a(WebView, String) =
 * HandleUrlCall. The bank's pay page calls the keyboard through http://cmbls/ URLs; this stand-in
 * takes those calls (true) but shows no keyboard, so nothing is paid and the page never returns.
 * Only after a test has called answerPaid(true) does a keyboard call complete the payment: the page
 * then goes to the merchant return address http://cmbnprm/ (through the WebView's client).
 */
package cmb.pb.a;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class a_2 {

    private static boolean paid;

    public a_2(Activity activity) {
    }

    /** Test hook (no app code calls it): true makes keyboard calls complete the payment. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** HandleUrlCall: true when the URL is a keyboard call, which the stand-in has handled. */
    public boolean a(WebView view, String url) {
        if (url == null || !url.startsWith("http://cmbls/")) return false;
        WebViewClient client = paid ? view.getWebViewClient() : null;
        if (client != null) client.shouldOverrideUrlLoading(view, "http://cmbnprm/");
        return true;
    }
}
