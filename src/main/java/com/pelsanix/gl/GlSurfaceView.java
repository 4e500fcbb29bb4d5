/*
 * SurfaceView that creates a NativeGlRenderer on its own holder and forwards the continuous-render
 * flag, touches and window detach to it.
 */
package com.pelsanix.gl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

public final class GlSurfaceView extends SurfaceView {

    private final NativeGlRenderer renderer;

    public GlSurfaceView(Context context) {
        super(context);
        renderer = new NativeGlRenderer(context, true, getHolder(),0.5f);
    }

    public void setContinuousRender(boolean continuous) {
        renderer.setResumed(continuous);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so the renderer receives each touch event the view
        // is given.
        renderer.handleTouch(event);
        return true;
    }

}
