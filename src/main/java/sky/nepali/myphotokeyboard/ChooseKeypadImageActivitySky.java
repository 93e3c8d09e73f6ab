/*
 * Lets the user style a keyboard on a live preview: a background photo from the camera or gallery,
 * a solid background colour, key text colour and font, key transparency, and a portrait or
 * landscape preview. Each choice goes both into static fields of KeypadUtilsSky and into the theme
 * SharedPreferences through the one shared editor. The preview is then redrawn by
 * applyFontStyleAndColor, setKeyBackgroundNull and setKeyBackground, most often behind a progress
 * dialog that posts the redraw after 2 s and dismisses itself at 3 s. Photos pass through
 * onActivityResult, which downsamples the picture, turns it upright from its EXIF tag, writes it
 * to mFileTemp and starts ImageCropActivitySky; the crop result reloads the saved keyboard image.
 * The isLandscapePreview flag decides which orientation's image, colour id and photo flag the
 * handlers read and write.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.utils.OnOperItemClickL;
import com.gc.materialdesign.views.NormalListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import sky.nepali.kb.adapter.ColorListAdapterSky;
import sky.nepali.kb.adapter.FontListAdapterSky;
import sky.nepali.kb.color.ColorPickerDialogSky;
import sky.nepali.onlineViewPager.NinePatchDrawableFactorySky;

/**
 * All preview widgets are fields looked up once in onCreate. Every handler runs on the main thread
 * except clearTask.doInBackground, which writes the shared editor and the static photo flags from
 * a worker thread.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ChooseKeypadImageActivitySky extends Activity {
	/**
	 * File name only; onCreate joins it to external storage or the app's files directory to build
	 * mFileTemp.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Loaded once in onCreate and shown only from onBackPressed, and only if loading has finished
	 * by then.
	 */
	private InterstitialAd iad;
	
	/**
	 * Request codes for the gallery picker and the camera. The crop activity is started with 7,
	 * which matches no case in onActivityResult and so lands in its default branch.
	 */
	public static final int RESULT_FROM_GALLERY = 98;
	public static final int RESULT_FROM_CAMERA = 99;
	/**
	 * A result with this request code only triggers a redraw of keys and fonts in
	 * onActivityResult.
	 */
	public static final int FONT_RESULT_CODE = 100;
    /**
     * Static, so it is shared by every instance. The camera writes its full-size photo here
     * through EXTRA_OUTPUT, and onActivityResult then overwrites it with the downsampled, upright
     * JPEG for both the camera and the gallery path.
     */
    public static File mFileTemp;
    
    
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake while the user is editing the preview.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.image_choose_keypad_activity_green);
		
		// load an ad
	    iad = new InterstitialAd(this);
	    // Builds the interstitial with the unit id from resources and starts loading it right
	    // away, so it may be ready by the time the user leaves.
	    iad.setAdUnitId(getString(R.string.interstitial));
	    AdRequest adRequest = new AdRequest.Builder()
	   	 .build();
	     iad.loadAd(adRequest);
		
		// The launching intent must carry extras, since getExtras() returns null otherwise. When
		// the flag is true, leaving the screen reschedules the photo notification alarm.
		NotificationFlg = getIntent().getExtras().getBoolean("NotificationFlg");
		
		String state = Environment.getExternalStorageState();
        // One editor serves the whole activity; each handler puts its values and then calls apply
        // or commit.
        prefs = getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();        
		// The header typeface comes from the assets folder; createFromAsset throws if the file is
		// missing.
		Typeface titlestyle=Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView txt_header = (TextView) findViewById(R.id.textHeader);
		txt_header.setTypeface(titlestyle);
		
		// The temp photo goes to the root of external storage only when it is mounted; otherwise
		// it goes to the app's private files directory.
		if ( Environment.MEDIA_MOUNTED.equals( state ) ) {
            mFileTemp= new File( Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME );
        } else {
            mFileTemp= new File( getFilesDir(), TEMP_PHOTO_FILE_NAME );
        }
		
		btn_ChooseBg = (ImageButton)findViewById(R.id.btnChooseBg);
		keyboardPreview = (RelativeLayout)findViewById(R.id.keyboardPreview);
		buttonLayout = (RelativeLayout)findViewById(R.id.buttonLayout);
		txt_percent = (TextView) findViewById(R.id.totalpercentage);
		changeRelativeWeight = (LinearLayout)findViewById(R.id.relativeChangeWight);
		 
		btn_gallery = (ImageButton)findViewById(R.id.btngallery);
		btn_camera = (ImageButton)findViewById(R.id.btncamera);
		btn_change = (ImageButton)findViewById(R.id.btnchange);
		btn_clear = (ImageButton)findViewById(R.id.btnclear);
		// Two rows swap visibility all through the class: photo_select_lay holds the gallery and
		// camera buttons, change_photo_lay the change and clear buttons.
		photo_select_lay = (LinearLayout)findViewById(R.id.selectphoto_lay);
		change_photo_lay = (LinearLayout)findViewById(R.id.changephoto_lay);
		
		btn_Color = (ImageButton)findViewById(R.id.buttonColor);
		// Shows the font colour panel and hides the background colour panel, swapping the pressed
		// images. btn_BgButton in imageFunctionality does the reverse, and the two listeners rely
		// on each other's views being assigned before any click.
		btn_Color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FontColorLayout.setVisibility(View.VISIBLE);
				bg_color_lay.setVisibility(View.GONE);
				btn_Color.setBackgroundResource(R.drawable.preview_color_presed);
				btn_BgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
			}
		});
		// Opens the system image picker. The chosen image comes back to onActivityResult under
		// RESULT_FROM_GALLERY, and any failure to start it is ignored without a message.
		btn_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
				} catch (Exception e) {}
			}
		});
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// The camera app writes its photo straight into mFileTemp. If no activity can
					// handle the intent, the user sees a toast.
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
					startActivityForResult(intent, RESULT_FROM_CAMERA);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Offers the same camera or gallery choice as btn_ChooseBg, through a list dialog.
				selectImage();
			}
		});
		// Resets the background of the current orientation; see onclickbtnClear and clearTask.
		btn_clear.setOnClickListener(onclickbtnClear);
		
		btn_setting = (ImageButton)findViewById(R.id.btnkeyboardSetting);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Anchors the share and rate popup to the settings button.
				openPopupMenu(getApplicationContext(), btn_setting);
			}
		});

		// Must run before any redraw: it fills every key, label and icon field that the redraw
		// methods touch, and it seeds color from the stored text colour.
		FindButtonByID();
		btn_ChooseBg.setOnClickListener(onclickbtnChooseBg);
        
		// The preview starts in portrait, so the portrait photo flag picks the starting row;
		// setClearButtonForPotrait can then override it when a background colour is in use.
		if(KeypadUtilsSky.isPhotoSet == false)
        {
			change_photo_lay.setVisibility(View.GONE);
        	photo_select_lay.setVisibility(View.VISIBLE);
        }
        else
        {
        	change_photo_lay.setVisibility(View.VISIBLE);
        	photo_select_lay.setVisibility(View.GONE);
        }
		setClearButtonForPotrait();
	    ivImage = (ImageView) findViewById(R.id.iv_image);
	    // Needs ivImage from the line above. It shows either the solid background colour or the
	    // saved portrait image.
	    setKeyboardBackgrounds();
	    
		try {
			int themeNum = prefs.getInt("theme_no", 0);
			int folderNum = prefs.getInt("folderPosition", 0)+1;
			themeNum = Integer.parseInt(""+folderNum+""+themeNum);
			
			if(themeNum < 17)
			{
				themeNum -= 10;
				tmpThemeNo = themeNum;
			}
			else if(themeNum < 30)
			{
				themeNum -= 13;
				tmpThemeNo = themeNum;
			}
			else if(themeNum < 40)
			{
				themeNum -= 16;
				tmpThemeNo = themeNum;
			}
		} catch (Exception e) { tmpThemeNo = 0; }
		
		// The "tmpPos" preference gives the built-in theme index. The same index picks entries
		// from res and top_bg below and is handed to clearTask to restore the theme photo.
		tmpThemeNo = prefs.getInt("tmpPos", 0);
		
		// Built-in themes take the key drawable and top bar from the res and top_bg arrays, so
		// "tmpPos" must lie in 0..7. Online themes load the same two images from files in the
		// downloaded theme folder.
		if(!KeypadUtilsSky.onlineThemeSelected)
		{ 
			selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
			topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);
		}
		else
		{ 
			// using online theme package
			try {
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				
				// Folder of the selected online theme, e.g. the package path followed by
				// "/theme3/" when selectedOnlineThemeNo is 3.
				String ThemePath = KeypadUtilsSky.onlineSelectedThemePackageName + "/theme"+KeypadUtilsSky.selectedOnlineThemeNo + "/";
				String fKeyUnPress; 
				
				DisplayMetrics metrics = getResources().getDisplayMetrics();
		        int densityDpi = metrics.densityDpi;
		        // Picks the density folder for the key image: 120 and 160 dpi use mdpi, 240 hdpi,
		        // 320 xhdpi and 480 xxhdpi. Any other density, such as 420 dpi, takes the xhdpi
		        // file.
		        switch (densityDpi) {
					case 120: fKeyUnPress = ThemePath + "mdpi/key_unpresed.9.png";
							break;
					case 160: fKeyUnPress = ThemePath + "mdpi/key_unpresed.9.png";
					 		break;
					case 240: fKeyUnPress = ThemePath + "hdpi/key_unpresed.9.png";
							break;
					case 320: fKeyUnPress = ThemePath + "xhdpi/key_unpresed.9.png";
							break;
					case 480: fKeyUnPress = ThemePath + "xxhdpi/key_unpresed.9.png";
							break;
					case 640: fKeyUnPress = ThemePath + "xxxhdpi/key_unpresed.9.png";
							// no break: falls through to the xhdpi default
					default : fKeyUnPress = ThemePath + "xhdpi/key_unpresed.9.png";
							break;
				} 
					
		        // Decodes as ARGB_8888, and decodeFile returns null when the file cannot be read.
		        // Any exception thrown on the way is caught below, which falls back to the
		        // built-in images.
		        Bitmap bitmaptmp = BitmapFactory.decodeFile(fKeyUnPress, options);
				topBg = Drawable.createFromPath(KeypadUtilsSky.onlineSelectedThemePackageName+"/theme"+KeypadUtilsSky.selectedOnlineThemeNo + "/top_bg.png");
					
				// NinePatchDrawableFactorySky turns the plain bitmap into a nine-patch, so the key
				// image can stretch like the built-in key drawables.
				npdunpress = NinePatchDrawableFactorySky.convertBitmap(getResources(),bitmaptmp, null);

				selectedKeyboard_trans = npdunpress;
			}
			catch (Exception ex) {
				// the theme's key image is missing or unreadable: the preview shows the built-in theme's keys
				selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
				topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);
			} 
		} 
		 
		btn_potrait = (ImageButton)findViewById(R.id.potraitButton);
		btn_landscape = (ImageButton)findViewById(R.id.landscapeButton);
		btn_potrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the preview to portrait, shows the pressed look, and makes only the
				// landscape button clickable.
				isLandscapePreview = false;
				setOrientationPreview(isLandscapePreview);
				btn_potrait.setBackgroundResource(R.drawable.portrait_presed);
				btn_landscape.setBackgroundResource(R.drawable.landsccape_unpresed);
				btn_potrait.setClickable(false);
				btn_landscape.setClickable(true);
				 
				// Picks the row from the portrait photo flag, as onCreate does.
				if(KeypadUtilsSky.isPhotoSet == false)
		        {
					change_photo_lay.setVisibility(View.GONE);
		        	photo_select_lay.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	change_photo_lay.setVisibility(View.VISIBLE);
		        	photo_select_lay.setVisibility(View.GONE);
		        }
				setClearButtonForPotrait();
				// Shows the blocking dialog; the keys are redrawn after 2 s and the dialog is
				// hidden at 3 s. Each runnable sets isLandscapePreview to portrait again, so the
				// redraw keeps portrait even if the flag changed in between.
				showProgress();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull(); 
						setKeyBackground();
						isLandscapePreview = false;
				    }	
			    }, 2000);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						hideProgress();
						isLandscapePreview = false;
				    }	
			    }, 3000);
				isLandscapePreview = false;
			}
		});
		
		btn_landscape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the portrait handler. The difference is the landscape photo flag and
				// the 5.0 weight applied by setOrientationPreview.
				isLandscapePreview = true;
				setOrientationPreview(isLandscapePreview);
				btn_potrait.setBackgroundResource(R.drawable.portrait_unpresed);
				btn_landscape.setBackgroundResource(R.drawable.landsccape_presed);
				btn_potrait.setClickable(true);
				btn_landscape.setClickable(false);
				if(KeypadUtilsSky.isLandScapePhotoSet == false)
		        {
					change_photo_lay.setVisibility(View.GONE);
		        	photo_select_lay.setVisibility(View.VISIBLE);
		        }
		        else 
		        {
		        	change_photo_lay.setVisibility(View.VISIBLE);
		        	photo_select_lay.setVisibility(View.GONE);
		        }
				setClearButtonForPotrait();
				showProgress();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull(); 
						setKeyBackground();
						isLandscapePreview = true;
				    }	
			    }, 2000);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						hideProgress();
						isLandscapePreview = true;
				    }	
			    }, 3000);
				isLandscapePreview = true;
			}
		});
		
		//backbutton
		View backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the alarm rescheduling and the ad run for this
				// button as well.
				onBackPressed();
			}
		});
		
		// Order matters: imageFunctionality assigns btn_BgButton and bg_color_lay,
		// HandleButtonClick assigns the font panels, and CallAgain then makes the first full
		// redraw, 2 s after creation.
		imageFunctionality();
		HandleButtonClick();
		CallAgain();
	}
    /**
     * Wires the font colour list, both colour sliders and the font list. Each handler stores its
     * choice in KeypadUtilsSky and the preferences, then redraws.
     */
    private void HandleButtonClick() {
		 
    	ImageLayout = (RelativeLayout)findViewById(R.id.ImageLayout);
    	FontColorLayout = (RelativeLayout)findViewById(R.id.FontColorLayout);
    	FontSelectLayout = (RelativeLayout)findViewById(R.id.FontSelectLayout);
		FontColorList = (HorizontalListViewSky) findViewById(R.id.FontColorList);
		FontList = (HorizontalListViewSky) findViewById(R.id.FontList);
		
		ColorListAdapterSky FontColorAdp = new ColorListAdapterSky(getApplicationContext(), dialogColors,1);
		FontColorList.setAdapter(FontColorAdp);
		FontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The first entry of dialogColors is not used as a colour; it opens a picker that
				// starts from the current color, with no alpha slider.
				if(position == 0)
				{
					openDialog(false,true);	
				}
				else
				{
					// Clicking the colour that is already current does nothing. Otherwise the
					// index is saved as CurrFontColor, "flg_lang_change" is reset to 0, the list
					// is refreshed to show the new mark, and displayColor stores and applies the
					// colour.
					if(position != KeypadUtilsSky.CurrentFontColor){
						KeypadUtilsSky.flg_lang_change = 0;
						edit.putInt("flg_lang_change", 0);
						edit.putInt("CurrFontColor", position);
						// apply writes to disk asynchronously and needs API 9; older devices use
						// commit, which writes synchronously.
						if(KeypadUtilsSky.isUpHoneycomb)edit.apply();else edit.commit();
						KeypadUtilsSky.CurrentFontColor = position;
						FontColorAdp.notifyDataSetChanged();
						color=dialogColors[position];
						displayColor(true);
					}
				}
			}

		});
		 
		// Slider for the keyboard background colour, with an alpha bar, on a 0..100 scale over the
		// material_colors array.
		colorSeekBar = (ColorSeekBar) findViewById(R.id.colorSlider);
		colorSeekBar.setMaxValue(100);
		colorSeekBar.setShowAlphaBar(true);
		colorSeekBar.setBarHeight(5);
		colorSeekBar.setThumbHeight(30);
		colorSeekBar.setBarMargin(1);
		colorSeekBar.setColors(R.array.material_colors);
		colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
			@Override
			public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
				// Reads the colour from the slider rather than the callback argument. It sets
				// CurrentBackroundColor to 0 so that no list swatch stays marked, and resets the
				// colour id of the previewed orientation only.
				KeypadUtilsSky.CurrentBackroundColor = 0;
				KeypadUtilsSky.defaultBgColor = colorSeekBar.getColor();
				 
				
				if(!isLandscapePreview)
				{
					KeypadUtilsSky.backgroundColorsetid = 0; 
					edit.putInt("backgroundColorsetid",0);
				}
				else
				{
					KeypadUtilsSky.backgroundColorsetidLand = 0; 
					edit.putInt("backgroundColorsetidLand",0);
				}
				// Both orientation flags are set, so the solid colour replaces the photo in
				// portrait and in landscape.
				KeypadUtilsSky.ispotraitbgcolorchange = true;
				edit.putBoolean("ispotraitbgcolorchange",true);
				KeypadUtilsSky.islandscapebgcolorchange = true;
				edit.putBoolean("islandscapebgcolorchange",true);
				edit.putInt("defaultBgColor", KeypadUtilsSky.defaultBgColor);
				
				if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
				setClearButtonForPotrait();
				// Redraws at once with no progress dialog, since the slider fires many times while
				// it is dragged.
				setOrientationPreview(isLandscapePreview);
				applyFontStyleAndColor();
				setKeyBackgroundNull(); 
				setKeyBackground();
			}
		});
		
		fontcolorSeekBar = (ColorSeekBar) findViewById(R.id.FontcolorSlider);
		fontcolorSeekBar.setMaxValue(100);
		fontcolorSeekBar.setShowAlphaBar(true);
		fontcolorSeekBar.setBarHeight(5);
		fontcolorSeekBar.setThumbHeight(30);
		fontcolorSeekBar.setBarMargin(1);
		fontcolorSeekBar.setColors(R.array.material_colors);
		fontcolorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
			@Override
			public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
				
				// Acts only when the slider colour differs from the current text colour. It then
				// stores font colour index 0, meaning no swatch is selected, and applies the
				// callback colour.
				if((fontcolorSeekBar.getColor() != KeypadUtilsSky.textColorCode)){
					KeypadUtilsSky.flg_lang_change = 0;
					edit.putInt("flg_lang_change", 0);
					edit.putInt("CurrFontColor", 0);
					if(KeypadUtilsSky.isUpHoneycomb)edit.apply();else edit.commit();
					KeypadUtilsSky.CurrentFontColor = 0;
					ChooseKeypadImageActivitySky.this.color = color;
					displayColor(true);
				} 
			}
		});
		
		// Must run before the adapter is built, because the adapter receives fontitems.
		addFontItems();
		FontListAdapterSky fontadp = new FontListAdapterSky(getApplicationContext(), fontitems);
		FontList.setAdapter(fontadp);
		FontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Repeat clicks do nothing. A new position is saved as CurrFontStyle and CallAgain
				// redraws after the usual delay.
				if(position != KeypadUtilsSky.CurrentFontStyle){
					KeypadUtilsSky.flg_lang_change = 0;
					edit.putInt("flg_lang_change", 0);
					edit.putInt("CurrFontStyle", position);
					if(KeypadUtilsSky.isUpHoneycomb)edit.apply();else edit.commit();
					KeypadUtilsSky.CurrentFontStyle = position;
					fontadp.notifyDataSetChanged();
					CallAgain();
				}
			}
		});
	}
    /**
     * Blocking redraw: the dialog appears at once, keys and fonts are redrawn after 2000 ms and
     * the dialog goes away after 3000 ms. Both runnables post to the main thread's looper.
     */
    public void CallAgain(){
    	showProgress();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				applyFontStyleAndColor();
				setKeyBackgroundNull(); 
				setKeyBackground();
		    }	
	    }, 2000);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				hideProgress();
		    }	
	    }, 3000);
    }
    /** font items */
    ArrayList<String> fontitems;
    /**
     * Ten identical labels. Only the position counts: applyFontStyleAndColor maps position 0 to
     * rob.ttf and position n to KeypadUtilsSky.fontFromAsset[n].
     */
    private void addFontItems() {
		fontitems = new ArrayList<String>();
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
		fontitems.add("नेपाली  "); 
	} 
    /**
     * Wires the background colour panel. It sets panel titles to the header typeface, assigns
     * btn_BgButton and the layout fields, and attaches the colour swatches.
     */
    private void imageFunctionality() {
    	 
    	Typeface titlestyle=Typeface.createFromAsset(getAssets(), "heavy.otf");
    	TextView fontColorTitle = (TextView)findViewById(R.id.textView1);     
		fontColorTitle.setTypeface(titlestyle);
		TextView fontStyleTitle = (TextView)findViewById(R.id.textView2);     
		fontStyleTitle.setTypeface(titlestyle);
		TextView opacityTitle = (TextView)findViewById(R.id.txtopacity);     
		opacityTitle.setTypeface(titlestyle);
		
		btn_BgButton = (ImageButton)findViewById(R.id.BgButton);
		btn_Opacity = (ImageButton)findViewById(R.id.opacityButton);
		bgLayout = (RelativeLayout)findViewById(R.id.ImageBgLayout);
		opacityLayout = (RelativeLayout)findViewById(R.id.OpacityLayout);
		bg_color_lay = (RelativeLayout)findViewById(R.id.backgroundColorlayout);
		
		BgColorList = (HorizontalListViewSky) findViewById(R.id.BgColorList);
		ColorListAdapterSky coloradapter = new ColorListAdapterSky(getApplicationContext(), dialogColors,0);
		BgColorList.setAdapter(coloradapter);
		
		btn_BgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the background colour panel and hides the font colour panel, the reverse
				// of btn_Color.
				btn_BgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
				btn_Color.setBackgroundResource(R.drawable.preview_color_unpresed);
				
				//The Button Layout Show or Hide...
				FontColorLayout.setVisibility(View.GONE);
				bg_color_lay.setVisibility(View.VISIBLE);
			}
		});
		
		BgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The first swatch opens the full background colour picker in applyBackgroundColor
				// instead of applying a colour.
				if(position == 0){
					applyBackgroundColor();
				}
				else
				{
					// A swatch sets the background colour for the whole keyboard. It records the
					// swatch index as the colour id of the previewed orientation only, but sets
					// the colour flag of both orientations.
					KeypadUtilsSky.CurrentBackroundColor = position;
					KeypadUtilsSky.defaultBgColor = dialogColors[position]; 
					color = KeypadUtilsSky.defaultBgColor;
					if(!isLandscapePreview)
					{
						KeypadUtilsSky.backgroundColorsetid = position; 
						edit.putInt("backgroundColorsetid",position);
					}
					else
					{
						KeypadUtilsSky.backgroundColorsetidLand = position; 
						edit.putInt("backgroundColorsetidLand",position);
					}
					
					KeypadUtilsSky.ispotraitbgcolorchange = true;
					edit.putBoolean("ispotraitbgcolorchange",true);
					
					KeypadUtilsSky.islandscapebgcolorchange = true;
					edit.putBoolean("islandscapebgcolorchange",true);
					
					edit.putInt("defaultBgColor", KeypadUtilsSky.defaultBgColor);
					
					if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
					coloradapter.notifyDataSetChanged();
					
					setClearButtonForPotrait();
					
					// The layout swap and the redraw both wait 2 s behind the dialog; the
					// confirmation toast appears when the dialog closes at 3 s.
					showProgress();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							setOrientationPreview(isLandscapePreview);
							applyFontStyleAndColor();
							setKeyBackgroundNull(); 
							setKeyBackground();
					    }	
				    }, 2000);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							hideProgress();
							Toast.makeText(getApplicationContext(),"Background Color Successfully Set",Toast.LENGTH_SHORT).show();
					    }	
				    }, 3000);
				}
			}
		});
	}
	/**
	 * Makes a new, non-cancelable dialog on each call and keeps only the latest in pd. While it
	 * shows, the four main buttons are not clickable.
	 */
	private void showProgress()
    {
    	pd = new ProgressDialog(this);  
    	pd.setMessage("Please Wait...");
		pd.setCancelable(false);
		pd.setTitle(getResources().getString(R.string.app_name));
    	pd.show();
    	disableButton();
    }
	/**
	 * Restores the buttons and dismisses the dialog only while it is showing, so a second call
	 * does nothing. Any exception is swallowed.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				enableButton();
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * When both orientation colour flags are set, or the flag of the previewed orientation is set,
	 * the change and clear row is shown whether a photo is set or not. In every other case the
	 * visibility is left as it was.
	 */
	@SuppressLint("NewApi")
	private void setClearButtonForPotrait()
	{
		if(KeypadUtilsSky.ispotraitbgcolorchange && KeypadUtilsSky.islandscapebgcolorchange)
		{
			change_photo_lay.setVisibility(View.VISIBLE);
        	photo_select_lay.setVisibility(View.GONE);
		}
		else if(KeypadUtilsSky.ispotraitbgcolorchange && ! isLandscapePreview)
		{
			if(KeypadUtilsSky.isPhotoSet == true)
	        {
	        	change_photo_lay.setVisibility(View.VISIBLE);
	        	photo_select_lay.setVisibility(View.GONE);
	        }
	        else
	        {
	        	change_photo_lay.setVisibility(View.VISIBLE);
	        	photo_select_lay.setVisibility(View.GONE);
	        }
		}
		else if(KeypadUtilsSky.islandscapebgcolorchange && isLandscapePreview)
		{
			if(KeypadUtilsSky.isLandScapePhotoSet == true)
	        {
	        	change_photo_lay.setVisibility(View.VISIBLE);
	        	photo_select_lay.setVisibility(View.GONE);
	        }
	        else
	        {
	        	change_photo_lay.setVisibility(View.VISIBLE);
	        	photo_select_lay.setVisibility(View.GONE);
	        }
		}
	}
	/** Keyboard Background Class */
	class clearTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Its own dialog, separate from the activity's pd, so showProgress and hideProgress do not
		 * touch it.
		 */
		ProgressDialog pd;
		public clearTask() {
			
		}
		
		@Override
		protected void onPreExecute() {
			// Blocks input and disables the main buttons before the background work starts.
			pd = new ProgressDialog(ChooseKeypadImageActivitySky.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Setting Theme Background");
			pd.setCancelable(false);
			disableButton();
			pd.show();
			super.onPreExecute();
		}

		/**
		 * Restores the theme's own keyboard image for the previewed orientation. Built-in themes
		 * are found by tmpThemeNo; online themes by the selected online package.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			if(!KeypadUtilsSky.onlineThemeSelected){
				if(!isLandscapePreview)
				{
					KeypadUtilsSky.setPhotoPortraitOnly(getApplicationContext(), tmpThemeNo);
				}
				else
				{					
					KeypadUtilsSky.setPhotoLandscapeOnly(getApplicationContext(), tmpThemeNo);
				}
			}
			else{
				if(!isLandscapePreview)
				{
					KeypadUtilsSky.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
				}
				else
				{					
					KeypadUtilsSky.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
				}
			}
			// Clears the photo flag of the previewed orientation in memory and in the preferences.
			if(!isLandscapePreview)
			{
				KeypadUtilsSky.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
			}
			else
			{
				KeypadUtilsSky.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
			// One of the two flags was just set false, so the photo notification alarm is
			// cancelled on each clear.
			if((KeypadUtilsSky.isPhotoSet == false) || (KeypadUtilsSky.isLandScapePhotoSet == false))
			{
				unsetAlarm();
			}

			return null;
		
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			
			// Runs on the main thread after the restore and shows the restored keyboard image for
			// the previewed orientation on a white backing. decodeFile returns null if the file is
			// absent, which leaves the view blank white.
			if(!isLandscapePreview){
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image" + ".png"));
			}
			else{
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land" + ".png"));
			}
			
			// Shows the photo select row first; the branches below then choose by the photo flag,
			// and setClearButtonForPotrait can still override them.
			change_photo_lay.setVisibility(View.GONE);
        	photo_select_lay.setVisibility(View.VISIBLE);
			
        	if(!isLandscapePreview)
			{
	        	if(KeypadUtilsSky.isPhotoSet == false)
	        	{
	        		change_photo_lay.setVisibility(View.GONE);
	        		photo_select_lay.setVisibility(View.VISIBLE);
	        	}
	       		 else
	       		 {
	       			 change_photo_lay.setVisibility(View.VISIBLE);
	       			 photo_select_lay.setVisibility(View.GONE);
	       		 }
			}
			else
			{
				if(KeypadUtilsSky.isLandScapePhotoSet == false)
	        	{
	        		change_photo_lay.setVisibility(View.GONE);
	        		photo_select_lay.setVisibility(View.VISIBLE);
	        	}
	       		 else
	       		 {
	       			 change_photo_lay.setVisibility(View.VISIBLE);
	       			 photo_select_lay.setVisibility(View.GONE);
	       		 }
			
			}
			setClearButtonForPotrait();
			
			// Redraws the keys over the new image, then restores the buttons and closes this
			// task's dialog.
			applyFontStyleAndColor();
			setKeyBackgroundNull(); 
			setKeyBackground();
			enableButton();
			pd.dismiss();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Opens a colour picker that starts from color. OK stores the picked colour in color and
	 * applies it through displayColor; Cancel changes nothing.
	 */
	private void openDialog(boolean supportsAlpha,boolean isTextColor) {
		ColorPickerDialogSky dialog = new ColorPickerDialogSky(this, color, supportsAlpha, new ColorPickerDialogSky.OnAmbilWarnaListener() {
					@Override
					public void onOk(ColorPickerDialogSky dialog, int color) {
						ChooseKeypadImageActivitySky.this.color = color;
						displayColor(isTextColor);
					}
					@Override
					public void onCancel(ColorPickerDialogSky dialog) {
					}
				});		dialog.show();
	}
	/**
	 * Full picker for the keyboard background, seeded from bgcolor. OK applies the colour to both
	 * orientations.
	 */
	private void applyBackgroundColor() {
		ColorPickerDialogSky dialog = new ColorPickerDialogSky(this, bgcolor, false, new ColorPickerDialogSky.OnAmbilWarnaListener() {
					@Override
					public void onOk(ColorPickerDialogSky dialog, int color) {
						bgcolor = color;
						
						KeypadUtilsSky.defaultBgColor = color;
						KeypadUtilsSky.ispotraitbgcolorchange = true;
						edit.putBoolean("ispotraitbgcolorchange",true);
						
						KeypadUtilsSky.islandscapebgcolorchange = true;
						edit.putBoolean("islandscapebgcolorchange",true);
						
						edit.putInt("defaultBgColor", KeypadUtilsSky.defaultBgColor);
						
						// A picked colour belongs to no swatch, so both orientations' colour ids
						// reset to 0.
						KeypadUtilsSky.backgroundColorsetid = 0;
						edit.putInt("backgroundColorsetid",0);
						
						KeypadUtilsSky.backgroundColorsetidLand = 0;
						edit.putInt("backgroundColorsetidLand",0);
						
						
						if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
						
						setClearButtonForPotrait();
						// Same 2 s redraw and 3 s dismiss pattern as the swatch list, with its own
						// confirmation toast.
						showProgress();  
						new Handler().postDelayed(new Runnable() {
							public void run() {
								setOrientationPreview(isLandscapePreview);
								applyFontStyleAndColor();
								setKeyBackgroundNull(); 
								setKeyBackground();
						    }	
					    }, 2000);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								hideProgress();
								Toast.makeText(getApplicationContext(),"Keyboard Background Color Successfully Set",Toast.LENGTH_SHORT).show();
						    }	
					    }, 3000);
					}
					@Override
					public void onCancel(ColorPickerDialogSky dialog) {}
				});
		dialog.show();
	 }
	/**
	 * Working colour for the pickers and the text colour; FindButtonByID replaces the opaque
	 * yellow start value with the stored text colour.
	 */
	int color = 0xffffff00;
	/**
	 * Start value of the background picker, opaque black; it keeps the last colour confirmed
	 * there.
	 */
	int bgcolor = 0xff000000;
 
	/** Theme Background set on keyboard functionality  */
	void setKeyboardBackgrounds() {
		// Clears any old image first. When the current orientation's colour flag is set, only the
		// solid defaultBgColor shows; otherwise the saved keyboard_image.png or
		// keyboard_image_land.png shows on white.
		ivImage.setImageBitmap(null);
		
		if (!isLandscapePreview) {
			if(KeypadUtilsSky.ispotraitbgcolorchange)
			{
				ivImage.setBackgroundColor(KeypadUtilsSky.defaultBgColor);
			}
			else{
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image" + ".png"));
			}
		} else {
			if(KeypadUtilsSky.islandscapebgcolorchange)
			{
				ivImage.setBackgroundColor(KeypadUtilsSky.defaultBgColor);
			}
			else{
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land" + ".png"));
			}
		}
	}
	/**
	 * Saves color as the key text colour, marks it as changed, persists both values and redraws at
	 * once. The argument has no effect on what is done.
	 */
	void displayColor(boolean isTextColor) { 
		KeypadUtilsSky.textColorCode = color;
		KeypadUtilsSky.isColorCodeChange = true;
		edit.putBoolean("isColorCodeChange", true);
		edit.putInt("textColorCode", KeypadUtilsSky.textColorCode);
		if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
		
		applyFontStyleAndColor();
		setKeyBackgroundNull(); 
		setKeyBackground();
		
	}
	 
	/** Set Keyboard background once */
    @SuppressLint("NewApi")
	private void setKeyBackground() { 
    	// View.setBackground exists from API 16; older releases use the deprecated
    	// setBackgroundDrawable, which takes the same drawable. Every key gets the same
    	// selectedKeyboard_trans instance, so one setAlpha call reaches all of them.
    	if(Build.VERSION.SDK_INT >= 16)
		{
	    	keyQ.setBackground(selectedKeyboard_trans); keyW.setBackground(selectedKeyboard_trans); keyE.setBackground(selectedKeyboard_trans);
	    	keyR.setBackground(selectedKeyboard_trans); keyT.setBackground(selectedKeyboard_trans); keyY.setBackground(selectedKeyboard_trans);
	    	keyU.setBackground(selectedKeyboard_trans); keyI.setBackground(selectedKeyboard_trans); keyO.setBackground(selectedKeyboard_trans);
	    	keyP.setBackground(selectedKeyboard_trans); keyP1.setBackground(selectedKeyboard_trans); keyP2.setBackground(selectedKeyboard_trans);
	    	keyA.setBackground(selectedKeyboard_trans); keyS.setBackground(selectedKeyboard_trans); keyD.setBackground(selectedKeyboard_trans);
	    	keyF.setBackground(selectedKeyboard_trans); keyG.setBackground(selectedKeyboard_trans); keyH.setBackground(selectedKeyboard_trans);
	    	keyJ.setBackground(selectedKeyboard_trans); keyK.setBackground(selectedKeyboard_trans); keyL.setBackground(selectedKeyboard_trans);
	    	keyL1.setBackground(selectedKeyboard_trans); keyL2.setBackground(selectedKeyboard_trans); keyL3.setBackground(selectedKeyboard_trans);
	    	keyZ.setBackground(selectedKeyboard_trans); keyX.setBackground(selectedKeyboard_trans); keyC.setBackground(selectedKeyboard_trans);
	    	keyV.setBackground(selectedKeyboard_trans); keyB.setBackground(selectedKeyboard_trans); keyN.setBackground(selectedKeyboard_trans);
	    	keyM.setBackground(selectedKeyboard_trans); keyM1.setBackground(selectedKeyboard_trans); keyM2.setBackground(selectedKeyboard_trans);
	    	dot.setBackground(selectedKeyboard_trans); comma.setBackground(selectedKeyboard_trans);
	    	shift.setBackground(selectedKeyboard_trans); del.setBackground(selectedKeyboard_trans);
	    	space.setBackground(selectedKeyboard_trans); enter.setBackground(selectedKeyboard_trans);
	    	// changeRelativeWeight is the top bar of the preview and gets topBg rather than the
	    	// key image.
	    	num.setBackground(selectedKeyboard_trans); changeRelativeWeight.setBackground(topBg);
		} 
		else 
		{
			keyQ.setBackgroundDrawable(selectedKeyboard_trans); keyW.setBackgroundDrawable(selectedKeyboard_trans); keyE.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyR.setBackgroundDrawable(selectedKeyboard_trans); keyT.setBackgroundDrawable(selectedKeyboard_trans); keyY.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyU.setBackgroundDrawable(selectedKeyboard_trans); keyI.setBackgroundDrawable(selectedKeyboard_trans); keyO.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyP.setBackgroundDrawable(selectedKeyboard_trans); keyP1.setBackgroundDrawable(selectedKeyboard_trans); keyP2.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyA.setBackgroundDrawable(selectedKeyboard_trans); keyS.setBackgroundDrawable(selectedKeyboard_trans); keyD.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyF.setBackgroundDrawable(selectedKeyboard_trans); keyG.setBackgroundDrawable(selectedKeyboard_trans); keyH.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyJ.setBackgroundDrawable(selectedKeyboard_trans); keyK.setBackgroundDrawable(selectedKeyboard_trans); keyL.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyL1.setBackgroundDrawable(selectedKeyboard_trans); keyL2.setBackgroundDrawable(selectedKeyboard_trans); keyL3.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyZ.setBackgroundDrawable(selectedKeyboard_trans); keyX.setBackgroundDrawable(selectedKeyboard_trans); keyC.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyV.setBackgroundDrawable(selectedKeyboard_trans); keyB.setBackgroundDrawable(selectedKeyboard_trans); keyN.setBackgroundDrawable(selectedKeyboard_trans);
	    	keyM.setBackgroundDrawable(selectedKeyboard_trans); keyM1.setBackgroundDrawable(selectedKeyboard_trans); keyM2.setBackgroundDrawable(selectedKeyboard_trans);
	    	dot.setBackgroundDrawable(selectedKeyboard_trans); comma.setBackgroundDrawable(selectedKeyboard_trans);
	    	shift.setBackgroundDrawable(selectedKeyboard_trans); del.setBackgroundDrawable(selectedKeyboard_trans);
	    	space.setBackgroundDrawable(selectedKeyboard_trans); enter.setBackgroundDrawable(selectedKeyboard_trans);
	    	num.setBackgroundDrawable(selectedKeyboard_trans); changeRelativeWeight.setBackgroundDrawable(topBg);
		}
	}   
   
  	    

	/** Set Keyboard null Background once  */
    @SuppressLint("NewApi")
	private void setKeyBackgroundNull() {
    	// View ignores a request to set the background it already holds, so clearing every key
    	// here first makes setKeyBackground attach the shared drawable again, with its new alpha.
    	if(Build.VERSION.SDK_INT >= 16)
		{
	    	keyQ.setBackground(null); keyW.setBackground(null); keyE.setBackground(null);
	    	keyR.setBackground(null); keyT.setBackground(null); keyY.setBackground(null);
	    	keyU.setBackground(null); keyI.setBackground(null); keyO.setBackground(null);
	    	keyP.setBackground(null); keyP1.setBackground(null); keyP2.setBackground(null);
	    	keyA.setBackground(null); keyS.setBackground(null); keyD.setBackground(null);
	    	keyF.setBackground(null); keyG.setBackground(null); keyH.setBackground(null);
	    	keyJ.setBackground(null); keyK.setBackground(null); keyL.setBackground(null);
	    	keyL1.setBackground(null); keyL2.setBackground(null); keyL3.setBackground(null);
	    	keyZ.setBackground(null); keyX.setBackground(null); keyC.setBackground(null);
	    	keyV.setBackground(null); keyB.setBackground(null); keyN.setBackground(null);
	    	keyM.setBackground(null); keyM1.setBackground(null); keyM2.setBackground(null);
	    	dot.setBackground(null); comma.setBackground(null);
	    	shift.setBackground(null); del.setBackground(null);
	    	space.setBackground(null); enter.setBackground(null);
	    	num.setBackground(null);
		} 
		else
		{
			keyQ.setBackgroundDrawable(null); keyW.setBackgroundDrawable(null); keyE.setBackgroundDrawable(null);
	    	keyR.setBackgroundDrawable(null); keyT.setBackgroundDrawable(null); keyY.setBackgroundDrawable(null);
	    	keyU.setBackgroundDrawable(null); keyI.setBackgroundDrawable(null); keyO.setBackgroundDrawable(null);
	    	keyP.setBackgroundDrawable(null); keyP1.setBackgroundDrawable(null); keyP2.setBackgroundDrawable(null);
	    	keyA.setBackgroundDrawable(null); keyS.setBackgroundDrawable(null); keyD.setBackgroundDrawable(null);
	    	keyF.setBackgroundDrawable(null); keyG.setBackgroundDrawable(null); keyH.setBackgroundDrawable(null);
	    	keyJ.setBackgroundDrawable(null); keyK.setBackgroundDrawable(null); keyL.setBackgroundDrawable(null);
	    	keyL1.setBackgroundDrawable(null); keyL2.setBackgroundDrawable(null); keyL3.setBackgroundDrawable(null);
	    	keyZ.setBackgroundDrawable(null); keyX.setBackgroundDrawable(null); keyC.setBackgroundDrawable(null);
	    	keyV.setBackgroundDrawable(null); keyB.setBackgroundDrawable(null); keyN.setBackgroundDrawable(null);
	    	keyM.setBackgroundDrawable(null); keyM1.setBackgroundDrawable(null); keyM2.setBackgroundDrawable(null);
	    	dot.setBackgroundDrawable(null); comma.setBackgroundDrawable(null);
	    	shift.setBackgroundDrawable(null); del.setBackgroundDrawable(null);
	    	space.setBackgroundDrawable(null); enter.setBackgroundDrawable(null);
	    	num.setBackgroundDrawable(null);
		}
	}	

    /** Initialize Button functionality by button ID */
	ImageButton btn_setting,btn_gallery,btn_camera,
	btn_change,btn_clear,btn_ChooseBg,keyA,keyB,keyC,keyD,keyE,keyF,keyG,keyH,keyI,keyJ,keyK,keyL,keyL1,keyL2,keyL3,keyM,keyM1,
	keyM2,keyN,keyO,keyP,keyP1,keyP2,keyQ,keyR,keyS,keyT,keyU,keyV,keyW,keyX,
	keyY,keyZ,space,comma,dot,num,enter,shift,del,clsoe,menu,search,emoji,btn_Opacity,btn_BgButton,btn_Color,btn_potrait,btn_landscape;
	
	/**
	 * Label views over the keys; applyFontStyleAndColor sets their font and colour.
	 */
	TextView txta,txtb,txtc,txtd,txte,txtf,txtg,txth,txti,txtj,txtk,txtl,txtl1,txtl2,txtl3,txtm,txtm1,
	txtm2,txtn,txto,txtp,txtp1,txtp2,txtq,txtr,txts,txtt,txtu,txtv,txtw,txtx,
	txty,txtz,txtdot,txtcomma,txtnum;
	
	/**
	 * Icon images inside the delete, enter, shift and space keys, tinted with the text colour.
	 */
	ImageView iv_IconDel,iv_IconEnter,iv_IconShift,iv_IconSpace;
	ColorSeekBar colorSeekBar,fontcolorSeekBar;
	/**
	 * Looks up every preview view once and wires the transparency slider. It must run before any
	 * redraw, since the redraw methods use these fields without null checks.
	 */
	private void FindButtonByID(){
		color = KeypadUtilsSky.textColorCode;
		
		keyQ =(ImageButton) findViewById(R.id.buttonq); keyW =(ImageButton) findViewById(R.id.buttonw);
		keyE =(ImageButton) findViewById(R.id.buttone); keyR =(ImageButton) findViewById(R.id.buttonr);
		keyT =(ImageButton) findViewById(R.id.buttont); keyU =(ImageButton) findViewById(R.id.buttonu);
		keyY =(ImageButton) findViewById(R.id.buttony); keyI =(ImageButton) findViewById(R.id.buttoni);
		keyO =(ImageButton) findViewById(R.id.buttono); keyP =(ImageButton) findViewById(R.id.buttonp);
		keyP1 =(ImageButton) findViewById(R.id.buttonp1); keyP2 =(ImageButton) findViewById(R.id.buttonp2);
		keyA =(ImageButton) findViewById(R.id.buttona); keyS =(ImageButton) findViewById(R.id.buttons);
		keyD =(ImageButton) findViewById(R.id.buttond); keyF =(ImageButton) findViewById(R.id.buttonf);
		keyG =(ImageButton) findViewById(R.id.buttong); keyH =(ImageButton) findViewById(R.id.buttonh);
		keyJ =(ImageButton) findViewById(R.id.buttonj); keyK =(ImageButton) findViewById(R.id.buttonk);
		keyL =(ImageButton) findViewById(R.id.buttonl); keyL1 =(ImageButton) findViewById(R.id.buttonl1);
		keyL2 =(ImageButton) findViewById(R.id.buttonl2); keyL3 =(ImageButton) findViewById(R.id.buttonl3);
		keyZ =(ImageButton) findViewById(R.id.buttonz); keyX =(ImageButton) findViewById(R.id.buttonx);
		keyC =(ImageButton) findViewById(R.id.buttonc); keyV =(ImageButton) findViewById(R.id.buttonv);
		keyB =(ImageButton) findViewById(R.id.buttonb); keyN =(ImageButton) findViewById(R.id.buttonn);
		keyM =(ImageButton) findViewById(R.id.buttonm); keyM1 =(ImageButton) findViewById(R.id.buttonm1);
		keyM2 =(ImageButton) findViewById(R.id.buttonm2); dot =(ImageButton) findViewById(R.id.buttondot);
		comma =(ImageButton) findViewById(R.id.buttoncomma); shift =(ImageButton) findViewById(R.id.buttonshift);
		del =(ImageButton) findViewById(R.id.buttonDel); enter =(ImageButton) findViewById(R.id.buttonENter);
		num =(ImageButton) findViewById(R.id.buttonnum); menu =(ImageButton) findViewById(R.id.MenuButton);
		clsoe =(ImageButton) findViewById(R.id.closeButton); emoji =(ImageButton) findViewById(R.id.emojiButton);
		search =(ImageButton) findViewById(R.id.searchButton); space =(ImageButton) findViewById(R.id.buttonSpace1);
		
		txtq =(TextView) findViewById(R.id.textViewq); txtw =(TextView) findViewById(R.id.textVieww);
		txte =(TextView) findViewById(R.id.textViewe); txtr =(TextView) findViewById(R.id.textViewr);
		txtt =(TextView) findViewById(R.id.textViewt); txty =(TextView) findViewById(R.id.textViewy);
		txtu =(TextView) findViewById(R.id.textViewu); txti =(TextView) findViewById(R.id.textViewi);
		txto =(TextView) findViewById(R.id.textViewo); txtp =(TextView) findViewById(R.id.textViewp);
		txtp1 =(TextView) findViewById(R.id.textViewp1); txtp2 =(TextView) findViewById(R.id.textViewp2);
		txta =(TextView) findViewById(R.id.textViewa); txts =(TextView) findViewById(R.id.textViews);
		txtd =(TextView) findViewById(R.id.textViewd); txtf =(TextView) findViewById(R.id.textViewf);
		txtg =(TextView) findViewById(R.id.textViewg); txth =(TextView) findViewById(R.id.textViewh);
		txtj =(TextView) findViewById(R.id.textViewj); txtk =(TextView) findViewById(R.id.textViewk);
		txtl =(TextView) findViewById(R.id.textViewl); txtl1 =(TextView) findViewById(R.id.textViewl1);
		txtl2 =(TextView) findViewById(R.id.textViewl2); txtl3 =(TextView) findViewById(R.id.textViewl3);
		txtz =(TextView) findViewById(R.id.textViewz); txtx =(TextView) findViewById(R.id.textViewx);
		txtc =(TextView) findViewById(R.id.textViewc); txtv =(TextView) findViewById(R.id.textViewv);
		txtb =(TextView) findViewById(R.id.textViewb); txtn =(TextView) findViewById(R.id.textViewn);
		txtm =(TextView) findViewById(R.id.textViewm); txtm1 =(TextView) findViewById(R.id.textViewm1);
		txtm2 =(TextView) findViewById(R.id.textViewm2); txtdot =(TextView) findViewById(R.id.textViewdot);
		txtcomma =(TextView) findViewById(R.id.textViewcomma); txtnum =(TextView) findViewById(R.id.textViewnum);
		
		iv_IconDel = (ImageView)findViewById(R.id.delIcon); iv_IconShift = (ImageView)findViewById(R.id.shiftIcon);
		iv_IconSpace = (ImageView)findViewById(R.id.spaceIcon); iv_IconEnter = (ImageView)findViewById(R.id.enterIcon);
		
		transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
		// The slider holds an alpha value from 0 to 255, shown as a whole percent: 255 shows 100%
		// and 128 gives 12800 / 255, shown as 50%.
		int percentage = (KeypadUtilsSky.transparentKey*100)/255;
		txt_percent.setText(String.valueOf(percentage)+"%");
		transSeekBar.setProgress(KeypadUtilsSky.transparentKey);
		transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Redraws and saves only when the finger is lifted; the values themselves change
				// in onProgressChanged.
				applyFontStyleAndColor();
				setKeyBackgroundNull(); 
				setKeyBackground();
				edit.putInt("transparentTopbg", KeypadUtilsSky.transparentTopbg);
				edit.putInt("KeyTrans", KeypadUtilsSky.transparentKey);
				if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Derives the top bar alpha from the key alpha. Progress 100 gives 39% and a top
				// alpha of 200, and 127 gives 254. Any value above 127 gives 255, while a value of
				// 40 or below leaves the top alpha as it was.
				KeypadUtilsSky.transparentKey = progress;
				int percentage = (KeypadUtilsSky.transparentKey*100)/255;
				txt_percent.setText(String.valueOf(percentage)+"%");
				if(KeypadUtilsSky.transparentKey <= 127)
				{
					if(KeypadUtilsSky.transparentKey > 40 ){ KeypadUtilsSky.transparentTopbg = KeypadUtilsSky.transparentKey * 2; }
				}
				else { KeypadUtilsSky.transparentTopbg = 255; }
			}
		});
	}
    
    Typeface textStyle;
    Drawable emojiDrawable, SpaceDrawable, ShiftDrawable, DeleteDrawable, MenuDrawable, SearchDrawable;
    Drawable EnterDrawable, closeDrawable;
    
    /**
     * Sets the font and text colour of every key label, tints the icons, and applies both
     * transparency values to the key and top bar drawables. It needs FindButtonByID,
     * selectedKeyboard_trans and topBg in place.
     */
    private void applyFontStyleAndColor()
    {
    	if(KeypadUtilsSky.CurrentFontStyle == 0)
		{
			try
			{
				// Font index 0 uses the bundled rob.ttf, and falls back to the bold system default
				// if that asset cannot be loaded.
				textStyle=Typeface.createFromAsset(getAssets(), "rob.ttf");
			}
			catch(Exception e)
			{
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			}
		}
		else
		{
			// A non-zero index reads its asset name from KeypadUtilsSky.fontFromAsset; this lookup
			// has no fallback if the asset fails to load.
			textStyle = Typeface.createFromAsset(getAssets(), KeypadUtilsSky.fontFromAsset[KeypadUtilsSky.CurrentFontStyle]);
		}
    	
    	// The icon drawables are fetched again on each call before they are tinted.
    	closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
    	MenuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
    	emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
    	SearchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
    	ShiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
    	DeleteDrawable = getResources().getDrawable(R.drawable.btn_back10);
    	SpaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
    	EnterDrawable = getResources().getDrawable(R.drawable.btn_enter10);
		
    	 
		txtq.setTypeface(textStyle);  txtw.setTypeface(textStyle); txte.setTypeface(textStyle); txtr.setTypeface(textStyle); 
		txtt.setTypeface(textStyle); txty.setTypeface(textStyle); txtu.setTypeface(textStyle); txti.setTypeface(textStyle); 
		txto.setTypeface(textStyle); txtp.setTypeface(textStyle);   txtp1.setTypeface(textStyle); txtp2.setTypeface(textStyle); 
		txta.setTypeface(textStyle); txts.setTypeface(textStyle); txtd.setTypeface(textStyle); txtf.setTypeface(textStyle); 
		txtg.setTypeface(textStyle); txth.setTypeface(textStyle);  txtj.setTypeface(textStyle); txtk.setTypeface(textStyle); 
		txtl.setTypeface(textStyle); txtl1.setTypeface(textStyle); txtl2.setTypeface(textStyle); txtl3.setTypeface(textStyle); 
		txtz.setTypeface(textStyle); txtx.setTypeface(textStyle); txtc.setTypeface(textStyle); txtv.setTypeface(textStyle); 
		txtb.setTypeface(textStyle); txtn.setTypeface(textStyle); txtm.setTypeface(textStyle); txtm1.setTypeface(textStyle); 
		txtm2.setTypeface(textStyle); txtdot.setTypeface(textStyle); txtcomma.setTypeface(textStyle); txtnum.setTypeface(textStyle); 

		txtq.setTextColor(KeypadUtilsSky.textColorCode);  txtw.setTextColor(KeypadUtilsSky.textColorCode); txte.setTextColor(KeypadUtilsSky.textColorCode); txtr.setTextColor(KeypadUtilsSky.textColorCode); 
		txtt.setTextColor(KeypadUtilsSky.textColorCode); txty.setTextColor(KeypadUtilsSky.textColorCode); txtu.setTextColor(KeypadUtilsSky.textColorCode); txti.setTextColor(KeypadUtilsSky.textColorCode); 
		txto.setTextColor(KeypadUtilsSky.textColorCode); txtp.setTextColor(KeypadUtilsSky.textColorCode);   txtp1.setTextColor(KeypadUtilsSky.textColorCode); txtp2.setTextColor(KeypadUtilsSky.textColorCode); 
		txta.setTextColor(KeypadUtilsSky.textColorCode); txts.setTextColor(KeypadUtilsSky.textColorCode); txtd.setTextColor(KeypadUtilsSky.textColorCode); txtf.setTextColor(KeypadUtilsSky.textColorCode); 
		txtg.setTextColor(KeypadUtilsSky.textColorCode); txth.setTextColor(KeypadUtilsSky.textColorCode);  txtj.setTextColor(KeypadUtilsSky.textColorCode); txtk.setTextColor(KeypadUtilsSky.textColorCode); 
		txtl.setTextColor(KeypadUtilsSky.textColorCode); txtl1.setTextColor(KeypadUtilsSky.textColorCode); txtl2.setTextColor(KeypadUtilsSky.textColorCode); txtl3.setTextColor(KeypadUtilsSky.textColorCode); 
		txtz.setTextColor(KeypadUtilsSky.textColorCode); txtx.setTextColor(KeypadUtilsSky.textColorCode); txtc.setTextColor(KeypadUtilsSky.textColorCode); txtv.setTextColor(KeypadUtilsSky.textColorCode); 
		txtb.setTextColor(KeypadUtilsSky.textColorCode); txtn.setTextColor(KeypadUtilsSky.textColorCode); txtm.setTextColor(KeypadUtilsSky.textColorCode); txtm1.setTextColor(KeypadUtilsSky.textColorCode); 
		txtm2.setTextColor(KeypadUtilsSky.textColorCode); txtdot.setTextColor(KeypadUtilsSky.textColorCode); txtcomma.setTextColor(KeypadUtilsSky.textColorCode); txtnum.setTextColor(KeypadUtilsSky.textColorCode);  
		
		// SRC_IN keeps each icon's shape from its alpha and fills it with the text colour, so the
		// icons always match the labels.
		closeDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		MenuDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		SearchDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		ShiftDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		DeleteDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		SpaceDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		EnterDrawable.setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
		if(Build.VERSION.SDK_INT >= 16) 
		{ 
			iv_IconDel.setBackground(DeleteDrawable); iv_IconEnter.setBackground(EnterDrawable); iv_IconShift.setBackground(ShiftDrawable);iv_IconSpace.setBackground(SpaceDrawable);  
			menu.setBackground(MenuDrawable);emoji.setBackground(emojiDrawable); search.setBackground(SearchDrawable); clsoe.setBackground(closeDrawable);
			
			changeRelativeWeight.setBackground(topBg);
		} 
		else 
		{ 
			iv_IconDel.setBackgroundDrawable(DeleteDrawable); iv_IconEnter.setBackgroundDrawable(EnterDrawable); iv_IconShift.setBackgroundDrawable(ShiftDrawable);iv_IconSpace.setBackgroundDrawable(SpaceDrawable);  
			menu.setBackgroundDrawable(MenuDrawable); emoji.setBackgroundDrawable(emojiDrawable); search.setBackgroundDrawable(SearchDrawable); clsoe.setBackgroundDrawable(closeDrawable);

			changeRelativeWeight.setBackgroundDrawable(topBg); 
		}
		// The key alpha and the top bar alpha both come from the transparency slider; the preview
		// shows them once setKeyBackground attaches the drawables again.
		selectedKeyboard_trans.setAlpha(KeypadUtilsSky.transparentKey);topBg.setAlpha(KeypadUtilsSky.transparentTopbg);
    }
    
    /**
     * The two panes share the parent's height by weight, since their height is 0. Portrait uses
     * 5.5 to 5.5, an even split; landscape uses 5.0 to 5.5, a shorter preview. It also stores the
     * orientation and reloads that orientation's background.
     */
    private void setOrientationPreview(boolean landscape)
    {
    	if(!landscape)
    	{
    		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    		param.weight = 5.5f;
    		keyboardPreview.setLayoutParams(param);
    		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    		param.weight = 5.5f;
    		buttonLayout.setLayoutParams(param);
    		isLandscapePreview = false;
    		setKeyboardBackgrounds();
    	}
    	else
    	{
    		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    		param.weight = 5.0f;
    		keyboardPreview.setLayoutParams(param);
    		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    		param.weight = 5.5f;
    		buttonLayout.setLayoutParams(param);
    		isLandscapePreview = true;
    		setKeyboardBackgrounds();
    	}
    }
 
	/**
	 * Order matters: the popup's click switch treats position 0 as share and 1 as rate.
	 */
	String[] popupMenuItems = new String[]{ "Tell Your Friend","Rate Us"};
	ArrayList<String> gridArray = new ArrayList<String>();
	/**
	 * Chooses the orientation for every image, colour id and photo flag; the two orientation
	 * buttons and setOrientationPreview change it.
	 */
	boolean isLandscapePreview = false;
	int tmpThemeNo = 0;
	
	SharedPreferences prefs;
	SharedPreferences.Editor edit; 
	
	/**
	 * Holds only the dialog most recently made by showProgress.
	 */
	ProgressDialog pd;
	
	LinearLayout.LayoutParams param;
	LinearLayout changeRelativeWeight,change_photo_lay,photo_select_lay;
	RelativeLayout ImageLayout,bgLayout,opacityLayout,bg_color_lay,FontSelectLayout,FontColorLayout;
	RelativeLayout keyboardPreview,buttonLayout;
	ImageView ivImage,ivTheme;
	/**
	 * One key drawable instance shared by every key view, so its alpha holds for the whole
	 * preview. npdunpress keeps the online theme's converted key image.
	 */
	NinePatchDrawable selectedKeyboard_trans,npdunpress;  Drawable topBg;
	
	TextView txt_percent;
	SeekBar transSeekBar;
	HorizontalListViewSky BgColorList,FontColorList,FontList;
	
	// index 0 opens the custom colour picker
	final int[] dialogColors = new int[] {											
			Color.TRANSPARENT,
			0xff226ce0,
			0xffef5350,
			0xffec407a,
			0xffab47bc,
			0xff3f51b5,
			0xff2196f3,
			0xff673ab7,
			0xff263238,
			0xff795548,
			0xff0288d1,
			0xff00897b,
			0xff004d40,
			0xff37474f,
			0xff607d8b,
			0xff00bcd4,
			0xff424242,
			
			0xff6200ea,
	        0xff4a148c,
	        0xff9e9e9e,
	        0xff795548,
	        
	        0xffd32f2f,
	        0xff3d5afe,
	        0xff455a64,
	        0xff1b5e20,
	        0xffff6f00,
	        0xff673ab7,
	        0xff7b1fa2,
	        0xff00c853,
	        0xff039be5,
	        
	        0xfff50057,
	        0xfff44336,
        	0xff00897b,
        	0xffd50000,
        	0xff006064,
        	0xff212121,
        	0xff00bfa5,
        	};
	
	/**
	 * Built-in key drawables, indexed by "tmpPos" (0..7) in onCreate.
	 */
	int[] res = new int[]{ 		R.drawable.key_unpresed10,R.drawable.key_unpresed20,R.drawable.key_unpresed30,R.drawable.key_unpresed40,
												R.drawable.key_unpresed50,R.drawable.key_unpresed60,R.drawable.key_unpresed70,R.drawable.key_unpresed80};

	/**
	 * Top bar drawables at the same indices as res.
	 */
	int[] top_bg = new int[]{ 		R.drawable.top_bg10,R.drawable.top_bg20,R.drawable.top_bg30,R.drawable.top_bg40,
													R.drawable.top_bg50,R.drawable.top_bg60,R.drawable.top_bg70,R.drawable.top_bg80};
    @Override
	public void onBackPressed() {
    	// Always reports RESULT_OK to the caller, whatever was changed.
    	setResult(RESULT_OK);
		if(NotificationFlg)
		{
			// Rebuilds the PendingIntent with FLAG_CANCEL_CURRENT and cancels its alarm before
			// setting a new one, so only one repeating alarm stays scheduled.
			edit.putBoolean("fiveMinNoti", false);
			Intent notificationIntent = new Intent(getApplicationContext(), ShowPhotoNotificationSky.class);
			PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,   
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(contentIntent);
			
			Calendar calendar = Calendar.getInstance();
			// Starts at now plus KeypadUtilsSky.sevendayMillisecond; the three set calls keep that
			// date but move the time of day to the configured hour, minute and second.
			calendar.setTimeInMillis(System.currentTimeMillis() + KeypadUtilsSky.sevendayMillisecond);
			
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			// commit writes synchronously, so fiveMinNoti and the timestamp are on disk before the
			// activity finishes.
			edit.commit();
			
			//Set new Alarm
			calendar.set(Calendar.HOUR_OF_DAY,KeypadUtilsSky.HourNotification);
			calendar.set(Calendar.MINUTE,KeypadUtilsSky.MinuteNotification);
			calendar.set(Calendar.SECOND,KeypadUtilsSky.SecondNotification);
			
			// Wakes the device at the first trigger, then repeats every AlarmManager.INTERVAL_DAY.
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);
			
			startActivity(new Intent(getApplicationContext(),StartHomeActivitySky.class));
	    }
		// The activity finishes first; the interstitial, if it is loaded, then shows over whatever
		// screen comes next.
		finish();
		if (iad.isLoaded()) {
	        iad.show();
	    }
	}
	boolean NotificationFlg;
	@Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // A cancelled or failed result of any kind, a cancelled crop included, is ignored.
        if( resultCode != RESULT_OK ) return;
        switch( requestCode ) {
            case RESULT_FROM_GALLERY:
                Uri selectedImageUri = data.getData();
                String picturePath = null;
			    try {
			    	// Tries one path lookup and then the second helper if the first throws. If
			    	// both fail, picturePath stays null and the decode below fails into its catch.
			    	picturePath = KeypadUtilsSky.getRealPathFromURI(getApplicationContext(), selectedImageUri);
			    } catch (Exception e) {
			    	try {
						picturePath = KeypadUtilsSky.getPathFromUriLolipop(getApplicationContext(), selectedImageUri);
					} catch (Exception e2) {
						Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();	
					}
			    }

		    	try{
			        BitmapFactory.Options opts = new BitmapFactory.Options();
			        // The first pass reads only the image size and allocates nothing. The second
			        // pass decodes a subsampled bitmap whose factor
			        // KeypadUtilsSky.calculateInSampleSize derives from that size, with a target
			        // of KeypadUtilsSky.w by KeypadUtilsSky.h minus 100.
			        opts.inJustDecodeBounds = true;
			        BitmapFactory.decodeFile(picturePath, opts);
			        opts.inSampleSize = KeypadUtilsSky.calculateInSampleSize(opts, KeypadUtilsSky.w, KeypadUtilsSky.h-100);
			        opts.inJustDecodeBounds = false;
		
			        //Temp Get SampleSized picture from Uri
			        Bitmap selectedImage =  BitmapFactory.decodeFile(picturePath, opts);
			        //Get the original rotation of the image and make another Temp Sampled Image
			        selectedImage = adjustImageOrientation(new File(picturePath), selectedImage );
			        
			        // The upright bitmap replaces the temp file as a JPEG at quality 100;
			        // try-with-resources closes the stream even when compress throws.
			        try (FileOutputStream fos = new FileOutputStream( mFileTemp )) {
			            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			            fos.flush();
			        }
		    	}catch(Exception e){
		    		Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
		    		break;
		    	}
		    	//Start the Keyboard Cropping Class
		        Intent galleryCropIntent = new Intent(this, ImageCropActivitySky.class);
		        galleryCropIntent.putExtra("flg", isLandscapePreview);
		        startActivityForResult(galleryCropIntent, 7);
		        break;
            case RESULT_FROM_CAMERA: 
            	
                //Temp Get SampleSized picture from Uri
            	try{
            		BitmapFactory.Options opts = new BitmapFactory.Options();
            		opts.inJustDecodeBounds = true;
            		// The camera already wrote its photo to mFileTemp, so the same two-pass decode
            		// reads it back and the upright copy overwrites it.
            		BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
            		opts.inSampleSize = KeypadUtilsSky.calculateInSampleSize(opts, KeypadUtilsSky.w, KeypadUtilsSky.h- 100);
            		opts.inJustDecodeBounds = false;
            		Bitmap selectedImage =  BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
            		//Get the original rotation of the image and make another Temp Sampled Image
            		selectedImage = adjustImageOrientation(mFileTemp, selectedImage );
                
            		try (FileOutputStream fos = new FileOutputStream( mFileTemp )) {
            			selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            			fos.flush();
            		}
            	}catch(Exception e){
            		  e.printStackTrace(); 
            		  Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
            		  break;
            	}
	        	//Start the Keyboard Cropping Class
                Intent cameraCropIntent = new Intent(this, ImageCropActivitySky.class);
                cameraCropIntent.putExtra("flg", isLandscapePreview);
                startActivityForResult(cameraCropIntent, 7);
                break;
           
            // Redraws the keys behind the usual 2 s and 3 s dialog.
            case FONT_RESULT_CODE:
            	try{
            		showProgress(); 
            		new Handler().postDelayed(new Runnable() {
            			public void run() {
            				setKeyBackgroundNull(); 
            				setKeyBackground();
            				applyFontStyleAndColor();
            		    }	
            	    }, 2000);
            		new Handler().postDelayed(new Runnable() {
            			public void run() {
            				hideProgress();
            		    }	
            	    }, 3000);
            			
            	 }catch (Exception e) {}
            	break;
			default:
				try{
					// Handles the crop result and any other request code: it reloads the saved
					// image of the current orientation, updates the rows and redraws.
					if (!isLandscapePreview) {
						ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image" + ".png"));
					} else { 
						ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land" + ".png"));
					}
					
					if(!isLandscapePreview)
			        {
						if(KeypadUtilsSky.isPhotoSet == false){
			        		change_photo_lay.setVisibility(View.GONE);
			             	photo_select_lay.setVisibility(View.VISIBLE);
			        	}
						else{
				            change_photo_lay.setVisibility(View.VISIBLE);
				            photo_select_lay.setVisibility(View.GONE);
						}
			        }
					else
					{
						if(KeypadUtilsSky.isLandScapePhotoSet == false){
				        	change_photo_lay.setVisibility(View.GONE);
				        	photo_select_lay.setVisibility(View.VISIBLE);
						}
						else {
				           	change_photo_lay.setVisibility(View.VISIBLE);
				           	photo_select_lay.setVisibility(View.GONE);
						}
					}
					setClearButtonForPotrait();
					showProgress();
					new Handler().postDelayed(new Runnable() {
						public void run() {
			    			setKeyBackgroundNull(); 
			    			setKeyBackground();
			    			applyFontStyleAndColor();
					    }	
				    }, 2000);
					new Handler().postDelayed(new Runnable() {
						public void run() { 
							hideProgress();
					    }	
				    }, 3000); 

				}catch(Exception e){ }
				break;	
        }
    }
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final ImageButton anchor) { 	
        // Builds a dropdown list from popupMenuItems and shows it below the settings button,
        // offset by the popup_x and popup_y dimensions.
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupdialog, null);
        final ListView  ls = (ListView) layout.findViewById(R.id.listView1);
        ls.setAdapter(new ArrayAdapter <String>(getApplicationContext(),R.layout.menu_list_items_green,R.id.textdata,popupMenuItems));
        
        final PopupWindow mDropdown = new PopupWindow(layout,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
        // An empty background is set so the popup can be dismissed by touching outside it.
        mDropdown.setBackgroundDrawable(new BitmapDrawable()); 
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation); 
        
        mDropdown.showAsDropDown(anchor, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));

        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				switch (pos) {
				case 0 : try{	
							// Shares a plain-text recommendation with the app's store link through
							// a chooser; any error is ignored and the popup still closes.
							Intent i = new Intent(android.content.Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
							String shareText = "\nLet me recommend you this application\n\n";
							shareText = shareText + "https://play.google.com/store/apps/details?id=" + context.getPackageName()+" \n\n";
							i.putExtra(Intent.EXTRA_TEXT, shareText);
							startActivity(Intent.createChooser(i, "Choose one"));
					}catch(Exception e){ }
						mDropdown.dismiss();
						return;
				case 1 :
						      // Opens the store app on this package; if no app handles market
						      // links, it opens the web store page instead.
						      Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
						      Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						      try {
						          startActivity(goToMarket);
						      } catch (ActivityNotFoundException e) {
						          startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					    		}
			    			mDropdown.dismiss();  
			    			return;  
				default: break;
				} 
			} 
		});    
    }

	 
	@Override
	protected void onDestroy() {

		// Same rescheduling as onBackPressed. After a back press the same alarm is cancelled and
		// set again, still leaving one.
		if(NotificationFlg)
		{
			edit.putBoolean("fiveMinNoti", false);
			Intent notificationIntent = new Intent(getApplicationContext(), ShowPhotoNotificationSky.class);
			PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,   
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(contentIntent);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + KeypadUtilsSky.sevendayMillisecond);
			
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();
			
			//Set new Alarm
			calendar.set(Calendar.HOUR_OF_DAY,KeypadUtilsSky.HourNotification);
			calendar.set(Calendar.MINUTE,KeypadUtilsSky.MinuteNotification);
			calendar.set(Calendar.SECOND,KeypadUtilsSky.SecondNotification);
		
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);
			
		 }
		 // Asks the runtime to collect garbage; it may ignore the request.
		 System.gc();
		 super.onDestroy();
	}
	/**
	 * Reads the EXIF orientation of the source file and rotates the decoded bitmap to match; for
	 * example, a 1000×750 bitmap tagged ROTATE_90 comes back 750×1000. Tags other than the three
	 * rotations, flips included, leave the bitmap unrotated.
	 */
	public static Bitmap adjustImageOrientation( File image, Bitmap bitmap ) {
	    try {
	        ExifInterface exif = new ExifInterface( image.getAbsolutePath() );
	        int exifOrientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
	
	        int rotate = 0;
	        // Any orientation value not listed keeps rotate at 0, so no new bitmap is made.
	        switch( exifOrientation ) {
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        }
	        if( rotate != 0 ) {
	            int w = bitmap.getWidth();
	            int h = bitmap.getHeight();
	            // Setting pre rotate
	            Matrix mtx = new Matrix();
	            // Rotation about the origin; createBitmap translates the result into the new
	            // bounds, so nothing is cut off.
	            mtx.preRotate( rotate );
	
	            // Rotating Bitmap
	            bitmap = Bitmap.createBitmap( bitmap, 0, 0, w, h, mtx, false );
	        }
	    } catch( IOException e ) {
	        // orientation unknown: the bitmap stays as decoded
	    }
	
	    // Returns a mutable ARGB_8888 copy whether or not the bitmap was rotated.
	    return bitmap.copy( Bitmap.Config.ARGB_8888, true );
	}
	/* Select Image From CAMERA AND GALLARY */
	private void selectImage() {
		// The labels double as action keys: the click handler compares items[position] against
		// these strings, so editing a label means editing both places.
		final String[] items = {"Take Photo", "Choose from Library","Cancel" };
		// Buttons stay disabled while the dialog is open; dismissing the dialog enables them
		// again.
		disableButton();
		NormalListDialog dialog = new NormalListDialog(this, items );
		dialog.title("Select Photo!").titleBgColor(getResources().getColor(R.color.Dialog_title_bg_color)).showAnim("a").dismissAnim("b").show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				enableButton();
				
			}
		});
		dialog.setOnOperItemClickL(new OnOperItemClickL() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
		            // Both photo choices go back through onActivityResult with their request codes
		            // and close the dialog. Cancel shows the change and clear row.
		            if ( items[position].equals("Take Photo")) {
			        	Intent intent = new Intent( "android.media.action.IMAGE_CAPTURE" );
			        	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( mFileTemp));  
		                startActivityForResult(intent, RESULT_FROM_CAMERA);
		                dialog.dismiss();
		            } else if ( items[position].equals("Choose from Library")) {
		            	Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		 		        photoPickerIntent.setType("image/*");
		 		        startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
		                dialog.dismiss();
		            } else if ( items[position].equals("Cancel")) {
		            	change_photo_lay.setVisibility(View.VISIBLE);
		            	photo_select_lay.setVisibility(View.GONE);
		                dialog.dismiss();
		            } 
				} catch (Exception e) {
	        		// Any failure to start the camera or picker ends here with a toast.
	        		Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
				// Enables the buttons again even if the dialog is still open, e.g. after an error.
				enableButton();
			} 
		});  
    } 
    /**
     * Buttons that showProgress, clearTask and selectImage block; the key previews themselves are
     * not touched.
     */
    private void enableButton() {
    	btn_ChooseBg.setClickable(true);
    	btn_Color.setClickable(true);
    	btn_potrait.setClickable(true);
    	btn_landscape.setClickable(true);
	}
	private void disableButton() {
    	btn_ChooseBg.setClickable(false);
    	btn_Color.setClickable(false);
    	btn_potrait.setClickable(false);
    	btn_landscape.setClickable(false);
	}
	/* OnClickLisnter On BUTTON */
    View.OnClickListener onclickbtnChooseBg = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) { 
			// Same dialog as btn_change.
			selectImage();
		}   
	}; 
	
	/*  Clear Photo OnClickListener Function   */
	View.OnClickListener onclickbtnClear = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) { 
			
			// Drops the solid colour and the colour id for the previewed orientation only, and
			// leaves the other orientation's settings as they are.
			if(!isLandscapePreview)
	        {
				KeypadUtilsSky.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange",false);
	        }
	         else
	         {
	         	KeypadUtilsSky.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange",false);
	         }
			if(!isLandscapePreview)
	        {
				KeypadUtilsSky.backgroundColorsetid = 0; 
				edit.putInt("backgroundColorsetid",0);
	        }
	         else
	         {
	         	KeypadUtilsSky.backgroundColorsetidLand = 0; 
				edit.putInt("backgroundColorsetidLand",0);
	         }
			
			// The flags are saved before the task starts, so the restore runs against the new
			// settings.
			if(KeypadUtilsSky.isUpHoneycomb){ edit.apply(); }else{ edit.commit(); }
			
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
			// executor is chosen to run this task without waiting on any other.
			if(KeypadUtilsSky.isUpHoneycomb){ 
				new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			}
			else{ 
				new clearTask().execute(); 
			}
			// The select row shows at once; clearTask.onPostExecute sets the rows again when it
			// finishes.
			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Builds a PendingIntent that matches the one used for scheduling, with the same service and
	 * request code 0, so cancel removes the repeating photo notification alarm.
	 */
	public void unsetAlarm(){
		Intent myIntent = new Intent(this.getApplicationContext(),ShowPhotoNotificationSky.class);
		PendingIntent pending = PendingIntent.getService(getApplicationContext(), 0,myIntent, 0);
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.cancel(pending);
		Log.v("StopAlaram", "cancelling notification");   
	} 
}
