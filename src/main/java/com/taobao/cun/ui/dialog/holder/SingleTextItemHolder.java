/*
 * Inflates one dialog row that shows a SingleTextItemModel's text and passes row taps on to the
 * model's click action. createView must run before bindData, because bindData reads the views it
 * stores. bindData then sets the text, the click listener and the text's horizontal alignment.
 */
package com.taobao.cun.ui.dialog.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dialog.DialogItemDataWrapper;
import com.taobao.cun.ui.dialog.model.SingleTextItemModel;

public class SingleTextItemHolder implements View.OnClickListener,IDialogItemHolder {

    private View contentView;
    private SingleTextItemModel model;
    private TextView textView;

    @Override
    public View createView(Context context, ViewGroup root) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_item_single_text, root,false);
        textView = (TextView) contentView.findViewById(R.id.text_content);
        return contentView;
    }

    @Override
    public void bindData(int index, DialogItemDataWrapper dataModel) {
        // The wrapper's data must be a SingleTextItemModel, or this cast fails.
        model = (SingleTextItemModel) dataModel.getData();
        
        // A listener is set only when there is an action, so rows without one do not react to
        // taps; setting null also clears a listener left by an earlier bind of this view.
        if(model.clickAction != null){
            contentView.setOnClickListener(this);
        }else{
            contentView.setOnClickListener(null);
        }
        
        textView.setText(model.text);

        // The cast requires the text view's parent in the layout to be a LinearLayout; a gravity
        // other than the three constants keeps whatever gravity was set before.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if(model.gravity == SingleTextItemModel.ALIGN_LEFT){
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }else if(model.gravity == SingleTextItemModel.ALIGN_RIGHT){
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }else if(model.gravity == SingleTextItemModel.ALIGN_MIDDLE){
            lp.gravity = Gravity.CENTER;
        }
        textView.setLayoutParams(lp);
    }

    @Override
    public void unbindData() {
    }

    @Override
    public void onClick(View v) {
        if(model.clickAction != null){
            model.clickAction.onClick();
        }
    }

}
