/*
 * Feeds an emoji grid for one category and sends each tap to the running input service. Each row
 * shows its emoji one of two ways, chosen by the global KeypadUtilsSky.emojisupport flag. If the
 * flag is set, the row shows the text from the parallel unicodeArray. Otherwise it shows a
 * drawable looked up by the resource name in the icon list. On finger release, the row calls the
 * SimpleIMEServiceSky.ims click method for this adapter's category (0 to 4) with the row position.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;

public class EmojiImageAdapter3Sky extends BaseAdapter {
	ArrayList<String> iconarr = null;
	Context mContext = null;
	/**
	 * The icon and iconImage fields are reassigned on every getView call, so they hold only the
	 * last row bound. Each row uses the local value while it is being set up.
	 */
	EmojiTextViewSky icon;
    ImageView iconImage;
	private LayoutInflater infalter;
	RelativeLayout bg;
	/**
	 * Chooses which service callback taps reach. Values outside 0–4 make taps do nothing.
	 */
	int category = 0;
    /**
     * Read by position when emojisupport is set, so it needs at least getCount() entries.
     */
    String[] unicodeArray;

    public EmojiImageAdapter3Sky(Context context, ArrayList<String> icons,
								 String[] arr, int category) {
		mContext = context;
		iconarr = icons;
		this.category = category;
        unicodeArray=arr;


		infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return iconarr.size();
	}

	public String getItem(int position) {
		return iconarr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}

	public View getView(final int position, View v, ViewGroup parent) {

		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.emoji_item, null);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		icon = (EmojiTextViewSky) v.findViewById(R.id.imageView1);
        iconImage = (ImageView) v.findViewById(R.id.imageView2);
		holder.bg = (RelativeLayout) v.findViewById(R.id.lybg);
        // Clears any background colour left on a recycled row.
        holder.bg.setBackgroundColor(0);

        if (KeypadUtilsSky.emojisupport) {
            icon.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
        }

		Log.d("position", position + "");
        if (KeypadUtilsSky.emojisupport)
            icon.setText(unicodeArray[position]);
        else
		    iconImage.setBackgroundResource(getResId(iconarr.get(position),
				Drawable.class));

		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_UP dispatches a key. Returning true consumes DOWN and MOVE as well,
				// so the row takes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					 if (category == 0) {
					((SimpleIMEServiceSky) SimpleIMEServiceSky.ims)
								.clickevent(position);
					 } else if (category == 1) {
					 ((SimpleIMEServiceSky) SimpleIMEServiceSky.ims)
								.clickeventfl(position);
					 } else if (category == 2) {
					 ((SimpleIMEServiceSky) SimpleIMEServiceSky.ims)
								.clickeventfg(position);
					 } else if (category == 3) {
					 ((SimpleIMEServiceSky) SimpleIMEServiceSky.ims)
								.clickeventcar(position);
					 } else if (category == 4) {
					 ((SimpleIMEServiceSky) SimpleIMEServiceSky.ims)
								.clickeventsymbol(position);
					 }

				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

				}
				return true;
			}
		});

		return v;
	}

    /**
     * Resolves a drawable by name in this app's package. The Class argument is not read, and
     * getIdentifier returns 0 when no such name exists.
     */
    public int getResId(String resName, Class<?> c) {
        return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
    }

}
