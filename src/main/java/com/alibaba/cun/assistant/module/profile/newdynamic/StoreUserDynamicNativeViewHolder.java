/*
 * Native view for the store user card on the dynamic profile page. It shows the avatar, the user
 * name, the store name and the rolling announcement strip. onCreateView inflates the layout and
 * fills it at once through loadData. Because of that, onBindData does nothing with the component
 * data it receives. Tapping the card opens the settings fragment in a routed page and records a
 * usage event.
 */
package com.alibaba.cun.assistant.module.profile.newdynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.CircleImageView;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.view.IDynamicNativeViewHolder;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.HashMap;

public class StoreUserDynamicNativeViewHolder implements IDynamicNativeViewHolder {


    private CircleImageView circleImageView;
    private TextView userName;
    private TextView storeName;
    private LinearLayout annLayout;

    /**
     * Each holder owns its own announcement controller, whose strip is attached into annLayout by
     * loadData.
     */
    private final ProfileAnnController annController = new ProfileAnnController();
    private View itemView;


    @Override
    public View onCreateView(Context context) {
        itemView = LayoutInflater.from(context).
                inflate(R.layout.profile_store_use_info_rview_holder,null);
        circleImageView = (CircleImageView)itemView.findViewById(R.id.civ_user_head);
        userName = (TextView)itemView.findViewById(R.id.tv_user_name);
        storeName = (TextView)itemView.findViewById(R.id.profile_store_name);
        annLayout =  (LinearLayout)itemView.findViewById(R.id.profile_store_ann_layout);
        // The view is filled as soon as it is created, because onBindData does not bind anything.
        loadData(context);
        return  itemView;
    }

    @Override
    public void onBindData(View view, Context context, NewDynamicComponentData rstData) {}

    public void loadData(Context context) {
         // The controller's content must be created before its loadData, since results are written
         // into those views.
         annLayout.addView(annController.getContent(context));
         annController.loadData();

         AccountProfile accountProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
         if(accountProfile!=null) {
             userName.setText(accountProfile.userName);
             if (StringUtil.isNotBlank(accountProfile.avatarUrl )){
                 circleImageView.setImageUrl(accountProfile.avatarUrl);
             }else {
                 circleImageView.setImageResource(R.drawable.profile_myqrcode_default_avatar);
             }
             if(accountProfile.station!=null && StringUtil.isNotBlank(accountProfile.station.name)){
                 storeName.setVisibility(View.VISIBLE);
                 storeName.setText(accountProfile.station.name);
             }else{
                 // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                 // when no store name exists.
                 storeName.setVisibility(View.INVISIBLE);
                 storeName.setText("");
             }
         }else{
             // With no user profile available the fields stay unset and a new login is requested.
             BundlePlatform.getService(CunPartnerAccountService.class).reLogin();
         }



        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlBuilder builder = new UrlBuilder();
                builder.setScheme("cunpartner").setHost("cun/fragment");
                builder.addParam("fragmentClassName", ProfileTabFragment.class.getName());
                builder.addParam("title", "设置");
                // Routes from the current top activity rather than the view's own context.
                BundlePlatform.route(CunAppActivitiesManager.getTopActivityInstance(),
                        builder.build(), null);

                ProfileTraceUtil.widgetUsed("goSettingPage", new HashMap<String, String>());

            }
        });

    }



}
