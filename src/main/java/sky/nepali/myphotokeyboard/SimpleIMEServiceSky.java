/*
 * Input method service: it builds a view of a top bar, a suggestion strip and a panel area that
 * holds the keys and the emoji and language panels. It applies the theme from KeypadUtilsSky's
 * statics and turns every key press into text on the current InputConnection through onKey and
 * onText. After each edit, afterKey recomputes auto-shift, suggestions and the template filter.
 * Shift, symbol and language state live in static fields, and any change rebuilds the Keyboard
 * from the matching XML through setKeyboardView. The static ims lets adapters, KeyboardViewSky and
 * KeypadUtilsSky reach the running service. Those calls assume onCreateInputView has already
 * created the views.
 */
package sky.nepali.myphotokeyboard;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import sky.nepali.kb.adapter.EmojiImageAdapter3Sky;
import sky.nepali.kb.adapter.HorizontalListAdapterSky;
import sky.nepali.kb.adapter.LangsAdapterSky;
import sky.nepali.kb.adapter.SuggestionHintAdapterSky;
import sky.nepali.kb.adapter.TemplatesAdapterSky;
import sky.nepali.onlineViewPager.NinePatchDrawableFactorySky;

public class SimpleIMEServiceSky extends InputMethodService implements KeyboardView.OnKeyboardActionListener, View.OnClickListener {
	/**
	 * Set in onCreate; other classes cast it back to this service.
	 */
	public static InputMethodService ims;
	// key label colour of each built-in theme position tmpPos (album 0: 0..6, album 1: 7..13, album 2: 14..20)
	public static int[] char_colorCodes = { 0xFF0D47A1, 0xFF1A237E, 0xFF004D40, 0xFF263238, 0xFF3E2723, 0xFF311B92, 0xFF01579B,
			0xFFFFFFFF, 0xFFE0F7FA, 0xFFFFFFFF, 0xFFE0F7FA, 0xFFFFFFFF, 0xFFE0F7FA, 0xFFFFFFFF,
			0xFFFFEB3B, 0xFFFFFFFF, 0xFFFFC107, 0xFFFFEB3B, 0xFFFFFFFF, 0xFFFFC107, 0xFFFFEB3B };
	/**
	 * The language key's code; onKey answers it with the language popup.
	 */
	static final int KEYCODE_LANG = -101;
	static boolean isShift, isSymbol;
	/**
	 * setKeyboardView compares this with CurrentLang to detect a language switch.
	 */
	static int keysLang; // the language the keys were last built for
	/**
	 * keyBgs and topBgs run in parallel: setTheme reads both at the same index, tmpPos modulo 8.
	 */
	static final int[] keyBgs = { R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30, R.drawable.key_unpresed40,
			R.drawable.key_unpresed50, R.drawable.key_unpresed60, R.drawable.key_unpresed70, R.drawable.key_unpresed80 };
	static final int[] topBgs = { R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40,
			R.drawable.top_bg50, R.drawable.top_bg60, R.drawable.top_bg70, R.drawable.top_bg80 };
	/**
	 * The top bar's buttons: clicks go to onClick, and setTheme tints their backgrounds.
	 */
	static final int[] topKeys = { R.id.MenuButton, R.id.emojiButton, R.id.searchButton, R.id.closeButton };
	View inputView;
	LinearLayout topBar;
	FrameLayout panelArea;
	HorizontalListViewSky strip;
	KeyboardViewSky kv;
	MyKeypadKeyboardSky keyboard;
	/**
	 * Replaced in showSuggestions; the strip's click position indexes this list, so it must be the
	 * list the adapter shows.
	 */
	ArrayList<String> suggestions = new ArrayList<String>();
	// emoji panel: smileys, flowers and nature, food, cars and travel, symbols (EmojiImageAdapter3Sky category 0..4)
	static final String[][] EMOJI = { "😀 😁 😂 🤣 😃 😄 😅 😆 😉 😊 😋 😎 😍 😘 🙂 🤗 🤔 😐 😑 😶 🙄 😏 😣 😥".split(" "),
			"🌸 🌹 🌺 🌻 🌼 🌷 🌱 🌲 🌳 🌴 🌵 🌾 🌿 🍀 🍁 🍂 🍃 🐶 🐱 🐭 🐰 🦊 🐻 🐼".split(" "),
			"🍎 🍏 🍐 🍊 🍋 🍌 🍉 🍇 🍓 🍈 🍒 🍑 🍍 🥥 🥝 🍅 🍆 🥑 🥦 🥒 🍔 🌽 🥕 🍞".split(" "),
			"🚗 🚕 🚙 🚌 🚎 🚓 🚑 🚒 🚐 🚚 🚛 🚜 🛵 🚲 🚂 🚆 🚨 🚔 🚍 🚘 🚖 🚀 🚁 🚢".split(" "),
			"💛 💚 💙 💜 🖤 💔 💕 💞 💓 💗 💖 💘 💯 💢 💥 💫 💦 💨 🔥 ⭐ ✅ ❌ ❓ ❗".split(" ") };
	/**
	 * Panels are inflated on first use and reused while still attached to the current view.
	 */
	View emojiPanel, menuPanel, langsPanel;
	ArrayList<String> templateList;
	TemplatesAdapterSky templates;

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		KeypadUtilsSky.setStaticVariables(this);
		if (!KeypadUtilsSky.dictionaryisLoad) {
			// NEW_TASK is needed to start an activity from a service.
			startActivity(new Intent(this, StartBootKeypadActivitySky.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public View onCreateInputView() {
		inputView = getLayoutInflater().inflate(R.layout.keyboard_input_view, null);
		topBar = (LinearLayout) inputView.findViewById(R.id.topBar);
		panelArea = (FrameLayout) inputView.findViewById(R.id.panelArea);
		strip = (HorizontalListViewSky) inputView.findViewById(R.id.suggestionStrip);
		kv = (KeyboardViewSky) inputView.findViewById(R.id.keyboardView);
		kv.setOnKeyboardActionListener(this);
		for (int id : topKeys)
			inputView.findViewById(id).setOnClickListener(this);
		strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pickSuggestion(suggestions.get(position));
			}
		});
		// kv must already be assigned, since setKeyboardView sets the keyboard on it.
		setKeyboardView();
		return inputView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// Every new field starts on letters, not symbols.
		isSymbol = false;
		setKeyboardView();
		// setTheme ends with kv.setPopup, which redraws the keys just built; afterKey then sets
		// shift from the field's caps mode.
		setTheme();
		afterKey();
	}

