/*
 * Lists colour choices for either the keyboard background or the font colour, picked by the layid
 * passed in: 0 compares rows against KeypadUtilsSky.CurrentBackroundColor and 1 against
 * CurrentFontColor. Position 0 is always a fixed custom tile with a "Custom" label. Every other
 * position is a rounded swatch tinted with its array colour. The row whose position equals the
 * current index gets a highlight frame behind its swatch. A new row is built on every getView
 * call.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class ColorListAdapterSky extends BaseAdapter {
	Context mContext = null;
	int[] dialogColors;
    /**
     * Selects which saved index marks the highlighted row: 0 for background colour, 1 for font
     * colour. With any other value the marker image is never set.
     */
    int id;
	int colorSize;

    public ColorListAdapterSky(Context context, int[] dialogColors,int layid) {

		mContext = context;
		this.dialogColors = dialogColors;
        id=layid;

		// Swatch edge in pixels for 32 dp. The highlight frame is 15 px larger on each axis.
		colorSize = KeypadUtilsSky.DpToPx(context,32);

	}

	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RelativeLayout fl = new RelativeLayout(mContext);
		AbsListView.LayoutParams itemlayout = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		fl.setLayoutParams(itemlayout);

			fl.setPadding(10, 10, 10, 10);

			ImageView iv_icon = new ImageView(mContext);
        ImageView iv_selectedfontcolor = new ImageView(mContext);


        // Position 0 shows the custom drawable and ignores its array colour. Every later entry
        // gets its own mutated roundrect1 copy, so tinting one row leaves the others unchanged.
        if (position == 0)
            iv_icon.setBackgroundResource(R.drawable.custom);
        else {
            GradientDrawable d = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.roundrect1).mutate();
            d.setColor((Integer) getItem(position));
            if (Build.VERSION.SDK_INT >= 16)
                iv_icon.setBackground(d);
            else
                iv_icon.setBackgroundDrawable(d);
        }

        if (id == 0) {
            // Position 0 is never highlighted, even when the saved index is 0, because it opens a
            // custom choice rather than naming a colour.
            if (KeypadUtilsSky.CurrentBackroundColor == position && position!=0) {

                iv_selectedfontcolor.setImageResource(R.drawable.font_box_presed);
            } else
                iv_selectedfontcolor.setImageResource(android.R.color.transparent);
        }
        else  if (id == 1) {
            if (KeypadUtilsSky.CurrentFontColor == position && position!=0) {
                iv_selectedfontcolor.setImageResource(R.drawable.font_box_presed);
            } else
                iv_selectedfontcolor.setImageResource(android.R.color.transparent);
        }

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					colorSize, colorSize);
			// The 8 px top and left margins centre the swatch inside the larger frame. For
			// example, with c = colorSize the frame is c+15 wide; the swatch takes c, 8 px lies to
			// its left and 7 px to its right.
			lp.setMargins(8, 8, 0, 0);
			iv_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv_icon.setLayoutParams(lp);



        iv_selectedfontcolor.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                colorSize+15, colorSize+15);
        iv_selectedfontcolor.setLayoutParams(lp1);


        // Adding order sets drawing order: the frame goes in first so the swatch is drawn over it
        // and only the frame's border ring shows.
        fl.addView(iv_selectedfontcolor);
			fl.addView(iv_icon);
        if (position == 0) { // the custom colour's stand-in shape carries its word
            TextView word = new TextView(mContext);
            word.setText("Custom");
            word.setTextSize(8);
            word.setTextColor(Color.WHITE);
            word.setGravity(Gravity.CENTER);
            // A copy of the swatch's params places the label over exactly the same square and
            // margins.
            fl.addView(word, new RelativeLayout.LayoutParams(lp));
        }

        return fl;
	}
}
