/*
 * Draws a stack of horizontal lines, one per LineModel, inside a vertical LinearLayout. Each line
 * is an ImageView filled with a solid colour drawable at the model's height.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.model.LineComponent;
import com.taobao.android.purchase.kit.model.LineModel;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;

import java.util.List;

public class LineViewHolder extends PurchaseViewHolder {
    private LinearLayout ll;

    public LineViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        ll = new LinearLayout(this.context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(this.context.getResources().getColor(R.color.PC_F_F));
        // One pixel of bottom padding leaves a strip of the container background under the last
        // line.
        ll.setPadding(0, 0, 0, 1);
        return ll;
    }

    @Override
    public void bindData() {
        LineComponent lineComponent = (LineComponent) component;
        // The lines are built only on the first bind. Once children exist, later bindings leave
        // the existing lines unchanged, even if the component's models differ.
        if (ll.getChildCount() > 0) {
            return;
        }

        List<LineModel> lineModels = lineComponent.getLineModels();
        for (LineModel lineModel : lineModels) {
            ImageView view = new ImageView(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, lineModel.getHeight());
            view.setLayoutParams(params);
            // The side margins are applied as padding, so the coloured drawable is inset and the
            // container background shows at both ends.
            view.setPadding(lineModel.getMarginLeft(), 0, lineModel.getMarginRight(), 0);
            view.setImageDrawable(new ColorDrawable(lineModel.getColor()));
            ll.addView(view);
        }
    }
}
