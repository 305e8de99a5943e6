// Stand-in for the url_launcher plugin's WebViewActivity (not served): a plain activity with no web view.
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
