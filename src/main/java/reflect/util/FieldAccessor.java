package reflect.util;

import java.lang.reflect.Field;

/**
 * Reads an object's fields by reflection, whatever their visibility: each step wraps the value it reaches, a missing
 * field or a null value wraps null.
 */
public class FieldAccessor {
    public final Object target;

    public FieldAccessor(Object target) {
        this.target = target;
    }

    public static FieldAccessor wrap(Object target) {
        return new FieldAccessor(target);
    }

    /** The value of the field of that name, declared in the target's class or one of its superclasses. */
    public FieldAccessor getField(String name) {
        for (Class<?> type = target == null ? null : target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return new FieldAccessor(field.get(target));
            } catch (NoSuchFieldException | IllegalAccessException | RuntimeException ignored) {
            }
        }
        return new FieldAccessor(null);
    }

    /** The target as that type, or null when it isn't one. */
    public Object castTo(Class<?> type) {
        return type.isInstance(target) ? target : null;
    }

    /** The target if it is of that type, else the first of its fields' values that is; null when none is. */
    public FieldAccessor asType(Class<?> type) {
        if (type.isInstance(target)) return this;
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    if (type.isInstance(value)) return new FieldAccessor(value);
                } catch (IllegalAccessException | RuntimeException ignored) {
                }
            }
        }
        return null;
    }
}
