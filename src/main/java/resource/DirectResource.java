package resource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A pass through {@link Resource} wrapper to directly expose an object without any actual resource
 * pooling.
 *
 * @param <T> The type of the wrapped object.
 */
public class DirectResource<T> implements Resource<T> {
  protected final T value;

  public DirectResource(T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }

  @Override
  public final int getSize() {
    // Fixed at 1 whatever the value holds, since nothing is pooled.
    return 1;
  }

  @Override
  public Class<T> getResourceClass() {
    // This is the runtime class of the value, which may be a subclass of T.
    return (Class<T>) value.getClass();
  }

  @Override
  public final T get() {
    return value;
  }
}
