// Test-classpath stand-in for android-all's GLImpl, whose static initialiser runs JNI, which fails
// under Robolectric; EGL10's constants build one through EGLContextImpl. On a device the real one
// serves.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Lacks every GL10 and GL11 method the real GLImpl implements.
 */
public class GLImpl implements GL {
}
