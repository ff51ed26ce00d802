// Stand-in for the share SDK's SwipeGestureHelper: a touch that goes down and comes up at least
// 100 px further right (more right than down) completes the swipe gesture.
package lib.base.share;

import android.view.MotionEvent;

public class SwipeGestureHelper {
    private static final float MIN_DISTANCE = 100f;
    private float downX;
    private float downY;

    public void handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                onGestureBegin();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (dx >= MIN_DISTANCE && dx > Math.abs(ev.getY() - downY)) {
                    onGestureComplete();
                }
                break;
            default:
                break;
        }
    }

    public void onGestureBegin() {
    }

    public void onGestureComplete() {
    }
}
