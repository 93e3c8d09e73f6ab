/*
 * Repeats a click for as long as a view is held down. On touch down it clicks at once and
 * schedules a Runnable on a Handler. That Runnable first fires after initialInterval, then
 * re-posts itself every normalInterval and clicks again each time. Touch up or cancel removes the
 * pending Runnable, which stops the repeating.
 */
package sky.nepali.receivers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatButtonListenerSky implements View.OnTouchListener {
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View downView;
    private int initialInterval;
    private Handler handler = new Handler();
    /**
     * The Runnable re-posts itself before it calls onClick, so the repeat chain keeps going until
     * removeCallbacks stops it.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    /**
     * Rejects a null listener and negative intervals. An interval of zero is allowed.
     */
    public RepeatButtonListenerSky(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialInterval < 0 || normalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pending callbacks are removed first, so a second down event cannot start a
                // second, parallel repeat chain.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                downView = view;
                clickListener.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                downView = null;
                return true;

            default:
                break;
        }
        // Move and all other actions are not consumed.
        return false;
    }
}
