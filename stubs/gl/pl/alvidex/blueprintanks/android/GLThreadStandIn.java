// Test-classpath stand-in for the device's GL thread, which Robolectric never runs, having no GPU.
// It hands libGDX's own AndroidGraphics a GL that accepts every call (shaders compile, programs
// link, glCreate and glGen hand out fresh ids, glGetString names OpenGL ES 2.0, the rest answers
// 0, false or null) and makes the calls that thread would: surface created, surface changed
// (where libGDX runs the game's create()), then one onDrawFrame a frame (input events, then
// render()).
package pl.alvidex.blueprintanks.android;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLThreadStandIn {
	private final AndroidGraphics graphics;
	private final GL10 gl;
	private int lastId;

	public GLThreadStandIn(AndroidApplication app) {
		graphics = (AndroidGraphics) app.getGraphics();
		gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL20.class, GL10.class}, this::answer);
		graphics.setGL20((GL20) gl);
		// Passes a null EGLConfig, where GLSurfaceView hands its renderer the config it chose.
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, graphics.getWidth(), graphics.getHeight());
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) graphics.onDrawFrame(gl);
	}

	private Object answer(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		// Every name, even GL_EXTENSIONS, gets this one string, while a real driver answers each
		// name on its own.
		if (name.equals("glGetString")) return "OpenGL ES 2.0";
		if ((name.startsWith("glCreate") || name.startsWith("glGen")) && type == int.class) return ++lastId;
		if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
			&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
			((IntBuffer) args[2]).put(0, 1);
		}
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
