/*
 * Supplies the word-suggestion strip with one text cell per suggestion, styled from shared
 * keyboard settings. The font, colour and text size are applied only when a cell is first
 * inflated. Layout parameters, padding, text and a transparent background are set on every bind.
 */
package sky.nepali.kb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class SuggestionHintAdapterSky extends BaseAdapter {

	Context mContext = null;
	private LayoutInflater infalter;

	ArrayList<String> suggestions;
	int themeno;
	int textwid;
	Typeface fontstyle;

	public SuggestionHintAdapterSky(Context context, ArrayList<String> suggestions,
			int CurrentTheme, int wid) {

		super();
		this.mContext = context;
		this.suggestions = suggestions;
		this.themeno = CurrentTheme;
		// The width stored here is one third of the width passed in.
		this.textwid = wid/3;
		// An asset font is loaded, selected by CurrentFontStyle, only while the current language
		// number is 0. For any other language, fontstyle stays null and cells use the default
		// typeface.
		if (KeypadUtilsSky.CurrentLang == 0) {
			fontstyle = Typeface
					.createFromAsset(
							mContext.getAssets(),
							KeypadUtilsSky.fontFromAsset[KeypadUtilsSky.CurrentFontStyle]);

		}
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	};

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public String getItem(int position) {
		return suggestions.get(position);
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
			view = infalter.inflate(R.layout.hint_sugg_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.txt_Mediumtext = (EmojiTextViewSky) view
					.findViewById(R.id.hint_item);
			// Typeface, colour and size are set only when a cell is inflated, so later changes to
			// these shared values reach new cells but not recycled ones.
			if (KeypadUtilsSky.CurrentLang == 0) {
				viewHolder.txt_Mediumtext.setTypeface(fontstyle);
			} else {
				viewHolder.txt_Mediumtext.setTypeface(Typeface.DEFAULT);
			}
			viewHolder.txt_Mediumtext.setTextColor(KeypadUtilsSky.textColorCode);
			viewHolder.txt_Mediumtext
					.setTextSize(KeypadUtilsSky.suggestiontextsize);
			view.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// Each cell wraps its text in width and fills the strip's height.
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.txt_Mediumtext.setLayoutParams(param);
		// setPadding takes pixels, so the 18 on each side is not scaled for screen density.
		holder.txt_Mediumtext.setPadding(18, 0, 18, 0);
		holder.txt_Mediumtext.setText(suggestions.get(position));
		view.setBackgroundColor(Color.TRANSPARENT);

		return view;

	}


	// maximum avoiding use of findviewbyid() decrease the lode of resource item
	// using Viewholder design patteren
	static class ViewHolder {
		protected EmojiTextViewSky txt_Mediumtext;
	};

}
