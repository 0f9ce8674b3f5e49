/*
 * Defers looking up an injected object until first use, by name when built with a name and by
 * class otherwise.
 */
package com.taobao.tao.purchase.inject;

public class Lazy<T> {

    private String name;
    private T instance;
    private Class clazz;

    public Lazy(String name) {
        this.name = name;
    }

    public Lazy(Class clazz) {
        this.clazz = clazz;
    }

    public boolean got = false;

    public T get() {

        if(!got){

            if (name != null) {
                instance = (T) InjectEngine.getInjectObjectByName(name);
            } else {
                instance = (T) InjectEngine.getInjectObjectByClass(clazz);
            }

            // Only a non-null result is cached, so a failed lookup is retried on the next get.
            if (instance != null) {
                got = true;
            }
        }

        return instance;
    }
}
