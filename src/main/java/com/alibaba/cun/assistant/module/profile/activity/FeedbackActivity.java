/*
 * Collects free-text feedback and submits it through CunFeedBackService. A TextWatcher reruns
 * checkInput after every edit, and onResume runs it as well. As a result, the submit button is
 * green and clickable while the text is non-empty, and grey and unclickable otherwise. Submitting
 * builds a CunAddFeedBackInfo and passes a static callback that holds the activity only weakly, so
 * the callback does not keep the activity alive and does nothing once that reference is cleared.
 * On success it shows a toast, records a trace and finishes; on failure the activity stays open
 * with an error toast. finish is overridden to play a close animation.
 */
package com.alibaba.cun.assistant.module.profile.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.module.profile.util.RouterAnimHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedBackInfo;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedCallback;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.ui.UIHelper;

import java.lang.ref.WeakReference;

@TrackAnnotation(pageName = "Page_Cun_Partner_Feedback", spm = "9044479")
public class FeedbackActivity extends FragmentActivity implements View.OnClickListener {
    private EditText feedback;
    private TextView submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.profile_feedback_activity);
        this.initViews();
    }

    private void initViews() {
        Drawable back = this
            .getResources()
            .getDrawable(R.drawable.work_base_profile_back);

        // The bounds are the drawable's minimum size shrunk by 10dp horizontally and 16dp
        // vertically. For example, a 40x48 px drawable at density 2 becomes 20x16 px.
        back.setBounds(
            0,
            0,
            back.getMinimumWidth() - UIHelper.dip2px(this, 10.0F),
            back.getMinimumHeight() - UIHelper.dip2px(this, 16.0F));

        submit = (TextView)this.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        feedback = (EditText)this.findViewById(R.id.feedback);
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text of each edit, so the button state always
                // reflects the current content.
                checkInput();
            }
        });

        // The keyboard opens at once for the feedback field; onPause closes it again.
        UIHelper.showKeyboard(this, this.feedback);
    }

    @Override
    public void onPause() {
        super.onPause();
        UIHelper.hideKeyboard(this, this.feedback);
    }

    private void checkInput() {
        String content = feedback.getText().toString();
        // Any non-empty content enables the button, including whitespace only: "  " has length 2.
        if (content.length() > 0) {
            this.submit.setTextColor(Color.parseColor("#ffffff"));
            this.submit.setBackgroundResource(R.drawable.profile_user_center_feedback_button_green);
            // Clickable state is the only gate on submission, since onClick itself does not check
            // the text.
            this.submit.setClickable(true);
        } else {
            this.submit.setBackgroundResource(R.drawable.profile_button_disable);
            this.submit.setTextColor(getResources().getColor(R.color.profile_send_disable));
            // With clicks turned off, empty feedback cannot reach onClick.
            this.submit.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews never calls checkInput, so this sets the first button state and re-evaluates
        // any text restored on return.
        this.checkInput();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // The trace is recorded on every tap, before the outcome of the send is known.
            ProfileTraceUtil.widgetUsed("SubmitSuggestion", null);
            CunFeedBackService feedBackService = BundlePlatform.getService(CunFeedBackService.class);
            CunAddFeedBackInfo info = new CunAddFeedBackInfo();
            // The source is a fixed tag, and the description is the raw field text without
            // trimming.
            info.source = "wireless_common";
            info.description = feedback.getText().toString();
            feedBackService.addFeedBack(info, new InnerFeedbackCallback(this));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every path that ends the screen, including the success
        // callback, gets the close animation.
        RouterAnimHelper.closeAnim(this);
    }

    /**
     * Static, so it carries no implicit reference to the enclosing activity.
     */
    static class InnerFeedbackCallback implements CunAddFeedCallback {
        private WeakReference<FeedbackActivity> refActivity;

        public InnerFeedbackCallback(FeedbackActivity activity) {
            refActivity = new WeakReference<FeedbackActivity>(activity);
        }

        public FeedbackActivity getActivity() {
            // Returns null both when no reference was set and when the activity has been
            // collected.
            return this.refActivity == null ? null : refActivity.get();
        }
        @Override
        public void onSuccess() {
            // A result arriving after the activity has been collected is silently dropped.
            if (this.getActivity() == null) {
                return;
            }
            UIHelper.showToastAsCenter(this.getActivity(), R.string.profile_feedback_ok);
            ProfileTraceUtil.traceSuccess("CUN_PARTNER_PROFILE", "QuestionSurvey");
            this.getActivity().finish();
        }

        @Override
        public void onFail(String errorCode, String errorDescription) {
            if (this.getActivity() == null) {
                return;
            }
            UIHelper.showToastAsCenter(this.getActivity(), R.string.error);
            // The activity stays open with its text intact so the user can resend. The error code
            // and description are not shown.
            ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "QuestionSurvey", "错误", null, null);
        }
    }
}
