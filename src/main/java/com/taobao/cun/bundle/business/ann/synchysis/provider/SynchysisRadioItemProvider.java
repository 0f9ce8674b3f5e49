/*
 * Builds and binds the list row for an audio entry, the type tagged "Synchysis_Radio" on the
 * provider. getViewHolder inflates the row layout and wraps it in SynchysisRadioItemHolder. The
 * holder looks up its six child views once and registers itself as their click and seek listener.
 * Each bindData call stores the row position and model, then lets the model's view properties
 * style the root and every child view. onClick reads the state that bindData left behind, so it
 * relies on bindData having run for the current row.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisRadioModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

/**
 * 【声音】条目viewHolder提供者
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Radio")
public class SynchysisRadioItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the returned view is
        // not added to it here, leaving that to whoever holds the holder.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_radio, parent, false);
        return new SynchysisRadioItemHolder(context, rootView);
    }

    static class SynchysisRadioItemHolder extends BaseViewHolder<SynchysisRadioModel> implements View.OnClickListener,
            SeekBar.OnSeekBarChangeListener {

        private final Context context;
        private final View rootView;
        /**
         * position and radioModel are written only by bindData and read by onClick; until the
         * first bind radioModel is null, which the click guard checks.
         */
        private int position;
        private SynchysisRadioModel radioModel;

        private final TextView titleTxtView;
        private final SeekBar progressView;
        private final TextView progressTxtView;
        private final TextView publishTimeTxtView;
        private final TextView audienceCntTxtView;
        private final ImageView playBtnView;

        private SynchysisRadioItemHolder(@NonNull Context context, @NonNull View root) {
            super(root);
            this.context = context;
            this.rootView = root;

            titleTxtView = (TextView) root.findViewById(R.id.title);
            progressView = (SeekBar) root.findViewById(R.id.progress);
            progressTxtView = (TextView) root.findViewById(R.id.progress_txt);
            publishTimeTxtView = (TextView) root.findViewById(R.id.publish_time);
            audienceCntTxtView = (TextView) root.findViewById(R.id.audience_cnt);
            playBtnView = (ImageView) root.findViewById(R.id.play_btn);

            // Listeners are set once here rather than in bindData, because the same views are
            // reused across rebinding and the holder reads the current row from its fields.
            progressView.setOnSeekBarChangeListener(this);
            playBtnView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisRadioModel>
                dataWrapper, IComponentFeature feature) {
            this.position = position;
            this.radioModel = dataWrapper.getData();

            // Each property object is applied to its matching view, so the model drives all
            // visible content; no setText call appears in this holder.
            radioModel.getRootViewProperty().applyView(rootView);
            radioModel.getTitleViewProperty().applyView(titleTxtView);
            radioModel.getProgressViewProperty().applyView(progressView);
            radioModel.getProgressTxtViewProperty().applyView(progressTxtView);
            radioModel.getPublishTimeViewProperty().applyView(publishTimeTxtView);
            radioModel.getAudienceCntViewProperty().applyView(audienceCntTxtView);
            radioModel.getPlayControlViewProperty().applyView(playBtnView);
        }

        @Override
        public void unbindData() {
        }

        @Override
        public void onClick(View v) {
            // A click before binding, or with a negative position, throws IllegalStateException in
            // debug builds so the problem surfaces early, and is ignored in release builds.
            if (position < 0 || radioModel == null) {
                if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("the position shouldn't be a negative or the radioModel shouldn't " +
                            "be null");
                }
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.play_btn) {
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
