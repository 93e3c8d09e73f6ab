/*
 * Supplies a grid of colour swatches, one per entry of the int colour array. Each getView call
 * builds a new padded RelativeLayout holding one centred ImageView. That view's background is a
 * tinted copy of the roundrect drawable, sized by the color_size dimension read once in the
 * constructor.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import sky.nepali.myphotokeyboard.R;

public class ColorGridAdapterSky extends BaseAdapter {
    Context mContext = null;
    int[] dialogColors;
    int colorSize;

    public ColorGridAdapterSky(Context context, int[] dialogColors) {

        mContext = context;
        this.dialogColors = dialogColors;

        // getDimension returns pixels as a float and the cast truncates, so 40.8 becomes 40; this
        // one value is both the width and the height of every swatch.
        colorSize = (int) (mContext.getResources().getDimension(
                R.dimen.color_size));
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


        ImageView icon = new ImageView(mContext);
        // mutate() gives this swatch its own drawable state, so setColor tints only this view and
        // not others loaded from the same resource; the cast holds only while roundrect is a
        // GradientDrawable.
        GradientDrawable d = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.roundrect).mutate();
        d.setColor((Integer) getItem(position));
        // setBackground exists from API 16; older releases take the same drawable through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            icon.setBackground(d);
        else
            icon.setBackgroundDrawable(d);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                colorSize, colorSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(lp);


        fl.addView(icon);

        return fl;
    }


}
