/*
 * Callbacks for per-axis acceleration readings and shake events with their force.
 */
package sky.nepali.myphotokeyboard;

public interface SakeListenerSky{
	  
	  public void onAccelerationChanged(float x, float y, float z);
	  public void onShake(float force);
	  
	}
