package sky.nepali.myphotokeyboard;

import android.app.Activity;
import android.widget.EditText;

public class NepaliEditorActivity extends Activity {
	public static EditText mMainEditText;
}
