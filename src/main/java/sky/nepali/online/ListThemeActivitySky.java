/*
 * Hosts a two-page theme browser: a ViewPager whose page 0 is OfflineThemeFragmentSky and page 1
 * is OnlineThemeFragmentSky, kept in step with two header buttons by onClick and onPageSelected.
 * onCreate loads a banner and an interstitial ad, configures the global Universal Image Loader,
 * makes sure the storage folder exists and publishes the instance in the static act field. A popup
 * menu offers sharing a store link or opening the store page. Back navigation may first reopen the
 * home activity, then shows the interstitial if it has loaded.
 */
package sky.nepali.online;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

import sky.nepali.myphotokeyboard.AppStatusSky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.StartHomeActivitySky;

public class ListThemeActivitySky extends FragmentActivity implements View.OnClickListener,
 ViewPager.OnPageChangeListener {
	
	/**
	 * Set from the fromKbd intent extra in onCreate (false when absent) and read in onBackPressed.
	 */
	public static boolean fromKbd;
	String mainPack;
	
	/**
	 * Assigned in onCreate, so it points at the most recently created instance.
	 */
	public static ListThemeActivitySky act;
	boolean isAvailable;
	ImageButton btnOffline, btnOnline;

	// Progress Bar 
	
	ProgressDialog pb;
	LayoutInflater inflater;
	View popUpView;

	//Admob
	private InterstitialAd iad;
	
	
	@Override
	protected void onDestroy() {
	System.gc();
	super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.list_keypad_theme_activity_green);

		// The interstitial is only loaded here. onBackPressed shows it only if loading has
		// finished. The same request also loads the banner.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
	    iad.loadAd(adRequest);
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(adRequest);
		setProgressDialog();
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"heavy.otf");
		TextView title = (TextView) findViewById(R.id.textHeader);

		title.setTypeface(titlestyle);
		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {
						onBackPressed();
					}
				});
		act = this;
		final ImageButton btnPopup = (ImageButton) this
				.findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnPopup);
			}

		});
		File myphotoFolder = new File(KeypadUtilsSky.SDPATH);
		if (!myphotoFolder.exists())
			myphotoFolder.mkdirs();

		
		
		// Runs before the pager adapter is set, so the shared ImageLoader singleton is configured
		// before any page fragment is created.
		initImageLoader();
		 btnOffline = (ImageButton) findViewById(R.id.btnOffline);
		 btnOnline = (ImageButton) findViewById(R.id.btnOnline);

		btnOffline.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		

		// Static, so the value persists for later readers until another launch overwrites it.
		fromKbd = this.getIntent().getBooleanExtra("fromKbd",false);
	
		pager = (ViewPager)findViewById(R.id.offlineonlinePager);		
		
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
	}

	public void setProgressDialog() {
	
	
		}
		
		
	/**
	 * The order must match cases 0 and 1 in openPopupMenu's click handler.
	 */
	String[] popupMenuItems = { "Tell Your Friend",
			"Rate Us"};
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void showToast(String msg) {
		Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
	}
	
	
	
	/**
	 * Position 1 gives the online page. Every other position gives the offline page, and the count
	 * is fixed at 2.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter{

		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);			
		}

		@Override
		public Fragment getItem(int position) {						
			if (position == 1)
				return new OnlineThemeFragmentSky();
			return new OfflineThemeFragmentSky();		
		}

		@Override
		public int getCount() {
			return 2;
		}
		
	}

	ViewPager pager;
	MyPagerAdapter adapter;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the header buttons in sync when the user swipes. Selecting the online page warns,
	 * without blocking, if AppStatusSky reports no connection.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			btnOffline.setBackgroundResource(R.drawable.localbtn_press);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
			break;
		case 1:
			btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);

			if (!AppStatusSky.getInstance(getApplicationContext()).isOnline(
					getApplicationContext())){
				Toast.makeText(getApplicationContext(),
						"Please Connect To internet!", Toast.LENGTH_LONG).show();
			}		
			break;

		default:
			break;
		}
	}

	
	DisplayImageOptions optsThumb;

	/**
	 * Thumbnails are cached in memory and on disk, scaled exactly and decoded as RGB_565, which
	 * takes 2 bytes per pixel instead of 4 for ARGB_8888. The weak memory cache lets the garbage
	 * collector reclaim bitmaps.
	 */
	private void initImageLoader() {
		optsThumb = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache());
		ImageLoader.getInstance().init(builder.build());
	}
	
	/**
	 * Sets the button backgrounds directly, then moves the pager. When the page actually changes,
	 * onPageSelected sets the same backgrounds and may show the connection toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOffline:
			btnOffline.setBackgroundResource(R.drawable.localbtn_press);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);			
			pager.setCurrentItem(0);
			break;
		case R.id.btnOnline:			
			btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
			btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
			pager.setCurrentItem(1);
			
			break;
		}		
	}

	
	/**
	 * Builds a new full-screen dialog on every call, so pb only refers to the last one.
	 * requestFeature has to run before any content is set. Any exception is swallowed, leaving no
	 * dialog.
	 */
	public void showProgressBar() {
		try {
			pb =new ProgressDialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			pb.setCanceledOnTouchOutside(false);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popUpView = inflater.inflate(R.layout.keypadtheme_load_dialog_green,
					null, false);
			final ImageView iv_dialogImage = (ImageView) popUpView
					.findViewById(R.id.imageDialog);
			Animation myRotation = AnimationUtils.loadAnimation(this,
					R.anim.progress_rotate);
			iv_dialogImage.startAnimation(myRotation);

			// Display the progress dialog
			pb.show();
			pb.setContentView(popUpView);
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses only the dialog held in pb. If none was ever shown, the resulting exception is
	 * swallowed.
	 */
	public void hideProgressBar() {
		try {
			pb.dismiss();
		} catch (Exception e) {
		}
	}
	
	/**
	 * When opened from the keyboard, the home activity is started with CLEAR_TOP before this one
	 * finishes. The interstitial appears only if it has already loaded.
	 */
	@Override
	public void onBackPressed() {		
		
		if(fromKbd){
			Intent it = new Intent(getApplicationContext(), StartHomeActivitySky.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		}
		super.onBackPressed();		
		if (iad.isLoaded()) {
			iad.show();
		}
	}
	/**
	 * The context argument supplies the package name used in both the share text and the store
	 * links.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu( Context context,ImageButton btn) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popupdialog, null);
		ListView ls=(ListView)layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items_green, R.id.textdata, popupMenuItems));
		// The popup is focusable, and the background drawable lets a touch outside the popup
		// dismiss it.
		final PopupWindow 	mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);   
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
	
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAtLocation(btn, Gravity.NO_GRAVITY|Gravity.TOP
				| Gravity.RIGHT, 0, (int) getResources().getDimension(R.dimen.checkbox_popup_y));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				switch (pos) {
				
				
				
				// Shares a text with a Play Store web link for this package through a chooser. Any
				// failure is ignored, and the popup closes either way.
				case 0:
					
					
					try{
						
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, 
						getResources().getString(com.edmodo.cropper.R.string.app_name));
						String shareText = "\nLet me recommend you this application\n\n";
						shareText = shareText + "https://play.google.com/store/apps/details?id=" + context.getPackageName()+" \n\n";
						i.putExtra(Intent.EXTRA_TEXT, shareText);
						startActivity(Intent.createChooser(i, "Choose one"));
					}catch(Exception e){}
					mDropdown.dismiss();
					break;
					// Opens the market URI. If no activity handles it, the same page opens as a
					// web link instead.
					case 1:
					Uri uri = Uri.parse("market://details?id="
			                + context.getPackageName());
			
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					    
					} catch (ActivityNotFoundException e) {
					    startActivity(new Intent(Intent.ACTION_VIEW,
					            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					    
					}
					mDropdown.dismiss();
					break;
					
					
				}
			}
		});
	}

}
