/*
 * An editor screen with one EditText in an asset font, exposed through a static field. When
 * started with frmService set to true, it fills the EditText with text stored under gujtext in the
 * CopyListener.MYPREF preferences. NepaliUtils.isEditorActivity is true only between onResume and
 * onPause.
 */
package sky.nepali.myphotokeyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;

public class NepaliEditorActivity extends Activity {
	public static EditText mMainEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nepali_editor);
		mMainEditText = (EditText) findViewById(R.id.mainEditText);
		mMainEditText.setTypeface(Typeface.createFromAsset(getAssets(), "font/style1.ttf"));
		if (getIntent().getBooleanExtra("frmService", false))
			mMainEditText.setText(getSharedPreferences(CopyListener.MYPREF, MODE_PRIVATE).getString("gujtext", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		NepaliUtils.isEditorActivity = true;
	}

	@Override
	protected void onPause() {
		NepaliUtils.isEditorActivity = false;
		super.onPause();
	}
}
