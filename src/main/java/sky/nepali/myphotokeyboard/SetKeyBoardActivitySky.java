/*
 * Walks the user through enabling this app's input method and making it the default one, then
 * closes with RESULT_OK once both hold. KeyboardIsEnabled and KeyboardIsSet read the system state.
 * The enable button opens the input method settings and starts a receiver task polling every 500
 * ms on the shared KeypadUtilsSky.timer. Each focus change re-runs both checks and updates the
 * buttons. onStop posts a reminder notification when the keyboard is enabled but not yet the
 * default, and cancels that notification otherwise.
 */
package sky.nepali.myphotokeyboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

public class SetKeyBoardActivitySky extends Activity {
	/**
	 * A TimerTask, so each instance can be scheduled only once; a fresh one is built whenever
	 * polling has to restart.
	 */
	InputMethodChangedReceiverSky imchange;
	ImageView btnEnableKeyboard;
	ImageView btnSwitchKeyboard;
	/**
	 * Results of the two checks, refreshed in onCreate and on every focus change; onStop reads
	 * them to choose between posting and cancelling the reminder.
	 */
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	
	TextView txt_agree;
	TextView tex3;
	String checklang;

	protected void onDestroy() {
		try
		{
			if(imchange!=null)
			{
				imchange.cancel();
			}
		}
		catch(Exception e)
		{}
		
		System.gc();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_enable);
		
		// Created here but not scheduled; only the enable-button click puts a receiver on the
		// timer.
		imchange = new InputMethodChangedReceiverSky(
				getApplicationContext(), true);
			
		btnEnableKeyboard = (ImageView) findViewById(R.id.btnEnableKeyboard);
		btnSwitchKeyboard = (ImageView) findViewById(R.id.btnSetKeyboard);
		
		
		/**
		 * show previous state
		 */
		
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet=KeyboardIsSet();
		
		if (isKeyboardEnabled) {
			btnEnableKeyboard.setVisibility(View.VISIBLE);
			btnSwitchKeyboard.setVisibility(View.GONE);
		} else {
			btnEnableKeyboard.setVisibility(View.VISIBLE);
			btnSwitchKeyboard.setVisibility(View.GONE);
		}
		
		
		// Once the keyboard is enabled, the enable button is disabled. While it is not enabled,
		// the switch button follows whether the keyboard is already the default.
		btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
		if (!isKeyboardEnabled) {
			btnSwitchKeyboard.setEnabled(isKeyboardSet);	
		} else {
			btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
		}

		
		/**
		 * Set Simple Keyboard button click listener.
		 */
		btnEnableKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Show Enable keyboard setting
				Intent intent = new Intent(
						Settings.ACTION_INPUT_METHOD_SETTINGS);
				// The user returns from settings by focus change, where the new state is picked
				// up.
				startActivityForResult(intent, 7);
				
