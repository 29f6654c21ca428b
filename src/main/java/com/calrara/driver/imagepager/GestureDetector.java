/*
 * Contract for a touch handler that consumes motion events, reports whether a scale is in
 * progress, and takes a gesture listener.
 */
package com.calrara.driver.imagepager;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}
