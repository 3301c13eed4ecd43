/*
 * Wraps one object and walks into its fields by name, each step wrapping the field's value, so
 * calls chain from reflect through field to get.
 */
package cn.calsato.utils;

import java.lang.reflect.Field;

/**
 * Reads fields that a class keeps private, for example DialogPlus's dismissing flag:
 * ReflectUtils.reflect(dialog).field("isDismissing").get().
 */
public class ReflectUtils {

    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object);
    }

    /**
     * Wraps the value of the named field. The field is looked up in the object's class and then in
     * its superclasses; a missing field throws IllegalArgumentException.
     */
    public ReflectUtils field(String name) {
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                // setAccessible lets the read reach private fields; without it field.get throws
                // IllegalAccessException.
                field.setAccessible(true);
                // A null field value is wrapped too, but a further field() on it throws
                // NullPointerException at object.getClass().
                return new ReflectUtils(field.get(object));
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }

    /**
     * The wrapped value, cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong target type fails at the caller's assignment with
        // ClassCastException, not here.
        return (T) object;
    }
}
