/*
 * Shows another user's home page on top of the shared parallax profile screen. onCreate sets the
 * page type before the base setup builds the fragments. It then hides owner-only controls, reads
 * the UserIntentBean extra and hands its user id to all three tab fragments. The header is first
 * filled from the intent data, then filled again when the user-info request returns a UserBean,
 * which takes priority from then on.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage;

import android.os.Bundle;
import android.view.View;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.UserIntentBean;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request.RequestOtherUserInfo;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import java.util.Map;

public class OthersHomePagerActivity extends PersonBaseHomePagerActivity{


    private UserBean userBean;
    private RequestOtherUserInfo requestOtherUserInfo;
    private UserIntentBean userIntentBean;
    private int userId = 0;
    /**
     * Passed to setType; the base class reports a head-image tap as "OIA" for any type other than
     * 0.
     */
    private int otype = 1;

    @Override
    protected void onViewPagerChange(int postion) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base onCreate creates the three fragments
        // with whatever type is set at that moment.
        setType(otype);
        super.onCreate(savedInstanceState);
        initTitle();
        initBundle();
        initUserInfo();
        initHeadData();
        // Replaces the listeners the base onCreate installed with null keys, so tab changes on
        // this page report these three keys.
        initTabChange("OITP","OITA","OITS");
    }

    private void initUserInfo() {
        requestOtherUserInfo = new RequestOtherUserInfo(userId);
        // The request is asynchronous. On success, the stored UserBean wins over the intent data
        // in initHeadData. On failure nothing changes, so the header keeps the intent values.
        requestOtherUserInfo.start(new BaseRequest.RequestCallBack(){
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                // A value of the wrong type under "data" throws ClassCastException and is only
                // logged. A missing entry leaves userBean null, so the header stays on the intent
                // data.
                try {
                    userBean = (UserBean) map.get("data");
                    initHeadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoaderFail() {

            }
        });
    }

    private void initHeadData() {

        if (userBean != null) {
            tv_user_name.setText(userBean.getNickName());
            int genderDrable;
            // Any gender string that does not contain 男 gets the girl icon.
            if (userBean.getGender().contains("男")) {
                genderDrable = R.drawable.profile_boy_ic;
            } else {
                genderDrable = R.drawable.profile_gril_ic;
            }
            tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderDrable, 0);

            tv_current_count.setVisibility(View.VISIBLE);
            tv_current_count.setText(userBean.getOthersConstellation() + "  " + userBean.getOthersBloodType() + "血");
            MyImageLoader.loadImage(context, userBean.getHeadUrl(), R.drawable.profile_head_avatar, iv_userhead, 2);
            setImageUrl(userBean.getHeadUrl());
        } else if( userIntentBean != null && userIntentBean.getUserId() != 0) {
            tv_user_name.setText(userIntentBean.getUserName());
            MyImageLoader.loadImage(context, userIntentBean.getUserImage(), R.drawable.profile_head_avatar, iv_userhead, 2);
            setImageUrl(userIntentBean.getUserImage());
            tv_current_count.setText("白羊座"+"  "+"A型血");
            tv_current_count.setVisibility(View.VISIBLE);
        }
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("userIntentBean")) {
            userIntentBean = (UserIntentBean) bundle.getSerializable("userIntentBean");
            // The key can be present but map to null; the id then comes from an empty bean.
            if (userIntentBean == null) {
                userIntentBean = new UserIntentBean();
            }
            userId = userIntentBean.getUserId();
            // The fragments already exist here because the base onCreate created them.
            personalActivityFragment.setUserId(userId);
            personalSinsgerFragment.setUserId(userId);
            personalSponsorFragment.setUserId(userId);
        } else {
            // Without the extra there is no user to load, so the page shows a message and closes.
            ToastUtil.show("用户信息错误");
            finish();
        }
    }

    private void initTitle() {
        title.showBtnFunction(false);
        tv_charge.setVisibility(View.GONE);
        tv_current_count.setBackgroundResource(R.drawable.profile_xingzuo_bg);
        tv_current_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userhead:
                StatisticHelper.getInst().reportNow("OIA");
                super.onClick(v);
                break;
            default:
                 super.onClick(v);
                 break;
        }
    }
}
