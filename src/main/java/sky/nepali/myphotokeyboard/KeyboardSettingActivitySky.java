package sky.nepali.myphotokeyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

public class KeyboardSettingActivitySky extends FragmentActivity {
	public static SharedPreferences.Editor edit;
	public static Activity act;
}
