/*
 * Settings screen with four tabs (general, display, font, sound) shown in a pager whose swiping is
 * turned off, so only the tab buttons change pages. onCreate stores the activity and a THEME_PREFS
 * editor in public static fields, wires each button to showTab, and opens on the first tab.
 * showTab moves the pager and gives the pressed button the selected background. When the launching
 * intent carries backflg, Back also reopens the home screen.
 */
package sky.nepali.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import sky.nepali.setting.tabs.DisplayTabSky;
import sky.nepali.setting.tabs.FontTabSky;
import sky.nepali.setting.tabs.GeneralTabSky;
import sky.nepali.setting.tabs.SoundTabSky;

public class KeyboardSettingActivitySky extends FragmentActivity {
	public static SharedPreferences.Editor edit;
	public static Activity act;
	/**
	 * Button order is page order: button i shows getItem(i), and getCount follows the length of
	 * this array.
	 */
	static final int[] TABS = { R.id.btnGeneral, R.id.btnDisplay, R.id.btnFont, R.id.btnSound };
	CustomViewPagerSky pager;
	boolean backflg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_setting_green);
		act = this;
		edit = getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).edit();
		// The keyboard's menu panel starts this screen with backflg true; other callers default to
		// false.
		backflg = getIntent().getBooleanExtra("backflg", false);
		((TextView) findViewById(R.id.textHeader)).setTypeface(Typeface.createFromAsset(getAssets(), "heavy.otf"));
		findViewById(R.id.BackButton).setOnClickListener(v -> onBackPressed());

		pager = (CustomViewPagerSky) findViewById(R.id.settingPager);
		// With paging off, the tab buttons are the only way to change pages.
		pager.setPagingEnabled(false);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0: return new GeneralTabSky();
				case 1: return new DisplayTabSky();
				case 2: return new FontTabSky();
				// Position 3 and anything past it give the sound tab.
				default: return new SoundTabSky();
				}
			}

			@Override
			public int getCount() {
				return TABS.length;
			}
		});
		for (int i = 0; i < TABS.length; i++) {
			// The lambda captures this copy, not the changing loop variable.
			final int page = i;
			findViewById(TABS[i]).setOnClickListener(v -> showTab(page));
		}
		showTab(0);
	}

	void showTab(int page) {
		// The false argument jumps to the page with no scroll animation.
		pager.setCurrentItem(page, false);
		for (int i = 0; i < TABS.length; i++)
			findViewById(TABS[i]).setBackgroundResource(i == page ? R.drawable.patti_bg_selected : R.drawable.patti_bg_unselected);
	}

	@Override
	public void onBackPressed() {
		if (backflg) {
			Intent home = new Intent(getApplicationContext(), StartHomeActivitySky.class);
			// NEW_TASK is needed because the intent is started from the application context.
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
		}
		// Runs in both cases, so this screen still closes after the home screen is started.
		super.onBackPressed();
	}
}
