/*
 * Runs an EGL render loop on its own thread and keeps it in step with UI-side requests through one
 * lock and wait/notify. Callers set flags and notify. renderLoop wakes, applies pause, release,
 * resize and recreate requests under the lock, then leaves the lock to create the surface, call
 * the renderer's resize, context-setup and frame hooks, and swap. Flags the render thread sets
 * back, such as paused, glReleased, glDone and sizeReady, are what the blocking requests wait on,
 * and exited ends every wait. EGL lives only on this thread and is torn down when the loop returns
 * or throws.
 */
package com.pelsanix.gl;

import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * Render thread that owns the EGL helper. Every state flag is read and written under `lock`, and
 * each public request notifies the thread. Most requests then block the caller until the thread
 * acknowledges the change or has exited; an interrupted caller stops waiting and keeps its
 * interrupt flag. The constructor starts the thread at once.
 */
final class GlRenderThread extends Thread {

    private final SurfaceHolder surfaceHolder;
    private final NativeGlRenderer renderer;
    /**
     * The monitor for every wait and notifyAll in both directions. A single notifyAll wakes the
     * render thread and all blocked callers together, so each waiter rechecks its own condition.
     */
    private final Object lock = new Object();

    /**
     * Set only in run()'s finally; blocked callers test it so they stop waiting once the thread
     * has stopped.
     */
    private boolean exited = false;
    private boolean exitRequested = false;
    private boolean pauseRequested = false;
    /**
     * The thread's copy of pauseRequested. It changes only inside renderLoop, so requestPause
     * waits for the render thread rather than for its own write.
     */
    private boolean paused = false;
    private boolean resumed = false;
    private boolean failed = false;
    /**
     * True once the render thread has dropped its surface after onPause; onPause waits for it to
     * be set and onResume waits for it to clear.
     */
    private boolean glReleased = false;
    private boolean eglInitialized = false;
    private boolean renderStarted = false;
    private boolean needsRecreate = false;
    /**
     * Tells onResume that a surface creation attempt has finished, whether it succeeded or failed.
     */
    private boolean glDone = false;
    /**
     * Published by the render thread only after a frame at the size taken from setSize has been
     * swapped, so setSize and requestResume can block until then.
     */
    private boolean sizeReady = false;
    /**
     * Starts true so the first frame that can render captures width and height and triggers the
     * first resize.
     */
    private boolean sizeChanged = true;
    private int requestedSamples = 0;
    private EglHelper egl = null;
    /**
     * Set when initialize() runs and consumed outside the lock just before the next frame, so
     * onContextRecreated runs once per new context.
     */
    private boolean contextNeedsSetup = false;

    private int width = 0;
    private int height = 0;
    /**
     * Requests one frame and is cleared each time a frame is scheduled. With continuousRender
     * false, only setSize and requestResume cause a new frame.
     */
    private boolean frameDirty = true;

    private boolean continuousRender = true;

    GlRenderThread(SurfaceHolder holder, NativeGlRenderer renderer) {
        this.surfaceHolder = holder;
        this.renderer = renderer;
        // The loop may start before the constructor returns; the two fields it needs from here are
        // final and assigned just above.
        start();
    }

    private boolean canRender() {
        // Every condition must hold together. For example, a width still 0 keeps the thread
        // waiting even when resumed and dirty.
        return !paused && resumed && !failed && width > 0 && height > 0 && (frameDirty || continuousRender);
    }

    private void requestRecreate() {
        synchronized (lock) {
            // Dropped while paused, so a sample change made then takes effect only when
            // initialize() runs again for another reason.
            if (!paused) {
                needsRecreate = true;
                lock.notifyAll();
            }
        }
    }

    private void stopRendering() {
        // Destroys only the window surface and keeps the context, so onPause alone keeps GL
        // objects alive; once renderStarted is false, repeated calls do nothing.
        if (renderStarted) {
            renderStarted = false;
            egl.destroySurface();
        }
    }

    private void destroyEgl() {
        // Releases the whole EGL context. The next pass where canRender() holds calls initialize()
        // again and sets contextNeedsSetup.
        if (eglInitialized) {
            egl.destroy();
            eglInitialized = false;
        }
    }

