// Stand-in for the Xposed framework's XposedHelpers: the reflection helpers that the module calls,
// and extra fields kept beside any object (weakly keyed, so they go with it).
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public final class XposedHelpers {
    private static final Map<Object, Map<String, Object>> additionalFields = new WeakHashMap<>();

    private XposedHelpers() {
    }

    /** A null class loader means the one that holds the framework. */
    public static Class<?> findClass(String className, ClassLoader classLoader) {
        try {
            // Xposed turns a null loader into the boot class loader; this stub uses the loader of
            // XposedHelpers instead.
            return Class.forName(className, false,
                    classLoader != null ? classLoader : XposedHelpers.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ClassNotFoundError(e);
        }
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        return invoke(findMethod(obj.getClass(), methodName, types -> accepts(types, args)), obj, args);
    }

    public static Object callMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object... args) {
        return invoke(findMethod(obj.getClass(), methodName, types -> accepts(types, parameterTypes)), obj, args);
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName, Object... args) {
        return invoke(findMethod(clazz, methodName, types -> accepts(types, args)), null, args);
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object... args) {
        return invoke(findMethod(clazz, methodName, types -> accepts(types, parameterTypes)), null, args);
    }

    public static Object getObjectField(Object obj, String fieldName) {
        try {
            return findField(obj.getClass(), fieldName).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void setObjectField(Object obj, String fieldName, Object value) {
        setField(obj, fieldName, value);
    }

    public static void setIntField(Object obj, String fieldName, int value) {
        setField(obj, fieldName, value);
    }

    public static void setBooleanField(Object obj, String fieldName, boolean value) {
        setField(obj, fieldName, value);
    }

    public static void setFloatField(Object obj, String fieldName, float value) {
        setField(obj, fieldName, value);
    }

    private static void setField(Object obj, String fieldName, Object value) {
        try {
            findField(obj.getClass(), fieldName).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static Object getAdditionalInstanceField(Object obj, String key) {
        synchronized (additionalFields) {
            Map<String, Object> fields = additionalFields.get(obj);
            return fields == null ? null : fields.get(key);
        }
    }

    public static Object setAdditionalInstanceField(Object obj, String key, Object value) {
        synchronized (additionalFields) {
            // Xposed throws NullPointerException for a null object or key, while this stub stores
            // them.
            return additionalFields.computeIfAbsent(obj, o -> new HashMap<>()).put(key, value);
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldError(clazz.getName() + "#" + fieldName);
    }

    /** The first method of that name, in the class or a superclass, whose parameter types fit. */
    private static Method findMethod(Class<?> clazz, String methodName, Predicate<Class<?>[]> fits) {
        // Takes the first fit in declaration order, walking up superclasses, where Xposed picks
        // the most specific fitting overload and caches it.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && fits.test(method.getParameterTypes())) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter here, primitive ones too, which Xposed's matching
            // refuses.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean accepts(Class<?>[] types, Class<?>[] wanted) {
        if (types.length != wanted.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Demands the same type after boxing, where Xposed also accepts a parameter that the
            // wanted type can be assigned to.
            if (box(types[i]) != box(wanted[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static Object invoke(Method method, Object obj, Object[] args) {
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        } catch (InvocationTargetException e) {
            throw new InvocationTargetError(e.getCause());
        }
    }

    public static final class ClassNotFoundError extends Error {
        public ClassNotFoundError(Throwable cause) {
            super(cause);
        }
    }

    public static final class InvocationTargetError extends Error {
        public InvocationTargetError(Throwable cause) {
            super(cause);
        }
    }
}
