/*
 * Shows the language entries as a selectable list, highlighting the row whose index equals the
 * shared KeypadUtilsSky.selectedLang. Tapping a row updates the shared current-language number,
 * selected index and language name, and asks the running input service to switch keyboards. It
 * then saves those three values to the theme preferences and redraws the list. When a matching
 * dictionary text file exists under the root path, selecting a language also starts a background
 * load of that file.
 */
package sky.nepali.kb.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import sky.nepali.kb.asynctasks.DictionaryLoadingTaskSky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;

public class KeypadAdapterSky extends BaseAdapter {

	Context mContext = null;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Each entry must have the form "label.number" and contain a dot: the text before the last dot
	 * is shown, and the integer after it becomes the current language number.
	 */
	ArrayList<String> LangName;

	public KeypadAdapterSky(Context context, ArrayList<String> Lang) {
		super();
		this.mContext = context;
		this.LangName = Lang;
		prefs = mContext.getSharedPreferences(KeypadUtilsSky.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	};

	@Override
	public int getCount() {
		return LangName.size();
	}

	@Override
	public String getItem(int position) {
		return LangName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = infalter.inflate(R.layout.keypad_langs_item_green, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.txt_Mediumtext = (TextView) view
					.findViewById(R.id.textlang);
			view.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// Example: "Nepali.3" is displayed as "Nepali". The numeric suffix is only read when the
		// row is tapped.
		String name = LangName.get(position).substring(0,
				LangName.get(position).lastIndexOf("."));
		holder.txt_Mediumtext.setText(name);
		// The highlight depends only on the shared index, so a recycled view is given the correct
		// background on every bind.
		if (KeypadUtilsSky.selectedLang == position) {
			view.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			view.setBackgroundResource(R.drawable.patti_bg_unselected);
		}

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeypadUtilsSky.selectedLang = position;
				// The text after the last dot must parse as an int, otherwise parseInt throws a
				// NumberFormatException. Example: "Nepali.3" gives CurrentLang 3.
				KeypadUtilsSky.CurrentLang = Integer.parseInt(LangName.get(
						position).substring(
								LangName.get(position).lastIndexOf(".") + 1,
								LangName.get(position).length()));
				// This runs before SetSelectKeyBoard, so selectLangName is already updated when
				// the service switches the keyboard.
				setSelectLangName(LangName.get(position));
				((SimpleIMEServiceSky)SimpleIMEServiceSky.ims).SetSelectKeyBoard();
				// These are the keys under which the current number, the selected index and the
				// language name are saved.
				edit.putInt("CurrLang", KeypadUtilsSky.CurrentLang);
				edit.putInt("SelectLang", KeypadUtilsSky.selectedLang);
				edit.putString("SelectLangName", KeypadUtilsSky.selectLangName);
				edit.commit();
				// Rebinds every visible row so the selected background moves to the tapped row.
				notifyDataSetChanged();
			}
		});

		return view;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSelectLangName(String Name) {

		// The name is cut at the first "(" or, failing that, at the first dot. Example: "Nepali.3"
		// becomes "Nepali", and "English (UK).1" becomes "English " with its trailing space kept.
		if (Name.contains("(")) {
			Name = Name.substring(0, Name.indexOf("(", 0));
		} else if (Name.indexOf(".", 0) >= 0) {
			Name = Name.substring(0, Name.indexOf(".", 0));
		}
		KeypadUtilsSky.selectLangName = Name;
		File f = (new File(KeypadUtilsSky.rootPath + "/dictionaries/" + Name
				+ ".txt"));
		// A dictionary is loaded only if "<rootPath>/dictionaries/<name>.txt" exists. The
		// thread-pool executor lets the task run alongside other AsyncTasks, and that call needs
		// Honeycomb, hence the TargetApi annotation.
		if (f.exists()) {
			DictionaryLoadingTaskSky task = new DictionaryLoadingTaskSky(
					mContext);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
		}
	}

	// maximum avoiding use of findviewbyid() decrease the lode of resource item
	// using Viewholder design patteren
	static class ViewHolder {
		protected TextView txt_Mediumtext;
	};

}
