/*
 * Search window anchored to the top at full width, with the soft keyboard forced visible. While it
 * is open, KeypadUtilsSky.isSearchOpen is true and the static SearchAct points to it. Done, back,
 * pause and destroy clear the flag. Losing window focus finishes the activity.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

@SuppressLint("NewApi")
public class SearchGoogleActivitySky extends Activity {

	EditText edt_google_text;

	public static Activity SearchAct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_search_green);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		KeypadUtilsSky.isSearchOpen = true;
		SearchAct = this;
		edt_google_text = (EditText) findViewById(R.id.editText1);
		Button btn_Done = (Button) findViewById(R.id.DoneBtn);
		btn_Done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeypadUtilsSky.isSearchOpen = false;
				// The keyboard toggle runs after finish, with HIDE_NOT_ALWAYS.
				finish();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		});

	}

	@Override
	protected void onDestroy() {
		KeypadUtilsSky.isSearchOpen = false;
		// The static reference is cleared only while it still points here, so a newer instance
		// keeps its own reference.
		if (SearchAct == this)
			SearchAct = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		KeypadUtilsSky.isSearchOpen = false;
		SearchAct = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_google_text.getWindowToken(), 0);
		finish();
		// After finishing, the whole task is also moved behind other tasks.
		this.moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Losing window focus closes the search at once.
		if (!hasFocus) {
			finish();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPause() {
		KeypadUtilsSky.isSearchOpen = false;
		super.onPause();
	}

}
