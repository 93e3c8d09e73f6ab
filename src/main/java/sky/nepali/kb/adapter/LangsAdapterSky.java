/*
 * Lists the available language names with checkboxes and keeps the shared KeypadUtilsSky.langueges
 * list in step with the ticked rows. Each ticked row is stored there as "name.position", so a
 * row's index in this list serves as its language number. After every tap, the last entry of that
 * list becomes the active language: its number, its index and its trimmed name are written to
 * shared state. The whole selection is then saved to preferences as a JSON array.
 */
package sky.nepali.kb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class LangsAdapterSky extends BaseAdapter {

	Context mContext = null;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ArrayList<String> LangName;
	JsonArray jArray;

	public LangsAdapterSky(Context context, ArrayList<String> Lang) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = infalter.inflate(R.layout.langs_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.txt_Mediumtext = (TextView) view
					.findViewById(R.id.textlang);
			viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rl_lang);
			viewHolder.rv = (RippleView) view.findViewById(R.id.llm);
			viewHolder.chk_lang_box = (CheckBox) view
					.findViewById(R.id.langselection);
			view.setTag(viewHolder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.txt_Mediumtext.setText(LangName.get(position));
		// Membership is tested by the "name.position" key. Example: row 1 "Nepali" is ticked when
		// langueges contains "Nepali.1".
		if (KeypadUtilsSky.langueges.contains(LangName.get(position) + "."
				+ position)) {
			holder.chk_lang_box.setChecked(true);
		} else {
			holder.chk_lang_box.setChecked(false);
		}

		// The asset font is loaded again on every bind, not cached in the holder.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"book.otf");
		holder.txt_Mediumtext.setTypeface(typeface);

		// Ticked rows get black text and unticked rows get grey, matching the checkbox state set
		// just above.
		if (holder.chk_lang_box.isChecked()) {
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#000000"));
		} else {
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#797979"));
		}

		holder.rv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				KeypadUtilsSky.flg_lang_change = 0;

				// The first tap adds the key and ticks the box, and a later tap removes the key
				// and unticks it.
				if (!holder.chk_lang_box.isChecked()) {
					KeypadUtilsSky.langueges.add(LangName.get(position) + "."
							+ position);
					holder.chk_lang_box.setChecked(true);

				} else if (holder.chk_lang_box.isChecked()) {
					holder.chk_lang_box.setChecked(false);
					// The last remaining language cannot be removed: the box is re-ticked and
					// langueges keeps its single entry, so the list never becomes empty.
					if (KeypadUtilsSky.langueges.size() > 1) {
						KeypadUtilsSky.langueges.remove(LangName.get(position)
								+ "." + position);

					} else {

						holder.chk_lang_box.setChecked(true);
					}
				}
				// The shared adapter is rebuilt from the updated langueges list before the active
				// language is chosen.
				KeypadUtilsSky.setLangAdapter(mContext);

				if (KeypadUtilsSky.langueges.size() == 1) {
					KeypadUtilsSky.flg_lang_change = 0;
					edit.putInt("flg_lang_change", 0);
				}
				// The active language is the last entry of langueges, which is the newest
				// addition, or the remaining tail after a removal. Example: with ["English.0",
				// "Nepali.1"], langNumber is "1".
				String langNumber = KeypadUtilsSky.langueges.get(
						KeypadUtilsSky.langueges.size() - 1).substring(
						KeypadUtilsSky.langueges.get(
								KeypadUtilsSky.langueges.size() - 1)
								.lastIndexOf(".") + 1,
						KeypadUtilsSky.langueges.get(
								KeypadUtilsSky.langueges.size() - 1).length());
				KeypadUtilsSky.CurrentLang = Integer.parseInt(langNumber);
				// selectedLang is an index into langueges, not into this adapter's rows.
				KeypadUtilsSky.selectedLang = KeypadUtilsSky.langueges.size() - 1;
				setSelectLangName(KeypadUtilsSky.langueges
						.get(KeypadUtilsSky.langueges.size() - 1));
				KeypadUtilsSky.flg_lang_change = 0;
				// The ordered selection is saved as a JSON array string so it can be restored
				// later.
				JSONArray jArray = new JSONArray(KeypadUtilsSky.langueges);
				edit.putString("SelectedLanguages", jArray.toString());
				edit.putInt("CurrLang", Integer.parseInt(langNumber));
				edit.putInt("SelectLang", KeypadUtilsSky.selectedLang);
				edit.putString("SelectLangName", KeypadUtilsSky.selectLangName);
				edit.putInt("flg_lang_change",
						KeypadUtilsSky.flg_lang_change);
				// On Honeycomb and later, apply writes asynchronously; otherwise commit writes
				// synchronously.
				if (KeypadUtilsSky.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
				notifyDataSetChanged();
			}
		});
		return view;

	}

	/**
	 * The name is cut at the first "(" or else at the first dot. Keys built here always contain a
	 * dot, so the else branch always finds one. Example: "Nepali.1" becomes "Nepali".
	 */
	private void setSelectLangName(String Name) {
		if (Name.contains("(")) {
			Name = Name.substring(0, Name.indexOf("(", 0));
		} else {
			Name = Name.substring(0, Name.indexOf(".", 0));
		}

		KeypadUtilsSky.selectLangName = Name;
	}

	// maximum avoiding use of findviewbyid() decrease the lode of resource item
	// using Viewholder design patteren
	static class ViewHolder {
		RelativeLayout rl;
		RippleView rv;
		protected TextView txt_Mediumtext;
		protected CheckBox chk_lang_box;
	};

}
