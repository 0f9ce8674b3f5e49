/*
 * Describes one audio block: a root ViewProperty for the container and child properties for the
 * title, seek-bar progress, progress text, publish time, audience count and play control, plus the
 * play and pause Drawables. The constructor builds every property from the Application in
 * CunAppContext, loading the progress and thumb drawables from resources and converting the bar
 * height and button size with UIUtil.dipToPx; callers adjust them through the getters.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisType;
import com.taobao.cun.bundle.business.ann.synchysis.property.ImageViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.SeekBarViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;
import com.taobao.cun.util.UIUtil;

/**
 * 文件描述：语音同步解析类型
 */
public class SynchysisRadioModel implements ISynchysisModel {
    private final ViewProperty rootViewProperty;
    private final TextViewProperty titleViewProperty;
    private final SeekBarViewProperty progressViewProperty;
    private final TextViewProperty progressTxtViewProperty;
    private final TextViewProperty publishTimeViewProperty;
    private final TextViewProperty audienceCntViewProperty;
    private final ImageViewProperty playControlViewProperty;
    /**
     * Not set by the constructor: both Drawables stay null until setPlayDrawable and
     * setPauseDrawable are called, so set them before reading.
     */
    private Drawable playDrawable;
    private Drawable pauseDrawable;

    public SynchysisRadioModel() {

        // Fetched once and reused for every resource lookup and size conversion below, so
        // CunAppContext must already hold the Application before any instance is built.
        final Application application = CunAppContext.getApplication();

        rootViewProperty = new ViewProperty();
        rootViewProperty.setPadding(24, 0, 24, 0).setBackgroundColor(Color.WHITE);

        titleViewProperty = new TextViewProperty();
        titleViewProperty.setMargin(0, 16, 0, 12);
        titleViewProperty.setTextSize(16).setTextColor("#444444");


        progressViewProperty = new SeekBarViewProperty();
        // The bar height comes from dipToPx for 4 while its margins are the raw value 12, so the
        // two are given in different forms.
        progressViewProperty.setHeight(UIUtil.dipToPx(application, 4)).setMargin(12, 12, 12, 12);
        // Progress and thumb drawables are loaded here, at construction, from the module's
        // resources, so a caller only overrides them when needed.
        progressViewProperty.setProgressDrawable(ContextCompat.getDrawable(application, R.drawable.cun_ann_item_synchysis_radio_progress))
                .setThumbDrawable(ContextCompat.getDrawable(application, R.drawable.cun_ann_radio_progress_thumb));

        progressTxtViewProperty = new TextViewProperty();
        progressTxtViewProperty.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The three small text properties share this color, one text line and a WRAP_CONTENT
        // width; only their margins differ.
        progressTxtViewProperty.setTextColor("#9B9B9B").setTextLines(1);

        publishTimeViewProperty = new TextViewProperty();
        publishTimeViewProperty.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setMargin(0, 8, 0, 0);
        publishTimeViewProperty.setTextColor("#9B9B9B").setTextLines(1);

        audienceCntViewProperty = new TextViewProperty();
        audienceCntViewProperty.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setMargin(16, 8, 0, 0);
        audienceCntViewProperty.setTextColor("#9B9B9B").setTextLines(1);

        // 播放按钮
        playControlViewProperty = new ImageViewProperty();
        // Width and height both come from dipToPx for 32, keeping the button square.
        playControlViewProperty.setWidth(UIUtil.dipToPx(application, 32)).setHeight(UIUtil.dipToPx(application, 32));
        playControlViewProperty.setMargin(0, 4, 0, 0);
    }

    @NonNull
    public TextViewProperty getTitleViewProperty() {
        return titleViewProperty;
    }

    @NonNull
    public SeekBarViewProperty getProgressViewProperty() {
        return progressViewProperty;
    }

    @NonNull
    public TextViewProperty getProgressTxtViewProperty() {
        return progressTxtViewProperty;
    }

    @NonNull
    public TextViewProperty getPublishTimeViewProperty() {
        return publishTimeViewProperty;
    }

    @NonNull
    public TextViewProperty getAudienceCntViewProperty() {
        return audienceCntViewProperty;
    }

    @NonNull
    public ImageViewProperty getPlayControlViewProperty() {
        return playControlViewProperty;
    }

    @NonNull
    public Drawable getPlayDrawable() {
        return playDrawable;
    }

    public void setPlayDrawable(@NonNull Drawable playDrawable) {
        this.playDrawable = playDrawable;
    }

    @NonNull
    public Drawable getPauseDrawable() {
        return pauseDrawable;
    }

    public void setPauseDrawable(@NonNull Drawable pauseDrawable) {
        this.pauseDrawable = pauseDrawable;
    }

    //************************************** 基层view的property ********************************

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        // A separate object from all child properties; its 24 left and right padding and white
        // background are set only here.
        return rootViewProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.RADIO;
    }
}