    private void renderLoop() throws InterruptedException {
        // These locals carry decisions made under the lock into the unlocked phase. needsSurface
        // asks for createSurface, sizeW/sizeH hold the captured size, lastW/lastH hold the size
        // last passed to resize, and sizeChangedFlag/sizeReadyPending delay the sizeReady signal
        // until after a swap.
        boolean needsSurface = false;
        boolean sizeChangedFlag = false;
        boolean sizeReadyPending = false;
        int sizeW = 0;
        int sizeH = 0;
        int lastW = 0;
        int lastH = 0;

        // Created on the render thread; EGL setup itself waits for the first pass where
        // canRender() holds.
        egl = new EglHelper(surfaceHolder);
        eglInitialized = false;
        renderStarted = false;

        try {
            while (true) {
                synchronized (lock) {
                    // Main state loop: handle pause, resume, size, recreate
                    while (!exitRequested) {
                        boolean pauseChanged;
                        // Copying the request here rather than in requestPause makes paused the
                        // render thread's confirmation; notifyAll then releases requestPause or
                        // requestResume.
                        if (paused != pauseRequested) {
                            pauseChanged = pauseRequested;
                            paused = pauseRequested;
                            lock.notifyAll();
                        } else {
                            pauseChanged = false;
                        }

                        // Pausing with a live surface, or a recreate request, tears down surface
                        // and EGL. The next render then calls initialize() with the current
                        // requestedSamples.
                        if ((pauseChanged && renderStarted) || needsRecreate) {
                            needsRecreate = false;
                            stopRendering();
                            destroyEgl();
                        }

                        // Path for onPause: drop the surface but keep the context, signal the
                        // waiting onPause, and clear failed so a later resume can retry after a
                        // createSurface or swap failure.
                        if (!resumed && !glReleased) {
                            if (renderStarted) {
                                stopRendering();
                            }
                            glReleased = true;
                            failed = false;
                            lock.notifyAll();
                        }

                        // Clearing glReleased as soon as resumed is seen ends onResume's wait even
                        // before a surface exists, for example while width is still 0.
                        if (resumed && glReleased) {
                            glReleased = false;
                            lock.notifyAll();
                        }

                        // Runs on the locked pass after the swap of a resized frame, so a setSize
                        // caller wakes only once that frame has been swapped.
                        if (sizeReadyPending) {
                            sizeReady = true;
                            sizeReadyPending = false;
                            sizeChangedFlag = false;
                            lock.notifyAll();
                        }

                        // Decide if we should render
                        if (canRender()) {
                            if (!eglInitialized) {
                                // Initialize EGL here
                                egl.initialize(requestedSamples);
                                eglInitialized = true;
                                // A fresh context holds none of the renderer's GL objects, so
                                // onContextRecreated has to run before the next renderFrame.
                                contextNeedsSetup = true;
                                lock.notifyAll();
                            }

                            if (eglInitialized && !renderStarted) {
                                renderStarted = true;
                                // renderStarted is set before the surface exists; if createSurface
                                // then fails, failed keeps canRender() false.
                                needsSurface = true;
                            }

                            if (renderStarted) {
                                // Remember the new size; resize() runs after the lock is released.
                                if (sizeChanged) {
                                    sizeW = width;
                                    sizeH = height;
                                    sizeChanged = false;
                                    sizeChangedFlag = true;
                                    needsSurface = true;
                                }
                                frameDirty = false;
                                lock.notifyAll();
                                break;
                            }
                        }

                        // Nothing to do, wait for signal
                        lock.wait();
                    }

                    // Reached only when the inner loop ended on exitRequested; the finally below
                    // then tears EGL down.
                    if (exitRequested) {
                        return;
                    }
                }

                // Phase 2: create EGL surface (outside lock)
                if (needsSurface) {
                    // On failure the frame is skipped and failed keeps canRender() false until the
                    // onPause path clears it; glDone still wakes onResume.
                    if (!egl.createSurface()) {
                        synchronized (lock) {
                            glDone = true;
                            failed = true;
                            lock.notifyAll();
                        }
                        continue;
                    }

                    synchronized (lock) {
                        glDone = true;
                        lock.notifyAll();
                        needsSurface = false;
                    }
                }

                // Detect actual dimension change and call resize.
                // This runs outside the lock on the render thread.
                if (lastW != sizeW || lastH != sizeH) {
                    renderer.resize(sizeW, sizeH);
                    lastW = sizeW;
                    lastH = sizeH;
                }

                // Runs after resize, so on the first frame the renderer receives its size before
                // onContextRecreated.
                if (contextNeedsSetup) {
                    contextNeedsSetup = false;
                    renderer.onContextRecreated();
                }

                renderer.renderFrame();

                // Handle swap result
                switch (egl.swap()) {
                    // EGL_CONTEXT_LOST schedules a full teardown and re-initialization on the next
                    // locked pass. Any other error sets failed, which stops rendering until an
                    // onPause/onResume cycle.
                    case EGL10.EGL_SUCCESS:
                        break;
                    case EGL11.EGL_CONTEXT_LOST:
                        needsRecreate = true;
                        break;
                    default:
                        Log.e("GLThread ", "eglSwapBuffers error");
                        synchronized (lock) {
                            failed = true;
                            lock.notifyAll();
                        }
                        break;
                }

                // Delayed to the next locked pass because sizeReady is only written under the
                // lock.
                if (sizeChangedFlag) {
                    sizeReadyPending = true;
                }
            }
        } finally {
            // Runs on normal exit and on exceptions, so the surface and context are released on
            // the render thread that owns them.
            synchronized (lock) {
                stopRendering();
                destroyEgl();
            }
        }
    }

