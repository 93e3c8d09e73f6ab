/*
 * A background service that watches the clipboard and shows Devanagari text in a floating overlay
 * pinned to the top of the screen. onStartCommand either registers a PrimaryClipChangedListener
 * (Honeycomb and later) or starts a HandleService runnable that polls the old clipboard API. Each
 * path calls showText only while NepaliUtils.isServiceOn is true and NepaliUtils.isEditorActivity
 * is false. onStartCommand also creates the overlay's views and adds it hidden, so showText, show
 * and hide depend on it having run first. The paste actions save the shown text and open
 * NepaliEditorActivity, and onDestroy unregisters the listener and removes the overlay.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CopyListener extends Service {
    /**
     * Name of the preferences file that the paste actions write the shown text into; showText
     * writes to a different file, named after the package.
     */
    public static String MYPREF = "gujtext";
    public static final String SHARED_PREF_LAST_TEXT_KEY = "GujaratiText";
    /**
     * containsDevanagari scans only indexes 0 through this value, so at most the first 51
     * characters.
     */
    private static final int GUJ_DETECTION_THRESHOLD = 50;
    /**
     * Milliseconds between clipboard polls on the HandleService path.
     */
    private static final int POLL_DELAY = 2000;
    private final String TAG = "glPOPUP";
    SharedPreferences sharedpreferences;
    String txt = "";
    LinearLayout mAddWrapperLayout;
    RelativeLayout mPopupLayout;
    FrameLayout mParentView;
    TextView mTv;
    WindowManager mWinManager;
    /**
     * Last clipboard text seen by the polling path; it is seeded in onStartCommand before the
     * first poll, so a clip that already exists does not pop up.
     */
    private String oldClipValue;
    private ClipboardManager cb;
    private PrimaryClipChangedListener clipListener;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        sharedpreferences = getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        super.onCreate();
    }

    /**
     * getPackageInfo succeeding means the package is installed; NameNotFoundException means it is
     * not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;

        }
        return app_installed;
    }

    /**
     * Scales by the horizontal physical dpi over the default 160 dpi; for example, 10 dp at an
     * xdpi of 320 gives 20 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns true at the first Devanagari character among the first 51; a string whose only
     * Devanagari letter is at index 60 returns false. Any exception, such as one from a null
     * argument, also ends in false.
     */
    private boolean containsDevanagari(String clipText) {
        try {
            for (int i = 0; i < clipText.length(); i++) {
                if (i <= GUJ_DETECTION_THRESHOLD)
                    if (Character.UnicodeBlock.DEVANAGARI == Character.UnicodeBlock.of(clipText.charAt(i))) {
                        return true;
                    }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Takes the overlay container out of the window manager at once; it must have been added in
     * onStartCommand.
     */
    private void remove() {
        mWinManager.removeViewImmediate(mParentView);
    }

    /**
     * Polling fallback that compares the old-style clipboard text with oldClipValue and then
     * reposts itself on the same Handler every POLL_DELAY, whatever the outcome.
     */
    class HandleService implements Runnable {
        final Handler h;
        public final android.text.ClipboardManager cbDep;
        HandleService(android.text.ClipboardManager cbDep, Handler h) {
            this.cbDep = cbDep;
            this.h = h;
        }

        @Override
        public void run() {
            // Work happens only when the text differs from the last poll, so copying the same text
            // twice in a row shows it once.
            if (!oldClipValue.equals(cbDep.getText().toString())) {
                txt = cbDep.getText().toString();
                // show the popup only while the service is on and the editor is not in front
                if (NepaliUtils.isServiceOn == true && NepaliUtils.isEditorActivity == false) {
                    showText(cbDep.getText().toString());
                }
                // Recorded even when the popup was suppressed, so text copied while the editor is
                // in front does not appear later.
                oldClipValue = cbDep.getText().toString();


            }
            h.postDelayed(this, POLL_DELAY);


        }
    }

    @SuppressLint("NewApi")
    public void showText(String clipText) {
        if (containsDevanagari(clipText)) {
            // When the package checked here is installed and the text has no space, nothing is
            // shown.
            if (appInstalledOrNot("com.arnion.glpopup") && !clipText.contains(" ")) {

            } else {
                // Saved asynchronously with apply under SHARED_PREF_LAST_TEXT_KEY in the
                // package-named preferences, before the overlay text is set and made visible.
                SharedPreferences.Editor editor = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit();
                editor.putString(SHARED_PREF_LAST_TEXT_KEY, clipText);
                editor.apply();
                mTv.setText(clipText);
                show();
            }
        }
    }

    public void hide() {
        mParentView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "ClipListener is DESTROYED...");
        // Unregisters the clip listener and takes the overlay off screen before the service is
        // torn down.
        cb.removePrimaryClipChangedListener(clipListener);
        remove();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "ClipListener is started...");
        // Honeycomb and later are told about clip changes by a listener; older versions fall back
        // to polling every POLL_DELAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Log.i(TAG, "METHOD: I'm going to use PrimaryClipListner");
            cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cb.addPrimaryClipChangedListener(clipListener = new PrimaryClipChangedListener());
        } else {
            android.text.ClipboardManager cbDep = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            oldClipValue = cbDep.getText().toString();
            final Handler h = new Handler();
            h.postDelayed(new HandleService(cbDep, h), POLL_DELAY);
        }

        // The overlay window sits above other apps and never takes focus, so the app underneath
        // keeps input and the keyboard.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, -3);
        params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;


        mWinManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        mPopupLayout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_item, null);


        // These replace the MATCH_PARENT width passed to the constructor, so the overlay takes
        // only the popup's own size.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = android.R.style.Animation_Translucent;


        mTv = (TextView) mPopupLayout.findViewById(R.id.guj_pop_text);
        // Lets long clipped text scroll inside the view.
        mTv.setMovementMethod(new ScrollingMovementMethod());
        ImageButton btn_close = (ImageButton) mPopupLayout.findViewById(R.id.btn_close);
        ImageButton btn_paste = (ImageButton) mPopupLayout.findViewById(R.id.btn_paste);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "font/style1.ttf");
        mTv.setTypeface(myCustomFont, 0);
        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hide();

            }
        });
        btn_paste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uses commit, which is synchronous, so the text is stored before
                // NepaliEditorActivity starts; the launch is marked with the frmService extra.
                String paste_text = mTv.getText().toString();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("gujtext", paste_text);
                editor.commit();

                // A service has no task of its own, which is why the new-task flag is needed to
                // start an activity from here.
                Intent i = new Intent(CopyListener.this,
                        NepaliEditorActivity.class);
                i.putExtra("frmService", true);
                // Add new Flag to start new Activity
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hide();
                startActivity(i);


            }


        });
        // The container is added to the window, hidden, and only then filled with the popup, so
        // nothing appears until show() runs.
        mParentView = new FrameLayout(getApplicationContext());

        mWinManager.addView(mParentView, params);
        hide();
        mParentView.addView(mPopupLayout);

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return  Service.START_STICKY;
    }

    /**
     * Inverse of dpToPx: 20 px at an xdpi of 320 gives 10 dp.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void show() {
        mParentView.setVisibility(View.VISIBLE);

    }
    /**
     * Does the same as the overlay's paste button, except that the launch intent carries no
     * frmService extra.
     */
    public void paste_clip_data() {
        String paste_text = mTv.getText().toString();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("gujtext", paste_text);
        editor.commit();

        Intent i = new Intent(CopyListener.this,
                NepaliEditorActivity.class);
        // Add new Flag to start new Activity
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        hide();
        startActivity(i);


    }


/**
 * Listener path that reads the text of the new primary clip's first item. Any exception, such as
 * one from an empty clip or an item without text, is caught and printed so the service keeps
 * running.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public class PrimaryClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener{
        @Override
        public void onPrimaryClipChanged() {
            try {
                String clipText = cb.getPrimaryClip().getItemAt(0).getText().toString();
                if(clipText!=null) {
                    if (NepaliUtils.isServiceOn == true && NepaliUtils.isEditorActivity == false) {
                        showText(clipText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }
    /**
     * Registers a separate anonymous listener that writes each new clip into the editor's static
     * text field, without checking the service flags; it also replaces cb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void readFromClipboard() {
        cb= (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        cb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            public void onPrimaryClipChanged() {
                String clipText = cb.getPrimaryClip().getItemAt(0).getText().toString();
                // The clip is read before this try block, so only failures from logging or setting
                // the editor text are caught here.
                try{
                    Log.e("READFROM_CLIP", ""+clipText);
                    if (clipText!=null){
                        NepaliEditorActivity.mMainEditText.setText(clipText);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Log.e("READFROM_CLIP", ""+clipText);
                }
            }
        });

    }


}
