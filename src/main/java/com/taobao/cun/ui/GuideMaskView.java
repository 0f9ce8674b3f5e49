/*
 * Full-screen overlay that darkens everything with a translucent black bitmap except for a
 * transparent circle around an anchor view. It places an inflated tip, with text and an optional
 * icon, above or below that circle. setAnchor listens to the anchor's layout changes so
 * updateLocationByAnchor can recompute the circle's center and radius and the tip's position in
 * this view's coordinates, then repaint the bitmap. onDraw builds the bitmap lazily once the view
 * is measured. clearAnchor unregisters the layout listener from the anchor.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;

/**
 * 遮罩视图。扣除指定的图形。
 */
public class GuideMaskView extends FrameLayout implements View.OnLayoutChangeListener{
	/**
	 * Created once at the first non-zero measured size and never resized afterwards.
	 */
	private Bitmap maskView;
	// 圆心坐标
	private int cx;
	private int cy;
	// 圆孔半径
	private int radius;

	private Paint paint;
	//引导文字
	private TextView introduction;
	//引导图标
	private ImageView icon;

	// 锚
	private View anchor;
	private View tipZone;

	public GuideMaskView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		tipZone=View.inflate(context, R.layout.guide_mask_tip, null);
		addView(tipZone);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The tip spans the full width with a 5 dp margin on each side.
		params.leftMargin=params.rightMargin=UIHelper.dip2px(context, 5);
		tipZone.setLayoutParams(params);
		introduction=(TextView)tipZone.findViewById(R.id.introduction);
		icon=(ImageView)tipZone.findViewById(R.id.icon);
		setBackgroundColor(Color.TRANSPARENT);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		// Under DST_OUT only the paint's alpha matters: the opaque paint erases the destination
		// where the circle is drawn.
		this.paint.setColor(0xffff0000);
		this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}
	public void setAnchor(View anchor, @StringRes int messageId, int iconResId) {
		setAnchor(anchor, CunAppContext.getApplication().getResources().getString(messageId), iconResId);
	}
	public void setAnchor(View anchor, String message, int iconResId) {
		// Unregisters from the old anchor before switching to the new one.
		if (this.anchor != null) {
			this.anchor.removeOnLayoutChangeListener(this);
		}
		this.anchor = anchor;
		introduction.setText(message);
		// An icon id of 0 hides the icon entirely.
		if(iconResId!=0){
			icon.setImageResource(iconResId);
			icon.setVisibility(View.VISIBLE);
		}else{
			icon.setVisibility(View.GONE);
		}
		
		anchor.addOnLayoutChangeListener(this);
		updateLocationByAnchor();
	}
	public void clearAnchor(){
		if(anchor!=null){
			anchor.removeOnLayoutChangeListener(this);
		}
		anchor=null;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (maskView == null) {
			buildMaskView();
		}

		if (maskView != null) {
			canvas.drawBitmap(maskView, 0f, 0f, null);
		}

		super.onDraw(canvas);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		updateLocationByAnchor();
	}

	/**
	 * 根据锚，找到引导文字的位置。
	 */
	private void updateLocationByAnchor() {
		if (this.anchor == null) {
			return;
		}
		int w = anchor.getWidth();
		int h = anchor.getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		int[] position = new int[2];
		anchor.getLocationInWindow(position);
		
		int[] position2 = new int[2];
		getLocationInWindow(position2);
		
		// Anchor top in this view's coordinates, found by subtracting both window positions.
		int top=position[1]-position2[1];
		int height=UIHelper.getScreenHeight(getContext());
		int magin=UIHelper.dip2px(getContext(), 20);
		FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) tipZone.getLayoutParams();
		// An anchor in the lower half of the screen gets the tip bottom-aligned, ending 20 dp
		// above it. For example, with a 1920 screen and top 1480 plus a 20 dp gap, the bottom
		// margin is 1920 - 1460. Otherwise the tip sits 20 dp below the anchor's bottom.
		if(top>height>>1){//靠上
			params.gravity=Gravity.BOTTOM;
			params.topMargin=0;
			params.bottomMargin=UIHelper.getScreenHeight(getContext())-(top-magin);
		}else{//靠下
			params.gravity=Gravity.TOP;
			params.topMargin=top+magin+h;
			params.bottomMargin=0;
		}
		
		cx=position[0]+(w>>1)-position2[0];
		cy=position[1]+(h>>1)-position2[1];
		
		// Half the diagonal, so the circle encloses the anchor rectangle, plus 5 dp of padding.
		// For example, 100x60 gives sqrt(13600) ≈ 116, halved to 58.
		radius=(int) Math.sqrt(w*w+h*h)>>1;
		radius+=UIHelper.dip2px(getContext(), 5);
		buildMaskView();
	}

	/**
	 * 创建遮罩视图。除了锚所在的位置不遮罩，其他均显示遮罩色。
	 */
	private void buildMaskView() {
		// Nothing can be built before the view has been measured to a non-zero size.
		if (maskView == null && getMeasuredWidth() != 0
				&& getMeasuredHeight() != 0) {
			maskView = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		}
		if (maskView == null) {
			return;
		}

		Canvas canvas = new Canvas(maskView);

		// Clears the previous frame first; the second call fills with translucent black.
		canvas.drawColor(Color.parseColor("#99000000"), PorterDuff.Mode.CLEAR);
		canvas.drawColor(Color.parseColor("#99000000"));

		// With no anchor or no radius yet, the mask stays solid and has no hole.
		if (radius == 0||anchor == null) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, paint);
	}
}
