/* Stand-in for the file uploader SDK's dependencies: the context and the environment. */
package com.uploader.portal;

import android.content.Context;

public class UploaderDependencyImpl {
    private final Context context;
    private final UploaderEnvironmentImpl2 environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this.context = context;
        this.environment = environment;
    }

    public UploaderEnvironmentImpl2 getEnvironment() {
        return environment;
    }
}
