/*
 * Adapter for the language popup. Each row shows a language name in an asset font, and the row
 * whose position equals KeypadUtilsSky.CurrentLang is highlighted with a filled radio button.
 * Lifting a finger on a row makes its position the current language in shared state and in
 * THEME_PREFS. It then starts a dictionary load, rebuilds the keyboard view and closes the popup.
 * A row's list position doubles as the language id.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class PopUpLangAdapterSky extends BaseAdapter {

	Context c;
	ArrayList<String> list;
	Typeface fontstyle;
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	KeyboardViewSky kv;
	private LayoutInflater infalter;

	public PopUpLangAdapterSky(Context c, ArrayList<String> list,KeyboardViewSky kv) {
		super();
		this.c = c;
		this.list = list;
		this.kv=kv;
		fontstyle = Typeface.createFromAsset(c.getAssets(), "book.otf");
		// One editor is created here and reused for every later save.
		prefs = c.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) this.c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, final ViewGroup arg2) {

		View view = convertView;
		// Recycled rows keep their holder in the view tag, so child lookups happen only when a row
		// is first inflated.
		if (view == null) {

			view = infalter.inflate(R.layout.keyboard_lang_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.txt_Mediumtext = (TextView) view
					.findViewById(R.id.LangName);
			viewHolder.rdolang=(RadioButton) view.findViewById(R.id.rdo_lang);
			viewHolder.popup_lay=(LinearLayout)view.findViewById(R.id.popup_item_lay);
			
			view.setTag(viewHolder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.txt_Mediumtext.setText(list.get(position));
		holder.txt_Mediumtext.setTypeface(fontstyle);
		if(KeypadUtilsSky.CurrentLang==position){
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#2095f2"));
			holder.rdolang.setBackgroundResource(R.drawable.radiobutton_fill);
		}else{
			holder.txt_Mediumtext.setTextColor(Color.BLACK);
			holder.rdolang.setBackgroundResource(R.drawable.radiobutton_unfill);
		}
		// The listener is set again on every bind, so a recycled row picks up the current
		// position.
		holder.popup_lay.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:	
					// ACTION_DOWN only tints the text; the selection is applied on ACTION_UP.
					holder.txt_Mediumtext.setTextColor(Color.parseColor("#2095f2"));
					break;
				case MotionEvent.ACTION_UP:
					KeypadUtilsSky.flg_lang_change = position;
					KeypadUtilsSky.CurrentLang = position;
					edit.putInt("flg_lang_change",KeypadUtilsSky.flg_lang_change);
					edit.putInt("CurrLang", KeypadUtilsSky.CurrentLang);
					edit.putString("SelectLangName", list.get(position));
					// The index is found by looking up name plus "." plus position, for example
					// "English.1", in langueges; indexOf gives -1 if there is no such entry.
					KeypadUtilsSky.selectedLang = KeypadUtilsSky.langueges.indexOf(list.get(position) + "." + position);
					edit.putInt("SelectLang", KeypadUtilsSky.selectedLang);
					// apply saves asynchronously on newer platforms; commit writes synchronously.
					if (KeypadUtilsSky.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}

					try {
						// NepaliDictionaryLoadTaskSky loads words only for ids 0 and 1, so other
						// positions leave suggestions empty.
						NepaliDictionaryLoadTaskSky load = new NepaliDictionaryLoadTaskSky(c,KeypadUtilsSky.CurrentLang);
						if (KeypadUtilsSky.isUpHoneycomb) {
							load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							load.execute();
						}
						// This is set right away, before the task finishes; the task's
						// onPostExecute sets it again.
						KeypadUtilsSky.dictionaryisLoad = true;
					} catch (Exception e) {
					}

					// The keyboard view is rebuilt before the popup is reset and dismissed.
					SimpleIMEServiceSky.setKeyboardView();
					kv.setPopup();
					kv.dismissLangPopup();
					break;
				}
				// Returning true makes the row consume every touch action, including moves and
				// cancels.
				return true;
			}
		});
		return view;
	}

	static class ViewHolder {
		protected TextView txt_Mediumtext;
		protected RadioButton rdolang;
		protected LinearLayout popup_lay;
	}
}
