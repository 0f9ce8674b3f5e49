/*
 * Creates objects, calls methods and reads or writes fields through Java reflection, resolving
 * classes with either Class.forName or a supplied ClassLoader. Method and field access starts at a
 * given class and walks up its superclasses until it finds a declaration of any visibility, makes
 * that declaration accessible and then uses it, so private members of parent classes can be
 * reached. Each throwing entry point has a "try" or "Quietly" counterpart that prints the stack
 * trace and returns null instead of propagating.
 */
package com.tmall.ighw.common.utility;

import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * Resolves only a public constructor whose parameter types match paramTypes exactly.
     * Exceptions pass through unchanged, so an exception thrown inside the constructor reaches the
     * caller wrapped in InvocationTargetException, unlike the unwrapping done in
     * invokeDeclaredMethod.
     */
    public static <T> T newInstance(@NonNull Class<T> clazz, Class[] paramTypes, Object[] args) throws Throwable {
        Constructor<T> constructor = clazz.getConstructor(paramTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    public static <T> T newInstanceByName(@NonNull String className, Class[] paramTypes, Object[] args) throws Throwable {
        return newInstanceWithLoader(className, null, paramTypes, args);
    }

    public static <T> T newInstanceWithLoader(@NonNull String className, ClassLoader classLoader, Class[] paramTypes, Object[] args) throws Throwable {
        // A null loader falls back to Class.forName, which resolves the name through the loader
        // that defined this utility class.
        if (classLoader == null) {
            return newInstance((Class<T>) Class.forName(className), paramTypes, args);
        } else {
            return newInstance((Class<T>) classLoader.loadClass(className), paramTypes, args);
        }
    }

    public static <T> T tryNewInstance(@NonNull Class<T> clazz, Class[] paramTypes, Object[] args) {
        try {
            return newInstance(clazz, paramTypes, args);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static <T> T tryNewInstanceByName(@NonNull String className, Class[] paramTypes, Object[] args) {
        return tryNewInstanceWithLoader(className, null, paramTypes, args);
    }

    /**
     * Only class-loading failure is caught here, because tryNewInstance already turns construction
     * failures into null. Either way, any failure ends as null with a printed stack trace.
     */
    public static <T> T tryNewInstanceWithLoader(@NonNull String className, ClassLoader classLoader, Class[] paramTypes, Object[] args) {
        try {
            if (classLoader == null) {
                return tryNewInstance((Class<T>) Class.forName(className), paramTypes, args);
            } else {
                return tryNewInstance((Class<T>) classLoader.loadClass(className), paramTypes, args);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T callStaticByName(@NonNull String className, @NonNull String methodName, Class[] paramTypes, Object[] args) throws Throwable {
        return (T) callStaticWithLoader(className, null, methodName, paramTypes, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T callStaticWithLoader(@NonNull String className, ClassLoader classLoader, @NonNull String methodName, Class[] paramTypes, Object[] args) throws Throwable {
        if (classLoader == null) {
            return (T) invokeDeclaredMethod(null, Class.forName(className), methodName, paramTypes, args);
        } else {
            return (T) invokeDeclaredMethod(null, classLoader.loadClass(className), methodName, paramTypes, args);
        }
    }

    public static <T> T tryCallStaticByName(@NonNull String className, @NonNull String methodName, Class[] paramTypes, Object[] args) {
        return tryCallStaticWithLoader(className, null, methodName, paramTypes, args);
    }

    public static <T> T tryCallStaticWithLoader(@NonNull String className, ClassLoader classLoader, @NonNull String methodName, Class[] paramTypes, Object[] args) {
        try {
            return callStaticWithLoader(className, classLoader, methodName, paramTypes, args);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static <T> T invokeMethodQuietly(@NonNull Object target, @NonNull String methodName, Class[] paramTypes, Object[] args) {
        try {
            return invokeMethod(target, methodName, paramTypes, args);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * A null target yields null rather than an exception. The search starts at the runtime class,
     * so a subclass declaration that overrides a parent method is the one invoked.
     */
    public static <T> T invokeMethod(@NonNull Object target, @NonNull String methodName, Class[] paramTypes, Object[] args) throws Throwable {
        if (target == null) {
            return null;
        }
        return invokeDeclaredMethod(target, target.getClass(), methodName, paramTypes, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeDeclaredMethod(Object target, Class clazz, String methodName, Class[] paramTypes, Object[] args) throws Throwable {
        Method method;
        try {
            // getDeclaredMethod needs exact parameter types, so a method taking Object is not
            // found when paramTypes holds String. Example: for B extends A, with a private m()
            // declared only in A, the lookup on B fails, the recursion tries A, finds m there and
            // invokes it on target. At a class with no superclass, such as Object, that class's
            // NoSuchMethodException is thrown.
            method = clazz.getDeclaredMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null) {
                return invokeDeclaredMethod(target, clazz.getSuperclass(), methodName, paramTypes, args);
            } else {
                throw e;
            }
        }
        method.setAccessible(true);
        try {
            return (T) method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the invoked method's own exception rather than
            // InvocationTargetException.
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getField(@NonNull Object target, String fieldName) throws Throwable {
        // The search starts at the target's runtime class, and a null target throws
        // NullPointerException here.
        return getDeclaredFieldValue(target, target.getClass(), fieldName);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getDeclaredFieldValue(Object target, Class clazz, String fieldName) throws Throwable {
        Field field;
        try {
            // Uses the same upward search as invokeDeclaredMethod. Pass a null target to read a
            // static field.
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null) {
                return getDeclaredFieldValue(target, clazz.getSuperclass(), fieldName);
            } else {
                throw e;
            }
        }
        field.setAccessible(true);
        return (T) field.get(target);
    }

    public static void setField(@NonNull Object target, String fieldName, Object value) throws Throwable {
        setDeclaredFieldValue(target, target.getClass(), fieldName, value);
    }

    /**
     * Only NoSuchFieldException triggers the climb to the superclass. Access or type errors raised
     * by set propagate immediately.
     */
    public static void setDeclaredFieldValue(Object target, Class clazz, String fieldName, Object value) throws Throwable {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null) {
                setDeclaredFieldValue(target, clazz.getSuperclass(), fieldName, value);
            } else {
                throw e;
            }
        }
    }

}
