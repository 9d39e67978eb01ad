/*
 * An avatar image with a VIP badge laid over it, inflated from layout_user_avatar_view. After the
 * first layout pass the badge is sized to one third of the view's width and height. Three setters
 * choose the picture: a default avatar when not logged in, an anonymous avatar, or a loaded photo.
 * Each setter also shows the badge only when the VIP flag is "1".
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.net.API;

public class UserAvatarView extends RelativeLayout {

    private RelativeLayout rl_image_avatar;
    private SuperImageView iv_image_avatar;
    private ImageView iv_image_vip;

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here with null attrs and a zero style.
     */
    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        View view = View.inflate(context, R.layout.layout_user_avatar_view, this);
        rl_image_avatar = view.findViewById(R.id.rl_image_avatar);
        iv_image_avatar = view.findViewById(R.id.iv_image_avatar);
        iv_image_vip = view.findViewById(R.id.iv_image_vip);
        // The view's size is known only after layout, so the badge is sized in a global layout
        // callback; it removes itself first, so later size changes do not resize the badge.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = getWidth();
                int height = getHeight();
                LayoutParams params = (LayoutParams) iv_image_vip.getLayoutParams();
                // For example, a 60x60 view gets a 20x20 badge.
                params.width = width / 3;
                params.height = height / 3;
                iv_image_vip.setLayoutParams(params);
            }
        });
    }

    /**
     * 获取头像 View
     */
    public SuperImageView getAvatarView() {
        return iv_image_avatar;
    }

    /**
     * 设置没有登录时候的头像
     */
    public void setUserAvatarEmpty() {
        // Uses the default avatar for an empty sex and passes null, which hides the badge.
        iv_image_avatar.setImageResource(API.getDefaultAvatar(""));
        setUserVip(null);
    }

    /**
     * 设置匿名登录时候的头像
     */
    public void setUserAvatarAnonymous(String userIsVip) {
        iv_image_avatar.setImageResource(R.drawable.default_avatar_anonymous);
        setUserVip(userIsVip);
    }

    /**
     * 设置登录用户头像
     */
    public void setUserAvatarPhoto(String avatar, String sex, String userIsVip) {
        // The "" prefix turns a null avatar into the text "null"; the default avatar for the given
        // sex is passed to the loader as well.
        AfApplication.imageLoader.loadImage("" + avatar, iv_image_avatar, API.getDefaultAvatar(sex));
        setUserVip(userIsVip);
    }

    private void setUserVip(String userIsVip) {
        // Only the exact string "1" shows the badge; null or any other value makes it INVISIBLE,
        // which keeps its space in the layout.
        iv_image_vip.setVisibility(TextUtils.equals(userIsVip, "1") ? VISIBLE : INVISIBLE);
    }
}
