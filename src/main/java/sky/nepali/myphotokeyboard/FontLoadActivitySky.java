/*
 * A screen listing keyboard font styles, with banner and interstitial ads and a settings dropdown.
 * onCreate builds one AdRequest for both ads, styles the header labels and reads the fontflg
 * extra. It then fills a list of ten labels and hands it to FontStyleAdapterSky. The dropdown
 * offers sharing the app or opening its store page. Going back may first relaunch
 * StartHomeActivitySky, then finishes with RESULT_OK and shows the interstitial if it has loaded.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import sky.nepali.kb.adapter.FontStyleAdapterSky;

public class FontLoadActivitySky extends Activity {
	ListView fontlist;
	ImageButton btn_back,btn_setting;
	ArrayList<String> fontitems = null;
	boolean fromKeyboard = false;
	private InterstitialAd iad;
	/**
	 * System.gc only asks the runtime to collect; it does not force a collection.
	 */
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_font_green);
		


		
		 // The interstitial starts loading here, so it can be shown in onBackPressed once isLoaded
		 // reports true.
		 iad=new InterstitialAd(this);
	 	 iad.setAdUnitId(getString(R.string.interstitial));
	 	 AdRequest adRequest=new AdRequest.Builder().build();
	     iad.loadAd(adRequest);

	     AdView adView=(AdView)findViewById(R.id.adView);
	     adView.loadAd(adRequest);
	     Typeface titlestyle = Typeface.createFromAsset(getAssets(),"heavy.otf");
	     TextView header = (TextView) findViewById(R.id.textHeader);
		 TextView chooseFontLabel = (TextView) findViewById(R.id.textView1);
		  header.setTypeface(titlestyle);
		  chooseFontLabel.setTypeface(titlestyle);
		// The launching intent must carry extras, or getExtras() returns null; a missing fontflg
		// key reads as false.
		fromKeyboard = getIntent().getExtras().getBoolean("fontflg");
		fontlist = (ListView) findViewById(R.id.fontlist);
		addFontItems();
		btn_back = (ImageButton) findViewById(R.id.BackButton);
		btn_setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		btn_setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btn_setting);
				
			}
		});
		// Built after addFontItems, so the adapter receives the filled list.
		FontStyleAdapterSky fontadp = new FontStyleAdapterSky(getApplicationContext(), fontitems);
		fontlist.setAdapter(fontadp);
	}

	/**
	 * Rebuilds the list from scratch with ten identical labels; the list position is the only
	 * thing that tells the entries apart.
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
	 * Order matters: position 0 is the share action and position 1 the rating action in the click
	 * switch below.
	 */
	String[] popupMenuItems = {"Tell Your Friend","Rate Us" };
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupdialog, null);
		
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items_green,R.id.textdata, popupMenuItems));	
		// The non-null background lets the popup close on outside touches and back presses on
		// older platform versions; the true flag makes it focusable.
		final PopupWindow mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        // Offsets come from dimension resources; the cast to int truncates any fraction of a
        // pixel.
        mDropdown.showAsDropDown(btn,(int)getResources().getDimension(R.dimen.popup_x),(int)getResources().getDimension(R.dimen.popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				switch (position) {
				
				case 0: //Tell a friend	
					// Shares a store link built from the package name through a chooser; any
					// failure is swallowed, and the dropdown is dismissed either way.
					try {
			            Intent i = new Intent(android.content.Intent.ACTION_SEND);
			            i.setType("text/plain");
			            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			            String shareText = "\nLet me recommend you this application\n\n";
			            shareText = shareText + "https://play.google.com/store/apps/details?id="+ context.getPackageName()+" \n\n";
			            i.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			            startActivity(Intent.createChooser(i, "Choose one"));
			        } catch(Exception e) { 
			        }
					mDropdown.dismiss();	
					break;
				
				case 1:             //rate us
					// The market: URI targets an installed store app; if none can handle it, the
					// web store URL opens instead, and that fallback has no guard of its own.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					    startActivity(new Intent(Intent.ACTION_VIEW,
					            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					mDropdown.dismiss();
			
					break;
				
				default:
					break;
				}

		}});
	}

	@Override
	public void onBackPressed() {
		// When opened from the keyboard, the home screen starts as a new task before this activity
		// finishes.
		if (fromKeyboard) {
			Intent flgIntent = new Intent(getApplicationContext(),	StartHomeActivitySky.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
		// The interstitial is shown after super.onBackPressed has finished the activity, and only
		// if it loaded in time.
		if(iad.isLoaded()){
	   		 iad.show();
	   	 }
	}

}
