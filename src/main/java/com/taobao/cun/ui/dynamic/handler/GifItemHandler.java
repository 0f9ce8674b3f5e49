/*
 * Shows a GIF component by downloading the image file and then playing it in a GifView. decorate
 * first cancels any GifIniter still attached to a reused view. It then hides the view for a blank
 * image URL or starts a new GifIniter. Each GifIniter stores itself as the view's tag and wires
 * the click to post a DynamicComponentMessage with trace data. It then starts a download whose
 * success or failure callback posts back to the view, which either shows the file or hides the
 * view.
 */
package com.taobao.cun.ui.dynamic.handler;

import android.content.Context;
import android.view.View;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.download.DownloadCallback;
import com.taobao.cun.bundle.foundation.network.download.DownloadOption;
import com.taobao.cun.bundle.foundation.network.download.DownloadTicket;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicUtil;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.util.StringUtil;
import com.taobao.uikit.component.GifView;

import java.io.File;

public class GifItemHandler implements ComponentEngine.IDynamicItemHandler<GifView> {

	@Override public Class<GifView> getViewType() {
		return GifView.class;
	}

	@Override public void decorate(GifView view, DynamicItemData data, String scene, int traceId, String traceLabel) {

		// A reused view may still carry a loader from earlier data; cancelling it stops a late
		// download from overwriting the new content.
		GifIniter tag = (GifIniter) view.getTag();
		if (tag != null) {
			tag.cancel();
			view.setTag(null);
		}

		String imageUrl = data.content.getString("image");
		if (StringUtil.isBlank(imageUrl)) {
			view.setVisibility(View.GONE);
		}else {
			new GifIniter(view, imageUrl, data.content.getString("targetUrl"), scene, traceId, traceLabel).init();
		}
	}

	static class GifIniter implements View.OnClickListener, DownloadCallback.DownloadFailCallback, DownloadCallback.DownloadSuccessCallback, Runnable {
		private GifView view;
		private String imageUrl;
		private String scene;
		private int traceId;
		private String traceLabel;
		private String targetUrl;
		private DownloadTicket gifTicket;

		public GifIniter(GifView view, String imageUrl, String targetUrl, String scene, int traceId, String traceLabel){
			this.view = view;
			this.imageUrl = imageUrl;
			this.targetUrl = targetUrl;
			this.scene = scene;
			this.traceId = traceId;
			this.traceLabel = traceLabel;
			view.setTag(this);
			if (StringUtil.isNotBlank(targetUrl)) {
				view.setOnClickListener(this);
			}else {
				view.setOnClickListener(null);
			}
		}

		private void init() {
			DownloadOption downloadOption = new DownloadOption();
			// Up to three retries, 3000 ms apart, at high priority; this object receives both the
			// success and failure callbacks.
			downloadOption.retryTimes = 3;
			downloadOption.retryInterval = 3000;
			downloadOption.highPriority = true;
			downloadOption.callback = this;
			gifTicket = BundlePlatform.getService(ApiService.class).downloadFile(imageUrl, downloadOption);
		}

		private void setGifView(File f) {
			// A null or missing file hides the view instead of playing it.
			if (f == null || !f.exists()) {
				view.setVisibility(View.GONE);
			}else {
				view.setVisibility(View.VISIBLE);
				view.setGifFilePath(f.getAbsolutePath());
				view.autoPlay();
			}
		}

		@Override
		public void onFail(String s, int i) {
			DownloadTicket ticket = gifTicket;
			// Callbacks for other downloads are ignored by comparing ticket ids; the work is
			// posted so the view is updated on its UI thread.
			if (ticket !=null && ticket.getId().equals(s)) {
				view.post(this);
			}
		}

		@Override
		public void onSuccess(String s) {
			DownloadTicket ticket = gifTicket;
			if (ticket !=null && ticket.getId().equals(s)) {
				view.post(this);
			}
		}
		
		private boolean isCancel;
		private void cancel(){
			isCancel = true;
			if (gifTicket != null) {
				gifTicket.cancel();
				gifTicket = null;
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof GifIniter) {
				BundlePlatform.postMessage(DynamicUtil.wrapTraceId(new DynamicComponentMessage(scene, targetUrl), traceId, traceLabel));
			}
		}

		@Override public void run() {
			// Skips the update if cancel ran after the callback was posted; the ticket is cleared
			// either way, so a second run does nothing.
			if (gifTicket != null && !isCancel) {
				setGifView(gifTicket.getResult());
			}
			gifTicket = null;
		}

	}

	@Override public GifView createView(Context context) {
		return new GifView(context);
	}

	@Override
	public String getType() {
		return "gif";
	}
}
