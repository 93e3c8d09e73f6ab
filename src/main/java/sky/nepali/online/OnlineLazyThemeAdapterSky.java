/*
 * Binds online theme models to grid cells. Each cell shows the theme's name, shortened past 12
 * characters, and its screenshot loaded by Picasso; a second image is made visible once that load
 * succeeds. Cells are recycled through a ViewHolder stored as the view's tag, and every newly
 * inflated cell root gets the same fixed size, computed once in the constructor.
 */
package sky.nepali.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class OnlineLazyThemeAdapterSky extends BaseAdapter {

	private Activity activity;
	private ArrayList<OnlineKeypadThemeModelSky> data;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	String selectedTheme;
	Typeface myTypeface;
	ImageView image, ivMask;
	int w, h;
	FrameLayout.LayoutParams params;
	LinearLayout.LayoutParams param;
	TextView tv;

	public OnlineLazyThemeAdapterSky(Activity context, ArrayList<OnlineKeypadThemeModelSky> items) {
		this.activity = context;
		this.data = items;
		myTypeface = Typeface.createFromAsset(context.getAssets(),
				"rob.ttf");
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BitmapFactory.Options dbo = new BitmapFactory.Options();
		dbo.inJustDecodeBounds = true;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		// Cell size is fixed at 172 by 168 dp, converted to pixels for this device.
		param = new LinearLayout.LayoutParams(
				KeypadUtilsSky.DpToPx(activity.getApplicationContext(), 172),
				KeypadUtilsSky.DpToPx(activity.getApplicationContext(), 168));
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the model at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OnlineKeypadThemeModelSky item = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.onlinetheme_raw_item_green, null);
			holder = new ViewHolder();
			holder.mainLay = (RelativeLayout) convertView
					.findViewById(R.id.themeIts);
			// Only newly inflated cells are sized here; recycled cells keep the size they already
			// have.
			holder.mainLay.setLayoutParams(param);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView1);

			holder.image2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);

			holder.name = (TextView) convertView.findViewById(R.id.textView1);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copies for the Picasso callback, which runs after getView returns.
		final ImageView iv = holder.image2;
		final FrameLayout frame = holder.frame;

		// Names must be non-empty, because the first character is upper-cased. For example,
		// watercolorblue (14 characters) shows as Watercolorbl..., which is the first 12
		// characters followed by dots.
		if (item.name.length() > 12) {
			holder.name.setText(item.name.substring(0, 1).toUpperCase()
					+ item.name.substring(1, 12) + "...");
		} else {
			holder.name.setText(item.name.substring(0, 1).toUpperCase()
					+ item.name.substring(1, item.name.length()));
		}
		
		// On success the second image is made visible; an error changes nothing.
		Picasso.with(activity).load(item.screenshot).into(holder.image, new Callback() {
			
			@Override
			public void onSuccess() {
				iv.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onError() {
				
			}
		});

		convertView.setTag(holder);
		return convertView;
	}
	
	  public void setSelectedItem(String selected){
	    	selectedTheme = selected;
	    }
	    
	    public static class ViewHolder
	    {
	    	RelativeLayout mainLay;
	        ImageView image , image2;
	        TextView name;
	        FrameLayout frame;
	    }
}
