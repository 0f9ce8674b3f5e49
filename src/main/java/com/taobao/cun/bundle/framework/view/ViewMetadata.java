package com.taobao.cun.bundle.framework.view;

/**
 * One [view] entry of a bundle's ini: the view's uri, the View class that builds it, and its scope.
 */
public class ViewMetadata {
    private final String uri;
    private final String target;
    private final String scope;

    public ViewMetadata(String uri, String target, String scope) {
        this.uri = uri;
        this.target = target;
        this.scope = scope;
    }

    public String getUri() {
        return uri;
    }

    public String getTarget() {
        return target;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return "ViewMetadata{uri=" + uri + ", target=" + target + ", scope=" + scope + "}";
    }
}
