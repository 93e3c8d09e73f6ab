/*
 * Reports whether the device has a usable network. getInstance returns one shared instance and
 * stores the given Context in a static field; isOnline asks ConnectivityManager for the active
 * network, which must exist, be available and be connected, and caches the answer in isconnected.
 */
package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AppStatusSky {

      private static AppStatusSky instance = new AppStatusSky();
      static Context context;
      ConnectivityManager connectivityManager;
      NetworkInfo wifiInfo, mobileInfo;
      boolean isconnected = false;

      public static AppStatusSky getInstance(Context ctx) {
            context = ctx;
            return instance;
      }

      public boolean isOnline(Context con) {
            try {
                  connectivityManager = (ConnectivityManager) con
                              .getSystemService(Context.CONNECTIVITY_SERVICE);
                  NetworkInfo networkInfo = connectivityManager
                              .getActiveNetworkInfo();
                  isconnected = networkInfo != null && networkInfo.isAvailable()
                              && networkInfo.isConnected();
                  return isconnected;
            } catch (Exception e) {
                  System.out.println("CheckConnectivity Exception: "
                              + e.getMessage());
                  Log.v("connectivity", e.toString());
            }
            // After an exception the last cached answer is returned, false if none was ever
            // computed.
            return isconnected;
      }
}
