// Stands in for appcompat-v7's ActionBarActivity (no registry here serves appcompat-v7).
// The app's activities only extend it and call Activity members, so it is a FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity here, unlike appcompat's, which provides getSupportActionBar.
 */
public class ActionBarActivity extends FragmentActivity {
}
