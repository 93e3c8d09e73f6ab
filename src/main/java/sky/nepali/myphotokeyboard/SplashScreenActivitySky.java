/*
 * Shows the splash layout for 3000 ms on a background thread, then opens StartHomeActivitySky and
 * finishes. The back key sets backPressed, which stops that step.
 */
package sky.nepali.myphotokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreenActivitySky extends Activity
{
	Thread background;
	boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen_green);
	
		 background=new Thread(){
			public void run() {
				try {
					// Any exception, including interruption, is swallowed, and no navigation
					// happens.
					sleep(3000);
					if (!backPressed)
					{
						Intent i = new Intent(getBaseContext(),
								StartHomeActivitySky.class);
						startActivity(i);
						finish();
					}
				} catch (Exception e) {
				}
			}
		};
		background.start();
	}
	@Override
	public void onBackPressed() 
	{
		backPressed=true;
		super.onBackPressed();
	}
}
