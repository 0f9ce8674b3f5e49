/*
 * Lets Phenix ask the app's response-code processor for a replacement URL after a load fails. A
 * null result means there is no retry URL.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.media.processor.AbsResponseCodeProcessor;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;

public class CunRetryHandler implements IRetryHandlerOnFailure {
    @Override
    public String getRetryUrl(final PhenixCreator phenixCreator, final Throwable cause) {
        // When no processor is configured, no retry URL is offered.
        AbsResponseCodeProcessor processor = MediaGlobalManager.getInstance().getResponseCodeProcessor();

        if (processor != null){
            // The failed URL is parsed again to recover the file id and id type that the processor
            // needs.
            IPhotoIdBean photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(phenixCreator.url());
            String fileId = photoIdBean.getFileId();
            FileIdType filedIdType = photoIdBean.getFileIdType();

            return processor.syncRetry(phenixCreator.url(), filedIdType, fileId, cause);
        }
        return null;
    }
}
