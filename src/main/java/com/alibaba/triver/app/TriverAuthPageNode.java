/*
 * A PageNode subclass that passes each constructor and init call to PageNode unchanged. Its only
 * change is in generatePageId.
 */
package com.alibaba.triver.app;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;

public class TriverAuthPageNode extends PageNode {

    public TriverAuthPageNode(App app, String startUrl, Bundle originalStartParams, Bundle sceneParams) {
        super(app, startUrl, originalStartParams, sceneParams);
    }

    @Override
    public void init(String startUrl, Bundle originalStartParams, Bundle sceneParams) {
        super.init(startUrl, originalStartParams, sceneParams);
    }

    public TriverAuthPageNode(App app, String startUrl, Bundle originalStartParams, Bundle sceneParams, boolean runImmediately) {
        super(app, startUrl, originalStartParams, sceneParams, runImmediately);
    }

    public TriverAuthPageNode(App app, String startUrl, Bundle originalStartParams, Bundle sceneParams, EmbedType embedType) {
        super(app, startUrl, originalStartParams, sceneParams, embedType);
    }

    public TriverAuthPageNode(Parcel source) {
        super(source);
    }

    @Override
    public int generatePageId() {
        // The id is 10 * 1000 * 1000 = 10,000,000. Every instance returns this same fixed value
        // instead of generating one, so all such nodes share one page id.
        return 10 * 1000 * 1000;
    }
}
