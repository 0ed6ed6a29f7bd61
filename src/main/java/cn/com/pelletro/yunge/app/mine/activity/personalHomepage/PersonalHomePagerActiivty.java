/*
 * Shows the signed-in user's own homepage on top of PersonBaseHomePagerActivity. onCreate fixes
 * the page type at 0, wires the recharge button and the tab statistics, and starts a user-info
 * request. The header (nickname, coin balance and avatar) is always drawn from UserInfoUtil's
 * cached UserBean. initHeadData re-reads that bean both when the request finishes and on every
 * onResume, so the header shows fresh values after returning from the recharge or profile-editor
 * screens. Clicks on the avatar, the recharge button and the title-bar button are reported to
 * StatisticHelper, and recharging or editing first needs a network connection.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.activity.InfoEditorActivity;
import cn.com.pelletro.yunge.app.mine.activity.recharge.ReChargeActivity;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.network.RequestUserInfo;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import java.util.Map;

public class PersonalHomePagerActiivty extends PersonBaseHomePagerActivity implements View.OnClickListener{
    private UserBean userBean;


    /**
     * Handed to setType before the base onCreate runs; nothing in this class changes it
     * afterwards.
     */
    private int mtype = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay above super.onCreate so the type is already set when the base class's onCreate
        // runs.
        setType(mtype);
        super.onCreate(savedInstanceState);
        userBean = UserInfoUtil.getUserBean();
        initHead();
        initData();
        requestNewUserData();
        initTabChange("MITP","MITA","MITS");
    }


    /**
     * On success the header is redrawn from UserInfoUtil and the returned map is not read. On
     * failure nothing happens, so the header keeps the values drawn from the cache.
     */
    private void requestNewUserData() {
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                initHeadData();
            }

            @Override
            public void onLoaderFail() {

            }
        });
    }

    private void initHeadData() {
        // Re-reads the bean instead of using the field, because the request or another screen may
        // have replaced the cached user since it was last read.
        userBean = UserInfoUtil.getUserBean();
        tv_user_name.setText(userBean.getNickName());
        tv_current_count.setText(userBean.getChaobi()+"K币");
        MyImageLoader.loadImage(context, userBean.getHeadUrl(), R.drawable.profile_head_avatar, iv_userhead, 2);
        setImageUrl(userBean.getHeadUrl());

    }

    @Override
    protected void onViewPagerChange(int position) {

    }




    private void initData() {


    }

    private void initHead() {
        tv_charge.setOnClickListener(this);
    }

    @Override
    public void onNetworkConnectChanged(boolean isConnect) {
        super.onNetworkConnectChanged(isConnect);
    }

    /**
     * Avatar clicks are reported and then passed to the base class, as are any other ids. Recharge
     * and title-bar clicks show a connection-failure toast and return without reporting when there
     * is no network.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_userhead:
                StatisticHelper.getInst().reportNow("MIA");
                super.onClick(view);
                break;
            case R.id.tv_charge:
                if(!NetStatusUtil.isNetConnect()){
                    ToastUtil.show(R.string.connectfailtoast);
                    return;
                }
                // Reported before the recharge screen opens; the editor case below reports only
                // after starting its activity.
                StatisticHelper.getInst().reportNow("MIRE");
                toCharge();
                break;
            case R.id.title_function:
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                    return;
                }
                Intent intent = new Intent(PersonalHomePagerActiivty.this, InfoEditorActivity.class);
                startActivity(intent);
                StatisticHelper.getInst().reportNow("MIE");
                break;
            default:
                super.onClick(view);
                break;

        }
    }

    private void toCharge() {
        Intent intent = new Intent(PersonalHomePagerActiivty.this, ReChargeActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the header on every return to this screen, such as after the recharge screen
        // closes.
        initHeadData();
    }







}
