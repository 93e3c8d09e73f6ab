package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import sky.nepali.kb.asynctasks.DictionaryLoadingTaskSky;
import sky.nepali.online.ListThemeActivitySky;

public class StartHomeActivitySky extends ActionBarActivity implements
		View.OnClickListener {

	public static File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	public static Activity act;

	ImageView keyboard_support;
	TextView tv_images, tv_theme, tv_font, tv_lan, tv_setting, tv_suppoprt,
			tv_dict, tv_help;
	TextView t1, t2, t3, t4, t5;

	ImageView imgImage, imgTheme, imgFont, imgSetting, imgRate;
	TextView txt_images, txt_theme, txt_font, txt_lan, txt_setting, txt_read;
	RippleView rv_images, rv_themes, rv_fonts, rv_langs, rv_settings,
			rv_tellfrnd, rv_rateus, rv_support, rv_dict, rv_help;
	ImageButton btnPopup;
	LinearLayout mainLay;
	File keyboardImageFile;
	String[] fileNames;

	String[] popupMenuItems = { "Tell Your Friend", "Rate Us" };

	public static boolean buttonsupport = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	SharedPreferences prefs;
	Editor edit;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.new_home_scrn);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		initImageLoader(getApplicationContext());

		Typeface heavystyle = Typeface.createFromAsset(getAssets(),
				"heavy.otf");
		Typeface.createFromAsset(getAssets(), "book.otf");
		Typeface.createFromAsset(getAssets(), "font/style1.ttf");

		TextView headet_text = (TextView) findViewById(R.id.textHeader);
		headet_text.setTypeface(heavystyle);

		txt_images = (TextView) findViewById(R.id.subtxtImage);
		txt_theme = (TextView) findViewById(R.id.subtxtTheme);
		txt_font = (TextView) findViewById(R.id.subtxtFont);
		txt_lan = (TextView) findViewById(R.id.subtxtLanguage);
		txt_setting = (TextView) findViewById(R.id.subtxtSetting);
		txt_read = (TextView) findViewById(R.id.subtxtRead);

		Typeface type = Typeface.createFromAsset(getAssets(), "font/style1.ttf");
		txt_images.setTypeface(type);
		txt_theme.setTypeface(type);
		txt_font.setTypeface(type);
		txt_lan.setTypeface(type);
		txt_setting.setTypeface(type);
		txt_read.setTypeface(type);
		keyboard_support = (ImageView) findViewById(R.id.support_btn);

		imgImage = (ImageView) findViewById(R.id.imgImage);
		imgTheme = (ImageView) findViewById(R.id.imgTheme);
		imgSetting = (ImageView) findViewById(R.id.imgSetting);
		imgFont = (ImageView) findViewById(R.id.imgFont);
		imgRate = (ImageView) findViewById(R.id.imgRate);
		mainLay = (LinearLayout) findViewById(R.id.mainLay);

		// An empty suggestion list triggers a reload from the selected language's file. The full
		// load below may still run as well.
		if (KeypadUtilsSky.SuggestionWords.size() < 1) {
			loadDictrionaryAgain();
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			KeypadUtilsSky.isUpHoneycomb = true;
		}

		// Fallback order: the photo temp file goes to the external storage root when it is
		// mounted, otherwise to the app's files dir. SDPATH falls back to the files dir whenever
		// the external files dir fails.
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(
					android.os.Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
			try {
				KeypadUtilsSky.SDPATH = getExternalFilesDir(null)
						.getAbsolutePath()
						+ "/.MyPhotoKeyboardFolder/";
			} catch (Exception e) {
				KeypadUtilsSky.SDPATH = getFilesDir().getAbsolutePath()
						+ "/.MyPhotoKeyboardFolder/";
			}
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			KeypadUtilsSky.SDPATH = getFilesDir().getAbsolutePath()
					+ "/.MyPhotoKeyboardFolder/";
		}
		prefs = getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);

		edit = prefs.edit();
		try {
			File myphotoFolder = new File(KeypadUtilsSky.SDPATH);
			if (!myphotoFolder.exists()) {
				myphotoFolder.mkdirs();
			}
		} catch (Exception e) {
			KeypadUtilsSky.SDPATH = getFilesDir().getAbsolutePath()
					+ "/.MyPhotoKeyboardFolder/";
			File myphotoFolder = new File(KeypadUtilsSky.SDPATH);
			if (!myphotoFolder.exists()) {
				myphotoFolder.mkdirs();
			}
		}

		// Only the first run records the storage folder. isFirst stays true until the defaults
		// block further down clears it, so on the first launch both this check and that one pass.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putString("sdpath", KeypadUtilsSky.SDPATH);
		}

		act = this;

		// isUpHoneycomb must already be set, which happens earlier in onCreate. apply writes in
		// the background; commit writes before returning.
		if (KeypadUtilsSky.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
		KeypadUtilsSky.setStaticVariables(this);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		KeypadUtilsSky.w = outMetrics.widthPixels;
		KeypadUtilsSky.h = outMetrics.heightPixels;

		KeypadUtilsSky.rootPath = this.getFilesDir().getAbsolutePath();
		keyboardImageFile = new File(KeypadUtilsSky.rootPath + "/keyboard_image.png");

		File dir = new File(KeypadUtilsSky.rootPath + "/dictionaries");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		final File english = new File(dir.getAbsolutePath() + "/"
				+ "English.txt");
		// Assets are copied only when English.txt is missing, so existing copies are never
		// replaced. Nepali.txt is copied in the same task, so it is also skipped when English.txt
		// exists.
		if (!english.exists()) {
			class loaddictask extends AsyncTask<Void, Void, Void> {
				@Override
				protected Void doInBackground(Void... params) {
					copyFile("english.txt", english);
					copyFile("nepalidictionary.txt", new File(english.getParent(), "Nepali.txt"));
					return null;
				}
			}

			if (KeypadUtilsSky.isUpHoneycomb) {
				new loaddictask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new loaddictask().execute(new Void[0]);
			}
		}

		// The flag is set as soon as the task starts, not when it finishes, so a second onCreate
		// in the same process does not start another load.
		if (KeypadUtilsSky.dictionaryisLoad == false) {
			DictionaryLoad1 load = new DictionaryLoad1();
			if (KeypadUtilsSky.isUpHoneycomb) {
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				load.execute("load");
			}
			KeypadUtilsSky.dictionaryisLoad = true;
		}

		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		// The setup screen opens when this IME is not enabled or is not the default.
		// onActivityResult closes this screen unless setup returns RESULT_OK.
		if (!isKeyboardEnabled || !isKeyboardSet)
			startActivityForResult(new Intent(getApplicationContext(),
					SetKeyBoardActivitySky.class), REQ_ENABLE_KEYBOARD);

		btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(this);

		imgImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getApplicationContext(),
						ChooseKeypadImageActivitySky.class);
				it.putExtra("NotificationFlg", false);
				startActivityForResult(it, 7);
				if (iad.isLoaded()) {
					iad.show();
				} 
			}
		});

		imgTheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent itTheme = new Intent(getApplicationContext(),
						ListThemeActivitySky.class);
				startActivityForResult(itTheme, 6);
				if (iad.isLoaded()) {
					iad.show();
				} 
			}
		});

		imgSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent settingIntent = new Intent(StartHomeActivitySky.this,
						KeyboardSettingActivitySky.class);
				settingIntent.putExtra("backflg", false);
				startActivity(settingIntent);
				if (iad.isLoaded()) {
					iad.show();
				} 
			}
		});

		imgFont.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent fontIntent = new Intent(getApplicationContext(),
						FontLoadActivitySky.class);
				fontIntent.putExtra("fontflg", false);
				startActivity(fontIntent);
				if (iad.isLoaded()) {
					iad.show();
				} 
			}
		});

		imgRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Without an app for the market scheme, the Play Store web page opens instead.
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplicationContext().getPackageName())));
				}

			}
		});

		keyboard_support.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent show_Editor = new Intent(StartHomeActivitySky.this,
						NepaliEditorActivity.class);

				startActivity(show_Editor);

			}
		});
		isLanguageSupported();

		// First-run defaults. isFirst is set to false here, so these values are written only once
		// per preferences file.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", false);
			edit.putString("selectedTheme", "0clouds/clouds 1.png");
			edit.putString("folderName", "0clouds");
			edit.putInt("folderPosition", 0);
			edit.putString("packName", getPackageName());
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode", Color.WHITE);
			edit.putInt("tmpPos", 0);

			emojiSupported();
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				KeypadUtilsSky.isUpHoneycomb = true;
			}
			if (KeypadUtilsSky.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

	}

	private void emojiSupported() {

		new TextView(getApplicationContext());
		try {

			// Emoji support is decided only by API level: KITKAT or newer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				KeypadUtilsSky.emojisupport = true;
			} else {
				KeypadUtilsSky.emojisupport = false;
			}
		} catch (Exception e) {
			KeypadUtilsSky.emojisupport = false;
		}

		// This goes into the caller's pending editor, so it is saved only by the apply or commit
		// that onCreate runs after this call.
		edit.putBoolean("emojisupport", KeypadUtilsSky.emojisupport);
	}

	private InterstitialAd iad;

	private boolean KeyboardIsEnabled() {

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// This matches the package name anywhere in the string form of the list, so any enabled
		// IME from this package counts.
		return im.getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());

	}

	private final int REQ_ENABLE_KEYBOARD = 123;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the keyboard setup result is acted on here. Requests 6 and 7 from the image and
		// theme screens pass straight to super.
		if (requestCode == REQ_ENABLE_KEYBOARD) {

			if (resultCode != Activity.RESULT_OK)
				finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean KeyboardIsSet() {

		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD
				);

		ComponentName defaultInputMethod = ComponentName
				.unflattenFromString(id);

		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), SimpleIMEServiceSky.class);

		// Only SimpleIMEServiceSky in this package counts as set. An id that does not parse gives
		// null, which never equals it.
		if (myInputMethod.equals(defaultInputMethod)) {
			return true;
		}

		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onClick(View v) {

		// In onCreate only btnPopup is given this listener. The other cases repeat the anonymous
		// listeners there, so change both together.
		switch (v.getId()) {

		case R.id.btnkeyboardSetting:
			openPopupMenu(getApplicationContext(), btnPopup);
			break;
		case R.id.imgImage:
			Intent it = new Intent(getApplicationContext(),
					ChooseKeypadImageActivitySky.class);
			it.putExtra("NotificationFlg", false);
			startActivityForResult(it, 7);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.imgTheme:
			Intent itTheme = new Intent(getApplicationContext(),
					ListThemeActivitySky.class);
			startActivityForResult(itTheme, 6);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.imgFont:
			Intent fontIntent = new Intent(getApplicationContext(),
					FontLoadActivitySky.class);
			fontIntent.putExtra("fontflg", false);
			startActivity(fontIntent);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.imgSetting:
			Intent settingIntent = new Intent(StartHomeActivitySky.this,
					KeyboardSettingActivitySky.class);
			settingIntent.putExtra("backflg", false);
			startActivity(settingIntent);
			if (iad.isLoaded()) {
				iad.show();
			}
			break;
		case R.id.imgRate:
			Uri uri = Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName())));
			}
			break;

		default:
			break;
		}
	}

	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupdialog, null);
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter(getApplicationContext(),
				R.layout.menu_list_items_green, R.id.textdata, popupMenuItems));

		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// A background drawable together with focusable=true lets a touch outside the popup close
		// it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAtLocation(btn, Gravity.TOP | Gravity.RIGHT, 0,
				(int) getResources().getDimension(R.dimen.checkbox_popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// Positions 0 and 1 follow the order of popupMenuItems.
				switch (pos) {
				case 0:

					try {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								getResources().getString(R.string.app_name));
						String shareText = "\nLet me recommend you this application\n\n";
						shareText = shareText
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();

					break;

				case 1:
					Uri uri = Uri
							.parse("market://details?id="
									+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				default:
					break;
				}
			}

		});

	}

	public void getMobileData() {

		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
			// Contact names are split at spaces, so each part becomes its own suggestion. A part
			// is added only if it is not already in the list.
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {

					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					if (name == null) {
					} else if (name.contains(" ")) {
						String[] splitdata = name.split(" ");

						for (int i = 0; i < splitdata.length; i++) {
							if (!KeypadUtilsSky.SuggestionWords
									.contains(splitdata[i]))
								KeypadUtilsSky.SuggestionWords.add(splitdata[i]);
						}

					} else {
						if (!KeypadUtilsSky.SuggestionWords.contains(name))
							KeypadUtilsSky.SuggestionWords.add(name);
					}

				}
				cur.close();
			} else {
				Log.d("main", "cursor getcount 0");
			}
		} catch (Exception e) {
			Log.d("main", "getmobiledata exception " + e);
		}

		// This will gets the words from user dictionary
		try{
			// User dictionary entries follow the same splitting and duplicate rules as contact
			// names.
			Uri dic = UserDictionary.Words.CONTENT_URI;
		Cursor cursor = getContentResolver().query(dic, null, null, null, null);
		while (cursor.moveToNext()) {
			String word = cursor.getString(cursor
					.getColumnIndex(UserDictionary.Words.WORD));

			if (word == null) {
			} else if (word.contains(" ")) {
				String[] splitdata = word.split(" ");

				for (int i = 0; i < splitdata.length; i++) {
					if (!KeypadUtilsSky.SuggestionWords.contains(splitdata[i]))
						KeypadUtilsSky.SuggestionWords.add(splitdata[i]);
				}

			} else {
				if (!KeypadUtilsSky.SuggestionWords.contains(word))
					KeypadUtilsSky.SuggestionWords.add(word);
			}

		}
		cursor.close();
		}catch(Exception e){
		
		}

	}

	public void AddDictionaryWord() {

		try {
			InputStream in = getAssets().open("english.txt");

			File engDict = new File(KeypadUtilsSky.rootPath
					+ "/dictionaries/English.txt");
			if (!engDict.getParentFile().exists())
				engDict.getParentFile().mkdirs();

			if (!engDict.exists()) {

				FileOutputStream out = new FileOutputStream(engDict);

				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				out.close();
			}
			// The copy may have read the first stream to its end, so it is closed and the asset is
			// opened again to read the words.
			in.close();
			in = getAssets().open("english.txt");
			KeypadUtilsSky.dictionaryisLoad = true;

			// Order: the list is cleared, then contact and user dictionary words are added, then
			// every English line. English lines are added without a duplicate check.
			KeypadUtilsSky.SuggestionWords.clear();
			getMobileData();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				KeypadUtilsSky.SuggestionWords.add(line);
			}
			reader.close();
			in.close();

		} catch (IOException e) {

		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadDictrionaryAgain() {
		try {

			// Example: "English.txt" becomes "English", giving rootPath/dictionaries/English.txt.
			// A name containing "(" is cut before its first "(", so "Nepali(NP)" becomes "Nepali".
			// The cut is at the first ".", not the last.
			String name = KeypadUtilsSky.selectLangName;
			if (name.contains("(")) {
				name = name.substring(0, name.indexOf("(", 0));
			} else {
				if (name.lastIndexOf(".") >= 0) {
					name = name.substring(0, name.indexOf(".", 0));
				}
			}
			File f = new File(KeypadUtilsSky.rootPath + "/dictionaries/" + name
					+ ".txt");
			// If no file exists, nothing is loaded and the list stays as it was.
			if (f.exists()) {
				if (KeypadUtilsSky.isUpHoneycomb) {
					new DictionaryLoadingTaskSky(getApplicationContext())
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									f);
				} else {
					new DictionaryLoadingTaskSky(getApplicationContext())
							.execute(f);
				}
			}

		} catch (NumberFormatException e) {

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	boolean isKeyboardEnabled, isKeyboardSet;

	/**
	 * A failure on either copy shows the same toast, which names the English dictionary.
	 */
	private void copyFile(String filename, File destFile) {
		AssetManager assets = this.getAssets();
		InputStream in;
		try {
			in = assets.open(filename);
			OutputStream out = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// this runs in a background task: a toast needs the main thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Failed to copy english dictionary", Toast.LENGTH_LONG)
							.show();
				}
			});
		}

	}

	private class DictionaryLoad1 extends AsyncTask<String, String, String> {
		private String resp = "load";

		@Override
		protected String doInBackground(String... params) {

			// When no keyboard image has been saved, photo index 0 is set as the default.
			if (!keyboardImageFile.exists()) {
				KeypadUtilsSky.setPhoto(getApplicationContext(), 0);
			}

			AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {

			KeypadUtilsSky.dictionaryisLoad = true;
			// then the words of the keys' language, so that the English above does not replace them
			NepaliDictionaryLoadTaskSky langDictionaryLoad = new NepaliDictionaryLoadTaskSky(
					StartHomeActivitySky.this, KeypadUtilsSky.CurrentLang);
			if (KeypadUtilsSky.isUpHoneycomb) {
				langDictionaryLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				langDictionaryLoad.execute();
			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(String... text) {

		}
	}

	View inflated;

	// check language is support or not
	public void isLanguageSupported() {

		NepaliUtils.Support = UtilSupport.isSupported(
				getApplicationContext(),
				getResources().getString(R.string.isSupportLang));

		if (NepaliUtils.Support) {
			edit.putBoolean("Support", true);
			edit.commit();
		} else if (!NepaliUtils.Support) {
			// From here, we have to check if the service is up or not and if
			// not then we have to start the service
			if (!isMyServiceRunning()) {
				try {
					// RunFirstService starts the copy service at most once per install, even if
					// the service is not running on later launches.
					if (prefs.getBoolean("RunFirstService", true)) {
						getApplicationContext()
								.startService(
										new Intent(
												getApplicationContext(),
												CopyListener.class));
						edit.putBoolean("RunFirstService", false);
						if (NepaliUtils.isUpHoneycomb) {
							edit.apply();
						} else {
							edit.commit();
						}

					}
				} catch (Exception e) {
					Log.e("Error:", "" + e);
				}
			}

			// A ViewStub can be inflated only once; this method runs only from onCreate.
			final ViewStub stub = (ViewStub) findViewById(R.id.stub);

			// The hint appears after 1 s with a 500 ms animation and is hidden at 18 s. The hide
			// depends on inflated having been set by this first runnable.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Showing animation to people.

					inflated = stub.inflate();
					LinearLayout popup_indicator = (LinearLayout) inflated
							.findViewById(R.id.popup_indicator);

					popup_indicator.setVisibility(View.VISIBLE);

					final Animation animation = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.hand_come);
					animation.setDuration(500);
					popup_indicator.setAnimation(animation);
					popup_indicator.animate();
					animation.start();
				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Hide the indicator again.

					inflated.setVisibility(View.GONE);

				}
			}, 18000);
		}
	}

	// check if our service is running or not
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 50 running services are checked. If CopyListener is beyond them, it
		// counts as not running.
		for (RunningServiceInfo service : manager
				.getRunningServices(50)) {
			if (CopyListener.class.getName()
					.equals(service.service.getClassName())) {

				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		// buttonsupport is refreshed before the icon is chosen: read_write when the language is
		// not supported, read_write_normal when it is.
		NepaliUtils.appisOpen = false;
		supportlan();

		keyboard_support.setImageDrawable(null);

		if (buttonsupport == false)
			keyboard_support.setImageDrawable(getResources().getDrawable(
					R.drawable.read_write));
		else
			keyboard_support.setImageDrawable(getResources().getDrawable(
					R.drawable.read_write_normal));

		super.onResume();
	}

	public boolean supportlan() {

		buttonsupport = UtilSupport.isSupported(
				getApplicationContext(),
				getResources().getString(R.string.isSupportLang));
		return buttonsupport;

	};
}