	// the look the app set: background photo or colour, key and top-bar backgrounds, colours, font
	void setTheme() {
		Drawable key, top;
		// The built-in look is used when no online theme is chosen or its directory no longer
		// exists.
		if (!KeypadUtilsSky.onlineThemeSelected || !new File(KeypadUtilsSky.onlineSelectedThemePackageName).isDirectory()) { // a deleted pack: the built-in keys
			// Any stored position wraps onto the eight built-ins: tmpPos 10 gives index 2.
			int tmpPos = getSharedPreferences(KeypadUtilsSky.THEME_PREFS, MODE_PRIVATE).getInt("tmpPos", 0) % keyBgs.length;
			key = getResources().getDrawable(keyBgs[tmpPos]);
			top = getResources().getDrawable(topBgs[tmpPos]);
		} else {
			String path = KeypadUtilsSky.onlineSelectedThemePackageName + "/theme" + KeypadUtilsSky.selectedOnlineThemeNo + "/";
			int dpi = getResources().getDisplayMetrics().densityDpi;
			// Density buckets: up to 160 gives mdpi, exactly 240 hdpi, exactly 480 xxhdpi; any
			// other value, such as 320 or 640, falls to xhdpi.
			String dir = dpi <= 160 ? "mdpi/" : dpi == 240 ? "hdpi/" : dpi == 480 ? "xxhdpi/" : "xhdpi/";
			key = NinePatchDrawableFactorySky.convertBitmap(getResources(), BitmapFactory.decodeFile(path + dir + "key_unpresed.9.png"), null);
			top = Drawable.createFromPath(path + "top_bg.png");
		}
		// Alphas come from the stored transparency settings, 0 to 255.
		key.setAlpha(KeypadUtilsSky.transparentKey);
		top.setAlpha(KeypadUtilsSky.transparentTopbg);
		topBar.setBackgroundDrawable(top);
		kv.keyBackground = key;
		for (int id : topKeys)
			inputView.findViewById(id).getBackground().mutate().setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		boolean land = isLandscape();
		// Per orientation, a flagged colour change wins; otherwise the PNG that writeBackground
		// saved for that orientation is used.
		if (land ? KeypadUtilsSky.islandscapebgcolorchange : KeypadUtilsSky.ispotraitbgcolorchange)
			inputView.setBackgroundColor(KeypadUtilsSky.defaultBgColor);
		else
			inputView.setBackgroundDrawable(new BitmapDrawable(getResources(), getFilesDir() + (land ? "/keyboard_image_land.png" : "/keyboard_image.png")));
		// INVISIBLE keeps the strip's space, so the keys do not move.
		strip.setVisibility(KeypadUtilsSky.SuggestionView ? View.VISIBLE : View.INVISIBLE);
		kv.setPopup();
	}

	boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// rebuilds the keys for KeypadUtilsSky.CurrentLang (0 Nepali, 1 English), shift and symbols
	public static void setKeyboardView() {
		SimpleIMEServiceSky s = (SimpleIMEServiceSky) ims;
		DisplayMetrics dm = s.getResources().getDisplayMetrics();
		boolean land = s.isLandscape();
		int height = land ? KeypadUtilsSky.DynamicKeyboardHeightLandScape : KeypadUtilsSky.DynamicKeyboardHeight;
		// Same default as writeBackground: on 1080x1920, portrait gives 1920/3 = 640 and landscape
		// 1080/2 = 540.
		if (height == -1)
			height = land ? Math.min(dm.widthPixels, dm.heightPixels) / 2 : Math.max(dm.widthPixels, dm.heightPixels) / 3;
		// Only a real language change after the first build resets shift to what autoShift gives.
		if (s.keyboard != null && keysLang != KeypadUtilsSky.CurrentLang)
			isShift = s.autoShift(); // a switch of language: the new keys in their normal state
		keysLang = KeypadUtilsSky.CurrentLang;
		// Symbols come first. English has one layout, shifted by uppercasing in onDraw and onText,
		// while Nepali has its own shifted layout.
		int xml = isSymbol ? R.xml.symbols : KeypadUtilsSky.CurrentLang == 1 ? R.xml.english : isShift ? R.xml.nepali_shift : R.xml.nepali;
		s.keyboard = new MyKeypadKeyboardSky(s, xml, height, isSymbol ? 1 : 0);
		s.keyboard.setShifted(isShift);
		s.kv.setKeyboard(s.keyboard);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MenuButton:
			showMenuPanel();
			break;
		case R.id.emojiButton:
			showEmojiPanel();
			break;
		case R.id.searchButton:
			openSearch();
			break;
		case R.id.closeButton:
			requestHideSelf(0);
			break;
		}
	}

	// above the keys: the shortcuts and the saved templates (THEME_PREFS "Templates")
	private void showMenuPanel() {
		// Built again when missing or when it is not attached to the current inputView.
		if (menuPanel == null || menuPanel.getParent() != inputView) {
			menuPanel = getLayoutInflater().inflate(R.layout.menu_panel, null);
			((GridView) menuPanel.findViewById(R.id.menuGrid)).setAdapter(new HorizontalListAdapterSky(this,
					new ArrayList<String>(Arrays.asList("Themes", "Photo", "Fonts", "Settings", "Languages"))));
			templateList = new ArrayList<String>();
			try {
				// Saved templates are a JSON array, with a default list when none are stored; a
				// JSON error leaves whatever entries were read before it.
				JSONArray a = new JSONArray(getSharedPreferences(KeypadUtilsSky.THEME_PREFS, MODE_PRIVATE).getString("Templates",
						"[\"नमस्ते\",\"धन्यवाद\",\"तपाईंलाई कस्तो छ?\",\"Namaste\",\"Thank you\",\"How are you?\",\"See you soon\"]"));
				for (int i = 0; i < a.length(); i++)
					templateList.add(a.getString(i));
			} catch (JSONException e) {
			}
			templates = new TemplatesAdapterSky(this, templateList);
			((ListView) menuPanel.findViewById(R.id.templateList)).setAdapter(templates);
			((ViewGroup) inputView).addView(menuPanel, 1);
		} else
			menuPanel.setVisibility(menuPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		// Runs in both branches; filterTemplates does nothing while the panel is hidden.
		filterTemplates();
	}

	// while the menu panel is open, the word being typed filters the templates
	void filterTemplates() {
		if (menuPanel != null && menuPanel.getVisibility() == View.VISIBLE) {
			// The add button is hidden before each filter; templateAddFunction shows it again.
			menuPanel.findViewById(R.id.templateAdd).setVisibility(View.GONE);
			templates.getFilter().filter(currentWord());
		}
	}

	// in place of the keys: the given panel of panelArea (the keys are kv)
	void showPanel(View panel) {
		// Every other child is hidden, kv included when another panel is shown.
		for (int i = 0; i < panelArea.getChildCount(); i++)
			panelArea.getChildAt(i).setVisibility(panelArea.getChildAt(i) == panel ? View.VISIBLE : View.GONE);
	}

	private void showEmojiPanel() {
		if (emojiPanel == null || emojiPanel.getParent() != panelArea) {
			emojiPanel = getLayoutInflater().inflate(R.layout.emoji_panel, null);
			final GridView grid = (GridView) emojiPanel.findViewById(R.id.emojiGrid);
			LinearLayout bar = (LinearLayout) emojiPanel.findViewById(R.id.emojiBar);
			// One tab per category, labelled with its first emoji.
			for (int i = 0; i < EMOJI.length; i++) {
				final int category = i;
				Button tab = new Button(this);
				tab.setText(EMOJI[i][0]);
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grid.setAdapter(new EmojiImageAdapter3Sky(SimpleIMEServiceSky.this, new ArrayList<String>(Arrays.asList(EMOJI[category])), EMOJI[category], category));
					}
				});
				// Tabs go in from index 1, after the bar's first inflated child, and a weight of 1
				// gives them equal widths.
				bar.addView(tab, i + 1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			// Child 1 is the first category tab, so the panel opens on smileys.
			bar.getChildAt(1).performClick();
			emojiPanel.findViewById(R.id.emojiAbc).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPanel(kv);
				}
			});
			emojiPanel.findViewById(R.id.emojiDel).setOnTouchListener(new RepeatButtonListener(400, 100, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey(Keyboard.KEYCODE_DELETE, null);
				}
			}));
			panelArea.addView(emojiPanel);
		}
		showPanel(emojiPanel);
	}

	private void openSearch() {
		startActivity(new Intent(this, SearchGoogleActivitySky.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// all typing goes through onKey / onText
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			// Shift and symbols return before afterKey, so autoShift cannot undo the toggle at
			// once.
			isShift = !isShift;
			setKeyboardView();
			return;
		case Keyboard.KEYCODE_MODE_CHANGE:
			isSymbol = !isSymbol;
			setKeyboardView();
			return;
		case KEYCODE_LANG:
			kv.showLangPopup();
			return;
		case Keyboard.KEYCODE_DELETE:
			// With no selection, one code point before the cursor is deleted, so a two-char emoji
			// goes as a whole; a selection is replaced by empty text.
			if (TextUtils.isEmpty(ic.getSelectedText(0)))
				ic.deleteSurroundingTextInCodePoints(1, 0);
			else
				ic.commitText("", 1);
			break;
		// Code 10 is newline. While search is open, the whole field is sent as a web search and
		// the search screen closes; otherwise the editor's action runs, with a newline when it
		// performs none.
		case 10:
			if (KeypadUtilsSky.isSearchOpen) {
				startActivity(new Intent(Intent.ACTION_WEB_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(SearchManager.QUERY, ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString()));
				KeypadUtilsSky.isSearchOpen = false;
				SearchGoogleActivitySky.SearchAct.finish();
			} else if (!sendDefaultEditorAction(true))
				ic.commitText("\n", 1);
			break;
		default:
			// Any other code is typed as a single char; return, because onText runs afterKey
			// itself.
			onText(String.valueOf((char) primaryCode));
			return;
		}
		afterKey();
	}

	@Override
	public void onText(CharSequence text) {
		String s = text.toString();
		if (isShift && KeypadUtilsSky.CurrentLang == 1)
			s = s.substring(0, 1).toUpperCase() + s.substring(1);
		getCurrentInputConnection().commitText(s, 1);
		afterKey();
	}

	// shift falls back after a letter; isCapsOn capitalises English at the start of a sentence
	void afterKey() {
		// setKeyboardView runs only when the shift state actually changes.
		boolean shift = autoShift();
		if (shift != isShift) {
			isShift = shift;
			setKeyboardView();
		}
		updateSuggestions();
		filterTemplates();
	}

	boolean autoShift() {
		// A nonzero sentence caps mode at the cursor means a new sentence has begun.
		return KeypadUtilsSky.isCapsOn && KeypadUtilsSky.CurrentLang == 1 && !isSymbol
				&& getCurrentInputConnection().getCursorCapsMode(TextUtils.CAP_MODE_SENTENCES) != 0;
	}

	String currentWord() {
		String s = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(50, 0));
		// The text after the last space or newline in the 50 chars before the cursor: "see you"
		// gives "you", and with neither present, -1 + 1 takes everything.
		return s.substring(Math.max(s.lastIndexOf(' '), s.lastIndexOf('\n')) + 1);
	}

	// the SuggestionWords that begin with the word being typed
	void updateSuggestions() {
		String word = currentWord();
		ArrayList<String> list = new ArrayList<String>();
		for (String s : KeypadUtilsSky.SuggestionWords)
			if (word.length() > 0 && s.toLowerCase().startsWith(word.toLowerCase()))
				list.add(s);
		showSuggestions(list);
	}

	void showSuggestions(ArrayList<String> list) {
		suggestions = list;
		strip.setAdapter(new SuggestionHintAdapterSky(this, list, KeypadUtilsSky.selectedThemeNo, KeypadUtilsSky.w));
	}

	void pickSuggestion(String word) {
		InputConnection ic = getCurrentInputConnection();
		// The half-typed word is replaced and a space added: "hel" plus the pick "hello" gives
		// "hello ".
		ic.deleteSurroundingText(currentWord().length(), 0);
		ic.commitText(word + " ", 1);
		afterKey();
	}

	@Override
	public void onPress(int primaryCode) {
		if (KeypadUtilsSky.isSoundOn)
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, KeypadUtilsSky.mFxVolume);
		if (KeypadUtilsSky.isVibrateOn)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}

	// the picked template in place of the filter word
	public static void onTemplateItemClick(String text) {
		InputConnection ic = ims.getCurrentInputConnection();
		// Removes as many characters before the cursor as KeypadUtilsSky.tempTemplateItem holds.
		ic.deleteSurroundingText(KeypadUtilsSky.tempTemplateItem.length(), 0);
		ic.commitText(text, 1);
		((SimpleIMEServiceSky) ims).afterKey();
	}

	public void clickevent(int position) {
		// These five handlers map the emoji grid's position into rows 0 to 4 of EMOJI, one per
		// category.
		onText(EMOJI[0][position]);
	}

	public void clickeventfl(int position) {
		onText(EMOJI[1][position]);
	}

	public void clickeventfg(int position) {
		onText(EMOJI[2][position]);
	}

	public void clickeventcar(int position) {
		onText(EMOJI[3][position]);
	}

	public void clickeventsymbol(int position) {
		onText(EMOJI[4][position]);
	}

	// the menu panel's shortcuts: 0 themes, 1 keyboard photo, 2 fonts, 3 settings, 4 the languages panel
	public void gridLayoutClick(int position) {
		// Any shortcut closes the menu panel.
		menuPanel.setVisibility(View.GONE);
		Intent it;
		switch (position) {
		case 0:
			it = new Intent(this, sky.nepali.online.ListThemeActivitySky.class).putExtra("fromKbd", true);
			break;
		case 1:
			it = new Intent(this, ChooseKeypadImageActivitySky.class).putExtra("NotificationFlg", false);
			break;
		case 2:
			it = new Intent(this, FontLoadActivitySky.class).putExtra("fontflg", true);
			break;
		case 3:
			// backflg makes Back from settings reopen the home screen.
			it = new Intent(this, KeyboardSettingActivitySky.class).putExtra("backflg", true);
			break;
		default:
			if (langsPanel == null || langsPanel.getParent() != panelArea) {
				langsPanel = getLayoutInflater().inflate(R.layout.langs_panel, panelArea, false);
				((ListView) langsPanel.findViewById(R.id.langList)).setAdapter(new LangsAdapterSky(this, new ArrayList<String>(Arrays.asList("Nepali", "English"))));
				panelArea.addView(langsPanel);
			}
			KeypadUtilsSky.setLangAdapter(this);
			showPanel(langsPanel);
			// The languages case opens no activity, so it returns before startActivity.
			return;
		}
		startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// the keys of the language picked in the languages panel
	public void SetSelectKeyBoard() {
		// Back to the keys, rebuilt for the chosen language, and setPopup brings in the matching
		// font.
		showPanel(kv);
		setKeyboardView();
		kv.setPopup();
	}

	// no template matches: offer to save the typed word as one
	public void templateAddFunction() {
		// The word is captured now, so a later click saves it even if typing has moved on.
		final String word = currentWord();
		Button add = (Button) menuPanel.findViewById(R.id.templateAdd);
		add.setText("+ " + word);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				templateList.add(word);
				// The whole list is saved under "Templates", the key showMenuPanel reads; commit()
				// writes synchronously.
				getSharedPreferences(KeypadUtilsSky.THEME_PREFS, MODE_PRIVATE).edit().putString("Templates", new JSONArray(templateList).toString()).commit();
				filterTemplates();
			}
		});
	}
}
