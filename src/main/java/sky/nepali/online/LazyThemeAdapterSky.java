/*
 * Builds the grid cells of a theme picker from a list of theme entries, each with an image path
 * that is either an asset URL or a file on storage. The constructor fixes one shared cell size
 * from the screen width. getView reuses or inflates a cell and loads the image with Picasso. It
 * marks the cell whose position equals KeypadUtilsSky.selectedThemeNo and turns the file name into
 * a capitalised label of at most 12 characters plus an ellipsis.
 */
package sky.nepali.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class LazyThemeAdapterSky extends BaseAdapter {

	private Activity activity;
	String selectedTheme;
	private ArrayList<OfflineKeypadThemeModelSky> data;
	private LayoutInflater inflater = null;
	public ImageLoaderSky imageLoader;
	int w, h;
	LinearLayout.LayoutParams param;
	
	public LazyThemeAdapterSky(Activity context,ArrayList<OfflineKeypadThemeModelSky> items,String selectedTheme) {

		this.selectedTheme = selectedTheme;
		activity = context;
		data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoaderSky(activity.getApplicationContext());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		// Every cell shares this one LayoutParams object: its width is half the screen width minus
		// 30 px, so a 1080 px wide screen gives 510 px, and its height comes from
		// KeypadUtilsSky.DpToPx for 160.
		param = new LinearLayout.LayoutParams(w/2-30,(KeypadUtilsSky.DpToPx(activity.getApplicationContext(), 160)));
		param.setMargins(5,5,5,5);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the theme entry, so callers that need the entry read it
	 * from the list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		final OfflineKeypadThemeModelSky item = data.get(position);
			String name="";
		// Cells are recycled through the tag holder, so any state set below, such as the checkbox
		// visibility, must be set again on every call.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.raw_item_themes, null);
			holder = new ViewHolder();
			holder.mainLay = (LinearLayout)vi.findViewById(R.id.themeIts);
			holder.mainLay.setLayoutParams(param);
			holder.iv_image = (ImageView) vi.findViewById(R.id.btnAlbum);			
			holder.iv_CheckBox = (ImageView) vi.findViewById(com.koushikdutta.ion.R.id.checkbox);
			holder.frame = (FrameLayout)vi.findViewById(R.id.frame);
			holder.txt_name = (TextView) vi.findViewById(R.id.textView1);
			
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
			
		}
		String tmpPkgName = item.packName;
		String selectedTheme = this.selectedTheme;
		// For paths outside the asset albums folder, packName is cut to its parent directory here
		// and restored from tmpPkgName further down. The selectedTheme field loses the asset
		// prefix, and that change stays across calls.
		if(!item.packName.contains("file:///android_asset/albums")){
			item.packName = item.packName.substring(0,item.packName.lastIndexOf("/"));
			this.selectedTheme = this.selectedTheme.replace("file:///android_asset/albums", "");
		}
		if (KeypadUtilsSky.selectedThemeNo == position) {
			holder.iv_CheckBox.setVisibility(View.VISIBLE);
		} else {
			holder.iv_CheckBox.setVisibility(View.GONE);
		}
		
		// The label is the text between the last slash and the last dot, so /sdcard/t/blue sky.png
		// gives blue sky. For asset paths one more character after the slash is skipped, so
		// .../albums/xred.png gives red.
		if(!item.isFromAsset){
			name = tmpPkgName.substring(tmpPkgName.lastIndexOf("/") + 1,
					tmpPkgName.lastIndexOf("."));
		    Picasso.with(activity).load(new File(tmpPkgName)).noFade().into(holder.iv_image);
		}
		else{
			name = tmpPkgName.substring(tmpPkgName.lastIndexOf("/") + 2,
					tmpPkgName.lastIndexOf("."));
			Picasso.with(activity).load(tmpPkgName).noFade().into(holder.iv_image);
		}
		item.packName = tmpPkgName;
		// Each word is capitalised and followed by a space, so blue sky becomes Blue Sky with a
		// trailing space. The single-word branch assumes the name has at least one character.
		if(name.contains(" ")){
			String[] words = name.split(" ");
			name="";
			for(String word:words){
				if(word.length()>0)
					name += word.substring(0, 1).toUpperCase() + word.substring(1, word.length());
				name += " ";
			}
		}else{
			name=name.substring(0, 1).toUpperCase()
				+ name.substring(1, name.length());
		}
		// Longer labels are cut, so "Blue Sky Night " becomes Blue Sky Nig...
		if (name.length() > 12) {
			holder.txt_name.setText(name.substring(0, 12) + "...");
		} else {
			holder.txt_name.setText(name);
		}
		
		return vi;
	}

	/**
	 * Caches the child views of one inflated cell, so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		ImageView iv_image;
		ImageView iv_CheckBox;
		TextView txt_name;
		FrameLayout frame;
		LinearLayout mainLay;
	}
}
