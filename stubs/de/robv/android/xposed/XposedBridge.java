// Stand-in for the Xposed framework's XposedBridge. The real framework rewrites hooked methods in
// the runtime; this one records the callbacks, and dispatch plays a call of a hooked member as the
// runtime would: before callbacks, the original call unless one of them gave a result or a
// throwable, then the after callbacks.
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Xposed, hooking returns no Unhook handles, so nothing can be unhooked, and hookMethod is
 * private here.
 */
public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    private XposedBridge() {
    }

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void log(Throwable t) {
        Log.e("Xposed", Log.getStackTraceString(t));
    }

    public static void hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
        for (Method method : hookClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                hookMethod(method, callback);
            }
        }
    }

    public static void hookAllConstructors(Class<?> hookClass, XC_MethodHook callback) {
        for (Constructor<?> constructor : hookClass.getDeclaredConstructors()) {
            hookMethod(constructor, callback);
        }
    }

    /**
     * Adds a callback again if it is already listed, where Xposed's sorted set keeps one copy;
     * abstract methods are hooked here rather than refused.
     */
    private static synchronized void hookMethod(Member member, XC_MethodHook callback) {
        List<XC_MethodHook> callbacks = hooks.computeIfAbsent(member, m -> new ArrayList<>());
        callbacks.add(callback);
        callbacks.sort(Comparator.comparingInt((XC_MethodHook c) -> c.priority).reversed());
    }

    private static synchronized List<XC_MethodHook> getCallbacks(Member member) {
        List<XC_MethodHook> callbacks = hooks.get(member);
        return callbacks == null ? new ArrayList<>() : new ArrayList<>(callbacks);
    }

    /**
     * Calls a member as the hooked runtime would. For a constructor, thisObject is null before and
     * the new instance after the original call. Returns the result (for a constructor the new
     * instance), or throws the throwable.
     */
    public static Object dispatch(Member member, Object thisObject, Object... args) throws Throwable {
        // Only this stub has dispatch; in Xposed the hooked runtime runs these steps whenever the
        // member is called.
        List<XC_MethodHook> callbacks = getCallbacks(member);
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = member;
        param.thisObject = thisObject;
        param.args = args;

        int before = 0;
        for (; before < callbacks.size(); before++) {
            try {
                callbacks.get(before).beforeHookedMethod(param);
            } catch (Throwable t) {
                log(t);
                param.result = null;
                param.throwable = null;
                param.returnEarly = false;
                continue;
            }
            if (param.returnEarly) {
                before++;
                break;
            }
        }

        if (!param.returnEarly) {
            try {
                if (member instanceof Constructor) {
                    Constructor<?> constructor = (Constructor<?>) member;
                    constructor.setAccessible(true);
                    param.thisObject = constructor.newInstance(param.args);
                } else {
                    Method method = (Method) member;
                    method.setAccessible(true);
                    param.setResult(method.invoke(param.thisObject, param.args));
                }
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }

        // After callbacks run in reverse order, and only for those whose before part ran.
        for (int i = before - 1; i >= 0; i--) {
            Object lastResult = param.getResult();
            Throwable lastThrowable = param.getThrowable();
            try {
                callbacks.get(i).afterHookedMethod(param);
            } catch (Throwable t) {
                log(t);
                if (lastThrowable == null) {
                    param.setResult(lastResult);
                } else {
                    param.setThrowable(lastThrowable);
                }
            }
        }

        if (param.getThrowable() != null) {
            throw param.getThrowable();
        }
        return member instanceof Constructor ? param.thisObject : param.getResult();
    }
}
