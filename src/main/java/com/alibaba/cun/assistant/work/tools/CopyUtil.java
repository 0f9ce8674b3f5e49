/*
 * Copies field values from one object into a new instance of another class by reflection, matching
 * fields by equal name and identical type across each class and its superclasses. objToObj creates
 * the target through its no-argument constructor and gathers candidates through getAllFields,
 * which flattens getAllFieldsList.
 */
package com.alibaba.cun.assistant.work.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class CopyUtil {

    /**
     * Values are assigned by reference, so referenced objects are shared, not cloned. Only the
     * first matching target field gets a value, and int and Integer do not match. Source fields
     * are not filtered, so a same-named superclass source field, read later, overwrites the
     * earlier value.
     */
    public static Object objToObj(Object oldObj, Class<?> newClass) throws InstantiationException, IllegalAccessException {
        Class<?> oldClass = oldObj.getClass();
        Object newObj = newClass.newInstance();

        Field[] oldFields = getAllFields(oldClass);
        Field[] newFields = getAllFields(newClass);

        for (Field oField : oldFields) {
            //保证访问权限
            oField.setAccessible(true);
            for (Field nField : newFields) {
                //跳过名称含shadow$_的字段
                if (!nField.getName().contains("shadow$_")) {
                    if (nField.getName().equals(oField.getName()) && nField.getType() == oField.getType()) {
                        int modifiers = nField.getModifiers();
                        //只复制非静态、非final属性
                        if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                            //保证访问权限
                            nField.setAccessible(true);

                            nField.set(newObj, oField.get(oldObj));
                            break;
                        }
                    }
                }
            }
        }
        return newObj;
    }

    public static Field[] getAllFields(Class<?> clazz) {
        List<Field> fieldList = getAllFieldsList(clazz);
        return fieldList.toArray(new Field[fieldList.size()]);
    }

    /**
     * Walks from cls up through Object, adding subclass fields before superclass fields; every
     * visibility and static fields are included.
     */
    public static List<Field> getAllFieldsList(Class<?> cls) {
        final List<Field> allFields = new ArrayList<>();
        Class<?> currentClass = cls;
        while (currentClass != null) {
            final Field[] declaredFields = currentClass.getDeclaredFields();
            for (Field field : declaredFields) {
                allFields.add(field);
            }
            currentClass = currentClass.getSuperclass();
        }
        return allFields;
    }

}
