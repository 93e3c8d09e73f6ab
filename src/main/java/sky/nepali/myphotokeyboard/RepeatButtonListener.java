package sky.nepali.myphotokeyboard;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * A class, that can be used as a TouchListener on any View (e.g. a Button).
 * It cyclically runs a clickListener, emulating keyboard-like behaviour. First
 * click is fired immediately, next one after the initialInterval, and subsequent
 * ones after the normalInterval.
 */
public class RepeatButtonListener implements View.OnTouchListener {

  /**
   * The Handler binds to the looper of the constructing thread, so the listener should be created
   * on the UI thread.
   */
  private Handler handler = new Handler();

  private int initialInterval;
  private final int normalInterval;
  private final View.OnClickListener clickListener;
  private View downView;

  /**
   * Reschedules itself before calling the listener, so the next repeat is queued even while
   * onClick runs.
   */
  private Runnable handlerRunnable = new Runnable() {
    @Override
    public void run() {
      handler.postDelayed(this, normalInterval);
      clickListener.onClick(downView);
    }
  };

  /**
   * @param initialInterval The interval after first click event
   * @param normalInterval The interval after second and subsequent click
   *       events
   * @param clickListener OnClickListener, that will be called
   *       periodically
   */
  public RepeatButtonListener(int initialInterval, int normalInterval,
      View.OnClickListener clickListener) {
    if (clickListener == null) throw new IllegalArgumentException("null runnable");
    if (initialInterval < 0 || normalInterval < 0)
      throw new IllegalArgumentException("negative interval");

    this.initialInterval = initialInterval;
    this.normalInterval = normalInterval;
    this.clickListener = clickListener;
  }

  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Clearing pending callbacks first keeps a second DOWN from starting a parallel repeat
        // chain.
        handler.removeCallbacks(handlerRunnable);
        handler.postDelayed(handlerRunnable, initialInterval);
        downView = view;
        clickListener.onClick(view);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Stops the chain and drops the view reference. Other actions, such as MOVE, return false
        // and leave repeating running.
        handler.removeCallbacks(handlerRunnable);
        downView = null;
        return true;
    }

    return false;
  }
}
