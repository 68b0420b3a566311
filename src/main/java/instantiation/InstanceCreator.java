package instantiation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

import org.objenesis.instantiator.ObjectInstantiator;

/**
 * Base for instantiators that use the private {@code newObject} method of {@link ObjectInputStream}.
 */
public abstract class InstanceCreator<T> implements ObjectInstantiator<T> {
	/**
	 * These are shared by all subclasses and set up on first construction. Later instances reuse
	 * the same method and stream.
	 */
	static Method newObjectMethod;
	static ObjectInputStream objectInputStream;

	protected final Class<T> type;

	public InstanceCreator(Class<T> type) {
		this.type = type;
		prepareNewObject();
	}

	/**
	 * Looks up the private newObject(Class, Class) of ObjectInputStream and makes it callable. Any
	 * failure is rethrown as ObjenesisException. Synchronized, so a second thread waits until the
	 * method and the stream are both ready.
	 */
	private static synchronized void prepareNewObject() {
		if (newObjectMethod == null) {
			try {
				newObjectMethod = ObjectInputStream.class.getDeclaredMethod("newObject", Class.class,
						Class.class);
				newObjectMethod.setAccessible(true);
				objectInputStream = new DummyObjectInputStream();
			} catch (RuntimeException e) {
				throw new ObjenesisException(e);
			} catch (NoSuchMethodException e) {
				throw new ObjenesisException(e);
			} catch (IOException e) {
				throw new ObjenesisException(e);
			}
		}
	}

	// Empty stream that serves only as the receiver of newObject
	private static class DummyObjectInputStream extends ObjectInputStream {
		public DummyObjectInputStream() throws IOException {
		}
	}
}
