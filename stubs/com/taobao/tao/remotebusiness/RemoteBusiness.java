/* Stand-in for the gateway business layer's older entry; it works as MtopBusiness does. */
package com.taobao.tao.remotebusiness;

import android.content.Context;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    /** Sets up the default instance with the app context and ttid. */
    public static void init(Context context, String ttid) {
        Mtop.instance(null, context, ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public static RemoteBusiness build(IMTOPDataObject inputDo) {
        return build(inputDo, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject inputDo, String ttid) {
        return build(MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(context), request, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject inputDo, String ttid) {
        return build(context, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }
}