				// A cancelled Timer rejects new tasks, so the shared timer is replaced. The old
				// receiver is also cancelled so that only one receiver polls.
				KeypadUtilsSky.timer.cancel();
				KeypadUtilsSky.timer.purge();
				KeypadUtilsSky.timer=null;
				KeypadUtilsSky.timer=new Timer();
				if(imchange!=null)
				{
					imchange.cancel();
				}
				imchange=null;
				imchange = new InputMethodChangedReceiverSky(
						getApplicationContext(), true);
			// First run after 500 ms, then every 500 ms until cancelled.
			KeypadUtilsSky.timer.scheduleAtFixedRate(imchange,500,500);
			}
		});

		/**
		 * Switch to Simple Keyboard button click listener. 
		 */
		btnSwitchKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					
					InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imeManager != null) {
						imeManager.showInputMethodPicker();
					} else {
						Toast.makeText(SetKeyBoardActivitySky.this, "Error",
								Toast.LENGTH_LONG).show();
					}
				
			}
		});
	}

	/************ Function to check whether keyboard is enabled *****************/
	private boolean KeyboardIsEnabled() {
		boolean enabled = false;
		InputMethodManager im = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
		// The list's text form is searched for this app's package name, so any enabled input
		// method whose description contains that name counts.
		final String listofIDS = im.getEnabledInputMethodList().toString();
		if (listofIDS
				.contains(this.getApplicationContext().getPackageName()))
		{
			btnSwitchKeyboard.setVisibility(View.VISIBLE);
			enabled = true;
		}
		return enabled;
	}
	/************ Function to check whether keyboard is SET (i.e whether it is set as default *****************/
	private boolean KeyboardIsSet() {
		boolean set = false;
	
		// The default input method is stored in flattened "package/class" form; unflattening it
		// gives a ComponentName to compare with this app's service.
		String id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		
		// IMinfo returns example: 
		// id=com.example.my_ime/.SlowInputMethod
		ComponentName defaultInputMethod =
			     ComponentName.unflattenFromString(id);
			 
			 ComponentName myInputMethod =
			     new ComponentName(this.getApplicationContext(),SimpleIMEServiceSky.class);
			 
			 // equals is called on the non-null side, so a null result from unflattening just
			 // gives false.
			 if (myInputMethod.equals( defaultInputMethod)){
				 set=true;
					
				}
		return set;
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isKeyboardEnabled = KeyboardIsEnabled();
		if(isKeyboardEnabled)
		{
			try
			{
				// Polling stops as soon as the keyboard shows up as enabled.
				if(imchange!=null)
				{
					imchange.cancel();
				}
			}
			catch(Exception e)
			{}
		}
		isKeyboardSet=KeyboardIsSet();
		
		
		
		// Three outcomes: not enabled keeps the enable button active. Enabled but not default
		// disables it and activates the switch button. Both true finishes with RESULT_OK.
		if (isKeyboardEnabled == false) {
			btnEnableKeyboard.setEnabled(!isKeyboardEnabled);

		}
		else if(isKeyboardSet==false)
		{
			btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
			btnSwitchKeyboard.setEnabled(!isKeyboardSet);
		}
		else
		{
			setResult(RESULT_OK);
			finish();
			
		
			super.onWindowFocusChanged(hasFocus);	
		}
		
	}
	@Override
	public void onBackPressed() 
	{
		try
		{
			if(imchange!=null)
			{
				imchange.cancel();
			}
		}
		catch(Exception e)
		{}
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		// TimerTask.cancel returns false when no run was pending, and in that case a new,
		// unscheduled receiver takes its place.
		if(!imchange.cancel())
		{
			imchange=new InputMethodChangedReceiverSky(getApplicationContext(),true);
		}
		super.onResume();
		
	}
	protected void onStop() {
		try
		{
			
			KeypadUtilsSky.getCurrentProcess(getApplicationContext());
			// The reminder is shown only in the enabled-but-not-default state; in every other case
			// a reminder left from earlier is removed by the same NOTIFICATION_ID.
			if(isKeyboardEnabled==true && isKeyboardSet==false)
			{
				sendNotification();
			}
			else 
			{
				NotificationManager nMgr = (NotificationManager) getApplicationContext()
			    .getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancel(KeypadUtilsSky.NOTIFICATION_ID);
			}
		}
		catch(Exception e)
		{}
		
		super.onStop();
	}
	
	public void sendNotification() {
        
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);      
        builder.setSmallIcon(R.drawable.ic_launcher);        
        
        Intent intent = new Intent(getApplicationContext(), SetKeyBoardActivitySky.class);
        // Tapping the notification reopens this activity so the user can finish setup; auto-cancel
        // removes it on tap.
        PendingIntent pendingIntent= PendingIntent.getActivity(this, 0, intent,0);
        builder.setContentIntent(pendingIntent);
        
        
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setContentTitle("Set Input Method");
        builder.setContentText("you did not set input method of this keyboard");
        builder.setSubText("Tap to set it now.");
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
       
        notificationManager.notify(KeypadUtilsSky.NOTIFICATION_ID, builder.build());
        Vibrator vibrator = (Vibrator)
        		getSystemService(Context.VIBRATOR_SERVICE);
       
        // 400 ms vibration accompanies the reminder.
        vibrator.vibrate(400);
	}
	
	public String CurrentSelectedLang() {
		String locale = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	         // Locale string of the input method subtype now in use, also written to the log.
	         locale=imm.getCurrentInputMethodSubtype().getLocale();
		Log.e("Current Selected Language :", "" + locale);
		return locale;
	}

}
