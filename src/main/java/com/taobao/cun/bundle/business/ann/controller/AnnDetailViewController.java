/*
 * Shows one announcement or activity detail as a pull-to-refresh list of typed items. A start call
 * registers the item providers once, remembers the id and asks the presenter to load; the
 * presenter answers through onLoadAnnDetailSuccess or onLoadAnnDetailFail. On success the model is
 * stored and the shared dataWrappers list, which the adapter reads by reference, is rebuilt in
 * place. While the activity is resumed, image-click messages open a gallery of every image in the
 * stored model, starting at the clicked one.
 */
package com.taobao.cun.bundle.business.ann.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.ann.model.ann.Attachment;
import com.taobao.cun.bundle.ann.model.ann.MultiTypeContentModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.message.SynchysisImageClickMessage;
import com.taobao.cun.bundle.business.ann.presenter.AnnDetailPresenter;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisUtils;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisAttachmentModel;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisImageModel;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisSeparatorModel;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisTextModel;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisTitleModel;
import com.taobao.cun.bundle.business.ann.synchysis.provider.SynchysisAttachmentItemProvider;
import com.taobao.cun.bundle.business.ann.synchysis.provider.SynchysisImageItemProvider;
import com.taobao.cun.bundle.business.ann.synchysis.provider.SynchysisSeparatorItemProvider;
import com.taobao.cun.bundle.business.ann.synchysis.provider.SynchysisTextItemProvider;
import com.taobao.cun.bundle.business.ann.synchysis.provider.SynchysisTitleItemProvider;
import com.taobao.cun.bundle.business.ann.viewinterface.IAnnDetailView;
import com.taobao.cun.bundle.common.viewinterface.IViewController;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.ui.xrecyclerview.header.ArrowRefreshHeader;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnnDetailViewController implements IAnnDetailView, IViewController, XRecyclerView.LoadingListener {

    private final Context                          context;
    private final XRecyclerView                    recyclerView;
    private final List<ComponentDataWrapper>       dataWrappers = new ArrayList<>();
    private final RecycleViewAdapter               recycleViewAdapter;
    /**
     * Null until the first successful load; the click receiver ignores messages until then.
     */
    @Nullable
    private       AnnModel                         annModel;
    private final AnnDetailPresenter               annDetailPresenter;
    private       String                           currentAnnId;
    /**
     * Guards provider registration so it happens once per controller, in whichever start method
     * runs first.
     */
    private       boolean                          init         = false;
    /**
     * Rebuilds the photo list with the same filtering as parseSynchysisModelByAnnMultiTypeModel,
     * so gallery positions match the shown images.
     */
    private final MessageReceiver<SynchysisImageClickMessage> clickReceiver
                                                               = new MessageReceiver<SynchysisImageClickMessage>() {
        @Override
        public void onMessage(SynchysisImageClickMessage message) {
            if (annModel != null && !TextUtils.isEmpty(message.key)) {
                List<String> photoIdList = new ArrayList<>();
                int i = 0;
                List<MultiTypeContentModel> multiTypeContent = annModel.getMultiTypeContent();
                if (multiTypeContent != null && multiTypeContent.size() > 0) {
                    for (int j = 0, size = multiTypeContent.size(); j < size; j++) {
                        MultiTypeContentModel model = multiTypeContent.get(j);
                        if ("IMAGE".equals(model.getType())) {
                            if (!TextUtils.isEmpty(model.getValue()) && !TextUtils.isEmpty(model.getKey())) {
                                if (message.key.equals(model.getKey())) {
                                    // Records the index the matching photo is about to take. For
                                    // TEXT, IMAGE(k1), IMAGE(k2) and a click on k2 the list
                                    // becomes [k1, k2] with i = 1. With no match i stays 0, and
                                    // with duplicate keys the last match wins.
                                    i = photoIdList.size();
                                }
                                photoIdList.add(Assist
                                    .wrapRemotePhotoIdbyFileId(model.getValue(), FileIdType.OSS, model.getKey()));
                            } else {
                                // Debug builds fail loudly on an image entry without value or key;
                                // release builds skip it, as the item builder does.
                                if (CunAppContext.isDebugMode()) {
                                    throw new IllegalArgumentException("the value or key shouldn't be empty");
                                }
                            }

                        }

                    }
                }

                // An announcement with no usable images opens no preview.
                if (photoIdList.size() > 0) {
                    BundlePlatform.getService(PhotoMediaService.class)
                        .previewGroupPhotos(context, photoIdList, i);
                }

            }
        }
    };
    private       String                           currentActivityId;
    private       String                           currentMsgType;

    public AnnDetailViewController(@NonNull Context context, @NonNull XRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Load-more is off because a detail is a single page; only pull-to-refresh reloads it.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setPullRefreshEnabled(true);
        this.recyclerView.setLoadingMoreEnabled(false);
        this.recyclerView.setRefreshHeader(new ArrowRefreshHeader(context));
        this.recyclerView.setLoadingListener(this);
        recycleViewAdapter = new RecycleViewAdapter(context, this.recyclerView);
        // The adapter keeps this exact list, so later updates must mutate dataWrappers and then
        // notify, never replace the field.
        recycleViewAdapter.setDatasetByReference(dataWrappers);
        annDetailPresenter = new AnnDetailPresenter(this);

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        // The receiver is registered here and removed in onActivityPause, so image clicks are only
        // handled while this screen is in the foreground.
        this.registerMessageReceiver();
    }

    @Override
    public void onActivityPause() {
        this.unregisterMessageReceiver();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
    }

    /**
     * Empty ids throw in debug builds and are otherwise ignored, leaving any earlier id in place.
     * The first load passes fromCache false.
     */
    public void startLoadAnnDetail(@NonNull String annid) {
        if (!init) {
            registerProvider(recycleViewAdapter);
            init = true;
        }
        if (!TextUtils.isEmpty(annid)) {
            this.currentAnnId = annid;
            loadAnnDetail(false, this.currentAnnId);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException("the parameter of currentAnnId shouldn't be null or empty!");
            }
        }
    }

    /**
     * Both the message type and the activity id must be non-empty. Because onRefresh prefers
     * currentAnnId, an activity loaded after an announcement on the same controller refreshes as
     * the announcement.
     */
    public void startLoadActivityDetail(String msgType, @NonNull String activityId) {
        if (!init) {
            registerProvider(recycleViewAdapter);
            init = true;
        }
        if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(msgType)) {
            this.currentActivityId = activityId;
            this.currentMsgType = msgType;

            loadActivityDetail(false, this.currentMsgType, this.currentActivityId);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException("the parameter of currentActivityId shouldn't be null or empty!");
            }
        }
    }

    private void loadAnnDetail(boolean fromCache, @NonNull String annid) {
        annDetailPresenter.loadAnnDetail(fromCache, annid);
    }

    private void loadActivityDetail(boolean fromCache, String msgType, @NonNull String activityId) {
        annDetailPresenter.loadActivityDetail(fromCache, msgType, activityId);
    }

    /**
     * Registers the five item types buildDataWrapper can produce; this must happen before any data
     * reaches the adapter, which the start methods ensure.
     */
    protected void registerProvider(@NonNull RecycleViewAdapter viewAdapter) {
        SynchysisUtils.registerRecyclerViewProvider(viewAdapter, SynchysisTitleItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(viewAdapter, SynchysisTextItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(viewAdapter, SynchysisImageItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(viewAdapter, SynchysisSeparatorItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(viewAdapter, SynchysisAttachmentItemProvider.class);
    }

    /**
     * 将annModel组装为List<ComponentDataWrapper>，由该List生成的数据由RecycleViewAdapter渲染，可以重写这个方法来自定义组装生成List<ComponentDataWrapper>的数据内容
     */
    @NonNull
    protected List<ComponentDataWrapper> buildDataWrapper(@NonNull AnnModel annModel) {
        // Produces, in order: an optional title item, a separator with 12 side margins, an 8 dp
        // transparent spacer, one item per parseable content entry, and a single item holding
        // every attachment. For example, a title, two TEXT entries and three attachments give six
        // items.
        List<ComponentDataWrapper> result = new LinkedList<>();
        // The title item is created when title or name is non-empty, but each field is copied only
        // if non-blank, so a title of spaces still yields a title item with no title text.
        if (!TextUtils.isEmpty(annModel.getTitle()) || !TextUtils.isEmpty(annModel.getName())) {
            SynchysisTitleModel model1 = new SynchysisTitleModel();
            if (StringUtil.isNotBlank(annModel.getTitle())) {
                model1.setTitle(annModel.getTitle());
            }
            if (StringUtil.isNotBlank(annModel.getPublishTime())) {
                model1.setTime(annModel.getPublishTime());
            }
            if (StringUtil.isNotBlank(annModel.getName())) {
                model1.setName(annModel.getName());
            }
            //业务时间
            if (StringUtil.isNotBlank(annModel.getBusiStartTime())) {
                model1.setBusiStartTime(annModel.getBusiStartTime());
            }
            if (StringUtil.isNotBlank(annModel.getBusiEndTime())) {
                model1.setBusiEndTime(annModel.getBusiEndTime());
            }
            result.add(new ComponentDataWrapper(model1, model1.getSynchysisTemplateType()));
        }
        SynchysisSeparatorModel model = new SynchysisSeparatorModel();
        model.setMargin(12.0F, 0, 12.0F, 0);
        model.setBackgroundColor(Color.WHITE);
        result.add(new ComponentDataWrapper(model, model.getSynchysisTemplateType()));

        model = new SynchysisSeparatorModel();
        model.setHeightDp(8);
        model.setSeparatorColor(Color.TRANSPARENT);
        model.setBackgroundColor(Color.WHITE);
        result.add(new ComponentDataWrapper(model, model.getSynchysisTemplateType()));

        List<MultiTypeContentModel> multiTypeContent = annModel.getMultiTypeContent();

        if (multiTypeContent != null && multiTypeContent.size() > 0) {
            int size = multiTypeContent.size();
            for (int j = 0; j < size; j++) {
                // Entries that parse to null, such as unknown types or images without value or
                // key, are dropped from the list.
                ISynchysisModel model3 = parseSynchysisModelByAnnMultiTypeModel(multiTypeContent.get(j));
                if (model3 != null) {
                    result.add(new ComponentDataWrapper(model3, model3.getSynchysisTemplateType()));
                }
            }
        }

        List<Attachment> attachments = annModel.getAttachments();

        if (attachments != null && attachments.size() > 0) {
            SynchysisAttachmentModel attachmentModel = new SynchysisAttachmentModel();
            attachmentModel.setAttachmentList(attachments);
            result.add(new ComponentDataWrapper(attachmentModel, attachmentModel.getSynchysisTemplateType()));
        }
        return result;
    }

    @Nullable
    protected ISynchysisModel parseSynchysisModelByAnnMultiTypeModel(MultiTypeContentModel annMultiTypeModel) {
        // Only TEXT and IMAGE map to items; any other type, a null entry or an empty type returns
        // null.
        if (annMultiTypeModel == null || TextUtils.isEmpty(annMultiTypeModel.getType())) {
            return null;
        }
        ISynchysisModel model = null;
        String type = annMultiTypeModel.getType();
        if ("TEXT".equals(type)) {
            SynchysisTextModel model3 = new SynchysisTextModel();
            model3.setText(annMultiTypeModel.getValue());
            // Text is always rendered in rich-text mode, whatever the value holds.
            model3.setRichTextMode();
            model = model3;
        } else if ("IMAGE".equals(type)) {
            if (!TextUtils.isEmpty(annMultiTypeModel.getValue()) && !TextUtils.isEmpty(annMultiTypeModel.getKey())) {
                SynchysisImageModel imageModel = new SynchysisImageModel();
                imageModel.setPhotoId(Assist
                    .wrapRemotePhotoIdbyFileId(annMultiTypeModel.getValue(), FileIdType.OSS,
                        annMultiTypeModel.getKey()));
                // The raw key is kept on the image item so its click message can be matched back
                // to the content entry in clickReceiver.
                imageModel.setKey(annMultiTypeModel.getKey());
                imageModel.setPlaceholderDrawableResId(R.drawable.cun_ann_image_placeholder_common);
                imageModel.setErrorDrawableResId(R.drawable.cun_ann_image_errorholder);
                model = imageModel;
            } else {
                if (CunAppContext.isDebugMode()) {
                    throw new IllegalArgumentException("the value or key shouldn't be empty");
                }
            }

        }

        return model;
    }

    @Override
    public void onLoadAnnDetailSuccess(boolean fromCache, boolean isParseFromCache, @NonNull AnnModel annModel) {
        // Ends the pull-to-refresh indicator before rebuilding the list.
        recyclerView.refreshComplete();
        // Stored before the rebuild so the click receiver sees the same model that is on screen.
        this.annModel = annModel;
        List<ComponentDataWrapper> data = this.buildDataWrapper(annModel);
        // Clears and refills in place because the adapter holds this list by reference.
        dataWrappers.clear();
        dataWrappers.addAll(data);
        recycleViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void onLoadAnnDetailFail(boolean fromCache, @NonNull String msg) {
        recyclerView.refreshComplete();
        // Existing items stay on screen after a failure; only the indicator ends and the message
        // is shown. The application context is used for the toast.
        Toast.makeText(CunAppContext.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    private void registerMessageReceiver() {
        BundlePlatform.registerMessageReceiver(SynchysisImageClickMessage.class, clickReceiver);
    }

    private void unregisterMessageReceiver() {
        BundlePlatform.unregisterMessageReceiver(SynchysisImageClickMessage.class, clickReceiver);
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(currentAnnId)) {
            // Pull-to-refresh passes fromCache true, unlike the start methods. If neither id was
            // ever set, nothing is requested.
            loadAnnDetail(true, currentAnnId);
        } else if (!TextUtils.isEmpty(currentActivityId)) {
            loadActivityDetail(true, currentMsgType, currentActivityId);
        }
    }

    @Override
    public void onLoadMore() {

    }
}