    // --- Public API ---

    public void onResume() {
        // Returns once the render thread clears glReleased or finishes a surface attempt. If
        // glReleased was never set, for example onResume without an earlier onPause, it returns at
        // once.
        synchronized (lock) {
            resumed = true;
            glDone = false;
            lock.notifyAll();

            while (glReleased && !glDone && !exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Only an actual change forces a recreate, because requestedSamples is read solely by
     * egl.initialize().
     */
    public void setRequestedSamples(int samples) {
        int oldSamples = requestedSamples;
        requestedSamples = samples;
        if (oldSamples != samples) {
            requestRecreate();
        }
    }

    /**
     * Blocks only while the thread is rendering. If EGL has not started, or the thread is paused,
     * not resumed, failed or given a zero size, isReadyToRender() is false and the call returns at
     * once. Otherwise it waits until a frame at the new size has been swapped.
     */
    public void setSize(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            frameDirty = true;
            sizeReady = false;
            lock.notifyAll();

            while (!exited && !paused && !sizeReady && isReadyToRender()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * notifyAll wakes a waiting thread, so switching to continuous resumes frames without another
     * setSize.
     */
    public void setContinuousRender(boolean continuous) {
        synchronized (lock) {
            continuousRender = continuous;
            lock.notifyAll();
        }
    }

    boolean isReadyToRender() {
        // Called from setSize with the lock held; it adds the started state to the conditions
        // canRender() checks.
        return eglInitialized && renderStarted && canRender();
    }

    /**
     * Keeps the EGL context: only the surface is destroyed, and the call waits until the thread
     * confirms through glReleased.
     */
    public void onPause() {
        synchronized (lock) {
            resumed = false;
            lock.notifyAll();

            while (!glReleased && !exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Unlike onPause, a pause confirmed while a surface is live also destroys the EGL context.
     */
    public void requestPause() {
        synchronized (lock) {
            pauseRequested = true;
            lock.notifyAll();

            while (!exited && !paused) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Marks a frame dirty so a non-continuous view redraws, and returns once the thread has
     * cleared paused.
     */
    public void requestResume() {
        synchronized (lock) {
            pauseRequested = false;
            frameDirty = true;
            sizeReady = false;
            lock.notifyAll();

            while (!exited && paused && !sizeReady) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Returns without waiting; the thread sees the flag on its next locked pass, so a frame
     * already in progress finishes first.
     */
    public void requestExit() {
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // An interrupt during lock.wait() ends the thread quietly; renderLoop's finally still
        // releases EGL and this finally still sets exited.
        setName("GLThread " + getId());
        try {
            renderLoop();
        } catch (InterruptedException e) {
            return;
        } finally {
            // Set on every exit path, including exceptions thrown by renderLoop(), and wakes the
            // callers that wait for it.
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }
}
