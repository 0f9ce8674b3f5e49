/* Stand-in for the Dinamic template library's build errors of one module (see DTemplateManager). No renderer records any here. */
package com.taobao.android.dinamic.view;

import java.util.HashMap;
import java.util.Map;

public class DinamicError {
    public final String module;
    private final Map<String, String> errorMap = new HashMap<>();

    public DinamicError(String module) {
        this.module = module;
    }

    public boolean isEmpty() {
        return errorMap.isEmpty();
    }
}
