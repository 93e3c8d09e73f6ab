/*
 * Crops the picture at ChooseKeypadImageActivitySky.mFileTemp to a fixed aspect ratio and saves it
 * as the keyboard's portrait or landscape background, chosen by the flg extra. onCreate fills in
 * default keyboard heights in KeypadUtilsSky and shows the bitmap in a CropImageView. Save runs
 * the saveImage task, which scales the crop and writes a PNG into internal storage off the main
 * thread. Back on the main thread it deletes the temp file and records the photo in both
 * KeypadUtilsSky statics and THEME_PREFS. It then schedules a notification alarm and finishes with
 * RESULT_OK.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImageCropActivitySky extends Activity implements OnClickListener {

	CropImageView civ;
	boolean ispotraitImage = true;
	/**
	 * One editor on THEME_PREFS is shared by startImageAlarm and onPostExecute; each saves its
	 * changes with apply or commit.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_image_crop_green);
		prefs = getSharedPreferences(KeypadUtilsSky.THEME_PREFS,Context.MODE_PRIVATE);
	    edit = prefs.edit();

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		KeypadUtilsSky.w = dm.widthPixels;
		KeypadUtilsSky.h = dm.heightPixels;

		// Defaults are one third of the display height for portrait and half the width for
		// landscape; on a 1080×1920 display that gives 640 and 540. They replace the stored values
		// only while those are still -1.
		int defaultKeyboardHeight = (metrics.heightPixels) / 3;
		int defaultKeyboardHeightland = (metrics.widthPixels) / 2;
		if (KeypadUtilsSky.DynamicKeyboardHeight == -1) {
			KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight;
		}
		if (KeypadUtilsSky.DynamicKeyboardHeightLandScape == -1) {
			KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
		}

		
		// decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap imageBitmap = BitmapFactory
				.decodeFile(ChooseKeypadImageActivitySky.mFileTemp
						.getAbsolutePath());

		findViewById(R.id.BackButton).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						ImageCropActivitySky.this.onBackPressed();
					}
				});

		// The intent must carry extras; flg true selects the landscape crop, and a missing key
		// means portrait.
		if (getIntent().getExtras().getBoolean("flg")) {
			ispotraitImage = false;
		} else {
			ispotraitImage = true;
		}

		civ = (CropImageView) findViewById(R.id.imageView1);
		// With a fixed ratio, a crop 1000 px wide is 700 px high in portrait (10:7) or 400 px high
		// in landscape (10:4).
		civ.setFixedAspectRatio(true);

		if (ispotraitImage) {
			civ.setAspectRatio(10, 7);
		} else {
			civ.setAspectRatio(10, 4);
		}
		civ.setImageBitmap(imageBitmap);
		
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			saveImage saveImageObj = new saveImage(civ.getCroppedImage());
			// On Honeycomb and later the task runs on the thread pool executor rather than the
			// default serial one.
			if (KeypadUtilsSky.isUpHoneycomb) {
				saveImageObj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				saveImageObj.execute();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Cancels any earlier alarm for the same PendingIntent and stores the current time as
	 * CurrentMiliSeconds. The first alarm falls on the date sevendayMillisecond from now, with its
	 * time of day replaced by the configured hour, minute and second. It then repeats daily with
	 * RTC_WAKEUP, which wakes the device.
	 */
	private void startImageAlarm() {
		Intent notificationIntent = new Intent(getApplicationContext(),ShowPhotoNotificationSky.class);
		PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(contentIntent);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis()+KeypadUtilsSky.sevendayMillisecond);
		edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
		if (KeypadUtilsSky.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
        calendar.set(Calendar.HOUR_OF_DAY,KeypadUtilsSky.HourNotification);
        calendar.set(Calendar.MINUTE,KeypadUtilsSky.MinuteNotification);
        calendar.set(Calendar.SECOND,KeypadUtilsSky.SecondNotification);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, contentIntent);
	}
	
	/**
	 * Saves the cropped bitmap off the main thread behind a non-cancelable progress dialog, then
	 * records the result and closes the activity on the main thread.
	 */
	class saveImage extends AsyncTask<Void, Void, Void> {
		Bitmap bmp;
		ProgressDialog pd;

		public saveImage(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			// Intialize progress dialog here
			pd = new ProgressDialog(ImageCropActivitySky.this);
			pd.setMessage("Saving...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			// Re-reads the screen size at save time before scaling.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			KeypadUtilsSky.w = dm.widthPixels;
			KeypadUtilsSky.h = dm.heightPixels;
			File file = new File(getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png");
			File landscapeImage = new File(getFilesDir().getAbsolutePath() + "/" + "keyboard_image_land.png");
			FileOutputStream fos;
			try {
				if (ispotraitImage) {
					// Portrait output is screen width by DynamicKeyboardHeight, for example
					// 1080×640; if scaling throws, the unscaled crop is written instead.
					try {
						bmp = Bitmap.createScaledBitmap(bmp, KeypadUtilsSky.w,
								KeypadUtilsSky.DynamicKeyboardHeight, false);
					} catch (Exception e) {
					}
					fos = new FileOutputStream(file);
					// PNG is lossless, so the quality value of 100 has no effect.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					
				} else {
					try {
						// Landscape output uses the current display height as its width and
						// DynamicKeyboardHeightLandScape as its height.
						bmp = Bitmap.createScaledBitmap(bmp, KeypadUtilsSky.h,
								KeypadUtilsSky.DynamicKeyboardHeightLandScape,
								false);
					} catch (Exception e) {
					}
					fos = new FileOutputStream(landscapeImage);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					
				}
				// Drops Picasso's cached copy of the portrait file so that a later load reads the
				// new image.
				Picasso.with(ImageCropActivitySky.this.getApplicationContext()).invalidate(file);
			} catch (IOException e) {
			} 
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			
			// The temporary source file is deleted once saving has finished, whatever the outcome.
			if (ChooseKeypadImageActivitySky.mFileTemp.exists()) {
				ChooseKeypadImageActivitySky.mFileTemp.delete();
			}
			
			// Setting a photo clears the matching background-colour flag, in both the static field
			// and the stored preference.
			if (ispotraitImage) {
				KeypadUtilsSky.isPhotoSet = true;
				edit.putBoolean("isPhotoSet", true);
				KeypadUtilsSky.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
			} else {
				KeypadUtilsSky.isLandScapePhotoSet = true;
				edit.putBoolean("isLandScapePhotoSet", true);
				KeypadUtilsSky.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}
			if (KeypadUtilsSky.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			// The dialog is dismissed before the alarm is scheduled and the activity finishes.
			pd.dismiss();
			startImageAlarm();
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}
	}

}
