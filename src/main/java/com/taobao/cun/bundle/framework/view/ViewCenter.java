/*
 * Registry of view metadata by uri that builds views by reflection. getView resolves the
 * metadata's target class name through the bundle class loader and calls that class's constructor
 * taking a Context. If a spec is given, it then feeds each spec pair to the view method annotated
 * with a matching BundleViewField name. Reflection failures are printed rather than thrown, giving
 * null or a partly configured view. The lazily created singleton is reached through INSTANCE().
 */
package com.taobao.cun.bundle.framework.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import com.taobao.cun.bundle.annotations.BundleViewField;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.BundleClassLoaderManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewCenter {

    private ViewCenter() {}

    //key 为uri
    //线程安全  所有View  属性
    private final Map<String,ViewMetadata> views = new ConcurrentHashMap<>();

    public static final String TAG="ViewCenter";
    public void putViewData(ViewMetadata view) {
        // A later registration for the same uri replaces the earlier one; the overwrite is only
        // logged.
        if(views.put(view.getUri(), view)!=null) {
            BundleRuntime.log(TAG,"View重复注册 " + view.toString());
        }
    }

    @Nullable
    public View getView(Context context, String viewUri, ViewSpec viewSpec) {
        ViewMetadata view = views.get(viewUri);
        if(view == null) {
            return null;
        }

        //把包名转化成class 类型
        Class<?> viewType = BundleClassLoaderManager.findClass(views.get(viewUri).getTarget(), null);

        if (viewType == null) {
            return null;
        }

        View resultView = null;
        try {
            // The class must declare a constructor taking exactly one Context; otherwise the
            // exception is printed and null is returned.
            Constructor<?> constructor = viewType.getDeclaredConstructor(Context.class);
            resultView = (View) constructor.newInstance(context);
        } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException | ClassCastException exception) {
            exception.printStackTrace();
        }

        if (viewSpec != null && resultView != null) {
            try {
                applySpec(resultView, viewSpec);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
                exception.printStackTrace();
            }
        }

        return resultView;
    }

    private void applySpec(View resultView, ViewSpec viewSpec) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Map<String, Method> refelectedMethods = collectSpecMethod(resultView.getClass());
        if (refelectedMethods.size() == 0) { //view 无法处理
            return;
        }

        for (Pair<String, Object> fieldPair : viewSpec.getSpecHub()) {
            String key = fieldPair.first;
            Object data = fieldPair.second;
            // A key with no annotated method ends the loop with an exception. Pairs before it stay
            // applied and pairs after it are skipped; for example, a spec [title, size, x] with no
            // x method applies only title and size.
            Method fieldMethod = refelectedMethods.get(key); //找到对应的方法
            if (fieldMethod == null) {
                throw new NoSuchMethodException("method named: " + key + "can not be found");
            }

            // Each value is passed as the boxed object stored in the spec, so the method's single
            // parameter must accept it after reflection's unboxing.
            fieldMethod.invoke(resultView, data); //控件都inject数据
        }
    }

    private Map<String, Method> collectSpecMethod(Class<? extends View> viewType) {
        Map<String, Method> result = new HashMap<>();
        // getDeclaredMethods sees only methods declared on that exact class, not inherited ones.
        // Two methods with the same annotation name leave just one of them in the map.
        for (Method method : viewType.getDeclaredMethods()) {
            BundleViewField ann = method.getDeclaredAnnotation(BundleViewField.class);
            if(ann != null) {
                result.put(ann.name(), method);
            }
        }
        return result;
    }

    public void updateView(View view, ViewSpec spec) {
        try {
            applySpec(view, spec);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            exception.printStackTrace();
        }
    }

    public static ViewCenter INSTANCE(){
        return Holder.INSTANCE;
    }



    public void remove(String viewId) {
        views.remove(viewId);
    }


    static class Holder {
        private static final ViewCenter INSTANCE = new ViewCenter();

        private Holder() {}
    }
}
