/*
 * Immutable pairing of a field name with annotation instances stored under their annotation type.
 * The Builder collects annotations and build freezes a copy, while create gives a descriptor with
 * none. Equality and hash code use both the name and the property map.
 */
package app.data;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a field by its name and optional annotation properties, keyed by annotation type.
 */
public final class FieldDescriptor {

private final String name;
  private final Map<Class<?>, Object> properties;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof FieldDescriptor)) {
      return false;
    }

    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  public static Builder builder(String name) {
    return new Builder(name);
  }

  public static FieldDescriptor create(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the annotation registered under that type, or null when none was added. The cast is
   * unchecked but holds, because putProperty keys each value by its own annotationType.
   */
  public <T extends Annotation> T getProperty(Class<T> annotationClass) {
    return (T) properties.get(annotationClass);
  }

  @Override
  public String toString() {
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + '}';
  }

  /** Builder implementation for FieldDescriptor objects. */
  public static final class Builder {

    private Map<Class<?>, Object> properties = null;
    private final String name;

    Builder(String name) {
      this.name = name;
    }

    /**
     * Copies into an unmodifiable map, so later putProperty calls on the same builder leave
     * already built descriptors unchanged.
     */
    public FieldDescriptor build() {
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.emptyMap()
              : Collections.unmodifiableMap(new HashMap<>(properties)));
    }

    public <T extends Annotation> Builder putProperty(T value) {
      // The map is created lazily; a builder with no properties builds with the empty map.
      if (properties == null) {
        properties = new HashMap<>();
      }

      // Keeps one entry per annotation type: a second annotation of the same type replaces the
      // first.
      properties.put(value.annotationType(), value);
      return this;
    }
  }
}
