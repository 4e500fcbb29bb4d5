// Stand-in for android-all's GL binding (there is no GPU here): an empty GL, which is what
// EGLContextImpl makes. Placed ahead of android-all on the class path, it loads without native code.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
