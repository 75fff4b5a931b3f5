// Test-classpath stand-in for android-all's EGLContext, whose EGL runs JNI in its static
// initialiser, which fails under Robolectric. Its EGL10 reports one matching config in
// eglChooseConfig and answers everything else with false, 0 or null. On a device the real one serves.
package javax.microedition.khronos.egl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
		new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			if (method.getName().equals("eglChooseConfig")) {
				((int[]) args[4])[0] = 1;
				return true;
			}
			Class<?> type = method.getReturnType();
			return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
		});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
