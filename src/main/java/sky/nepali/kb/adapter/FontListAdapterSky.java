/*
 * Lists font choices with each row's text drawn in its own typeface. Position 0 uses the system
 * default. Later positions load KeypadUtilsSky.fontFromAsset[position] from the app assets. Rows
 * are recycled through a ViewHolder, and the row whose index equals
 * KeypadUtilsSky.CurrentFontStyle gets a highlighted frame.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class FontListAdapterSky extends BaseAdapter {

	Context mContext = null;
	/**
	 * Only its size and items are used by this adapter. The typeface for each row comes from the
	 * fontFromAsset array at the same index, so the two must line up.
	 */
	ArrayList<String> fontNames;
	int colorSize;
	Typeface typeface;
	private LayoutInflater infalter;

	public FontListAdapterSky(Context context, ArrayList<String> fontNames) {
		mContext = context;
		this.fontNames = fontNames;
		colorSize = KeypadUtilsSky.DpToPx(context, 35);
		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (vi == null) {
			vi = infalter.inflate(R.layout.font_list_item, null);
			holder = new ViewHolder();
			holder.txt_font = (TextView) vi.findViewById(R.id.Text);
			holder.iv_selected = (ImageView) vi.findViewById(R.id.selected);
			holder.frame_box = (FrameLayout) vi.findViewById(R.id.box);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();


		if (position == 0) {
			holder.txt_font.setTypeface(Typeface.DEFAULT);
		} else {
			// A typeface is created from the asset on every bind. The array needs an entry for
			// each position above 0.
			typeface = Typeface.createFromAsset(mContext.getAssets(), KeypadUtilsSky.fontFromAsset[position]);
			holder.txt_font.setTypeface(typeface);
		}

		// Both branches set the background, so a recycled row never keeps a stale highlight.
		if (KeypadUtilsSky.CurrentFontStyle == position) {
			holder.frame_box.setBackgroundResource(R.drawable.font_box_presed);
		} else
			holder.frame_box.setBackgroundResource(android.R.color.transparent);

		return vi;
	}

	private class ViewHolder {
		TextView txt_font;
		FrameLayout frame_box;
		ImageView iv_selected;
	}

}
