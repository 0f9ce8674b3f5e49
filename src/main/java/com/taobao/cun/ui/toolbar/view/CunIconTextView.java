/*
 * Shows one icon at a time using either an ImageView or an icon-font text view, both inflated from
 * one layout. setIconByUrl reads the URI scheme of a source string and routes the remainder to one
 * of five handlers: a drawable lookup, the photo service, a base64 decoder, an icon-font code or
 * plain text. It then calls showImageView to pick which child is visible. updateIconColor tints
 * the image's current drawable and also sets the text color. The drawable tint therefore only
 * applies if an image was set before the call.
 */
package com.taobao.cun.ui.toolbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.type.CunMenuIconType;
import com.taobao.cun.ui.toolbar.type.CunMenuSchemeType;
import com.taobao.cun.util.StringUtil;

/**
 * 自己实现的IconTextView 内部集成了ImageView和IconTextView图标支持图片，高清ＩCON，ICONFONT
 */
public class CunIconTextView extends FrameLayout {

    private Context context;

    private ImageView imageView;

    private CunIconFontTextView iconFontTextView;

    public CunIconTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CunIconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CunIconTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout must be inflated before the findViewById calls can find its children. Passing
     * this with attach true puts those children inside this view.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cun_toolbar_image_text_view, this, true);
        imageView = (ImageView) findViewById(R.id.cun_toolbar_image);
        iconFontTextView = (CunIconFontTextView) findViewById(R.id.cun_toolbar_iconfont);
    }

    /**
     * 通过url更新图标信息
     */
    public void setIconByUrl(String iconSrc) {
        // Null or empty input returns without touching the current icon or visibility.
        if (StringUtil.isEmpty(iconSrc)) {
            return;
        }
        try {
            Uri iconSrcUri = Uri.parse(iconSrc);
            String scheme = iconSrcUri.getScheme();
            String value = iconSrc.substring((scheme + "://").length());
            // A scheme matching no case changes nothing and logs nothing.
            switch (scheme) {
                case CunMenuSchemeType.SCHEME_LOCAL:
                    // getIdentifier returns 0 when no drawable has that name, and that 0 is passed
                    // to setImageResource as is.
                    int drawableId = context.getResources().getIdentifier(CunMenuIconType.ICON_PREFIX + value, "drawable", context.getPackageName());
                    this.imageView.setImageResource(drawableId);
                    showImageView(true);

                    break;
                case CunMenuSchemeType.SCHEME_HTTP:
                case CunMenuSchemeType.SCHEME_HTTPS:
                    // Unlike the other cases, the full source with its scheme goes to the photo
                    // service, which loads it into imageView.
                    BundlePlatform.getService(PhotoMediaService.class).loadPhoto(iconSrc, this.imageView);
                    showImageView(true);
                    break;
                case CunMenuSchemeType.SCHEME_BASE64:
                    imageView.setImageDrawable(CunToolbarUtil.base64ToBitmap(this.context, value));
                    showImageView(true);
                    break;

                case CunMenuSchemeType.SCHEME_ICONFONT:
                    // The value is mapped to a glyph by CunToolbarUtil.getIconFontId and sized
                    // with the icon dimension. The text case below uses a separate text-size
                    // dimension.
                    this.iconFontTextView.setText(CunToolbarUtil.getIconFontId(value));
                    this.iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cun_toolbar_icon_size));
                    showImageView(false);
                    break;
                case CunMenuSchemeType.SCHEME_TEXT:
                    this.iconFontTextView.setText(value);
                    this.iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cun_toolbar_navigation_iconfont_text_size));
                    showImageView(false);
                    break;
            }
        } catch (Exception e) {
            // Parse and load failures are logged here, not thrown to the caller.
            Log.e("CunToolbar", "uri parse error", e);
        }
    }

    /**
     * 设置资源Id
     *
     * @param resId
     */
    public void setImageResource(@DrawableRes int resId) {
        // Always switches to the image child, whatever was showing before.
        imageView.setImageResource(resId);
        showImageView(true);
    }

    /**
     * 设置图片
     *
     * @param background
     */
    public void setImageDrawable(final Drawable background) {
        imageView.setImageDrawable(background);
        showImageView(true);
    }

    /**
     * true shows the image and makes the icon-font text GONE; false does the reverse. The hidden
     * child takes no layout space.
     */
    public void showImageView(boolean isImage) {
        if(isImage){
            imageView.setVisibility(View.VISIBLE);
            iconFontTextView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.GONE);
            iconFontTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 修改iconfontCode图标颜色
     *
     * @param iconColor 显示的颜色
     */
    public void updateIconColor(String iconColor) {
        // An empty color is ignored. A non-empty string that Color.parseColor cannot read throws,
        // because nothing in this method catches it.
        if (StringUtil.isEmpty(iconColor)) {
            return;
        }
        // The drawable is null when no image was ever set, and then only the text color changes.
        Drawable drawable = imageView.getDrawable();
        if(drawable!=null){
            CunToolbarUtil.setDrawableByTint(drawable, Color.parseColor(iconColor));
        }
        // The text color is set even while the image is showing, so a later switch to an icon-font
        // icon keeps this color.
        this.iconFontTextView.setTextColor(Color.parseColor(iconColor));
    }
}
