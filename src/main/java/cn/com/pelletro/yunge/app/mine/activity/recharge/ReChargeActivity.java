/*
 * Recharge screen: a header showing the user's name, remaining coins and avatar sits above a grid
 * of purchasable packages. onCreate shows a progress dialog and fills the header from the locally
 * stored user. It then requests fresh user info, which refills the header, and loads the package
 * list, whose callback passes the list to ChargeAdapter and closes the dialog. Tapping a package
 * checks the index, the connection and the price, then reports a statistic and opens
 * RechargeOrderActivity with the bean as an extra. The title button opens the recharge history.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.network.RequestUserInfo;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;
import cn.com.pelletro.yunge.app.util.HTMLStrColorUtil;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.ProgressDialogUtils;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.HeaderGridView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值页面
 */
public class ReChargeActivity extends BaseTitleActivity {


    private HeaderGridView gv_charge;

    private View headView;

    private TextView tv_user_name;

    private TextView tv_remain_count;

    private ChargeAdapter chargeAdapter;

    /**
     * Starts empty and is replaced by the server list in initData. The click handler indexes into
     * this field, so it must stay the same list the adapter shows.
     */
    private List<ChargePriceBean> chargePriceList = new ArrayList<>();

    private UserBean userInfo;

    private ImageView iv_image_head;

    private UserBean userBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge);
        ProgressDialogUtils.show(context);
        initTitle();

        // initView must run before initUserData and the requests, because it creates the header
        // views and the adapter that they write to.
        initView();
        initUserData();
        requestNewUserData();
        initData();

        initClick();
    }


    private void initUserData() {
        userBean = UserInfoUtil.getUserBean();

        tv_user_name.setText(userBean.getNickName());
        // Only the number is colored, then wrapped in the label, e.g. 120 coins gives "剩余:", a
        // pink "120", then "K币", which Html.fromHtml parses.
        String chaobiCount = HTMLStrColorUtil.getString("" + userBean.getChaobi(), "#FF317F");
        chaobiCount = "剩余:" + chaobiCount + "K币";

        tv_remain_count.setText(Html.fromHtml(chaobiCount));

        // The placeholder avatar shows until the image loads and is center-cropped into the header
        // view.
        Glide.with(context).load(userBean.getHeadUrl())
                .placeholder(R.drawable.profile_head_avatar).centerCrop().into(iv_image_head);
    }


    private void initClick() {
        //条目点击事件
        gv_charge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects ids outside the package list, including negative ones, before the id is
                // cast to an int index.
                if (chargePriceList.size() <= id || id < 0) {
                    return;
                }

                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                    return;
                }
                // A package priced at zero or less stops here, before any statistic is reported or
                // an order is opened.
                if (chargePriceList.get((int) id).getPrice() <= 0) {
                    ToastUtil.show("您的订单金额有误,请重新下单");
                    return;
                }

                // The statistic key carries the package's coin count, e.g. "MIRE_60".
                StatisticHelper.getInst().reportNow("MIRE_" + chargePriceList.get((int) id).getCbNum());
                Intent intent = new Intent(context, RechargeOrderActivity.class);
                intent.putExtra("chargePriceBean", chargePriceList.get((int) id));
                startActivity(intent);


            }
        });
    }


    private void initData() {
        RequestRechargeListTask requestRechargeListTask = new RequestRechargeListTask(ChargePriceBean.class, context);
        requestRechargeListTask.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                try {
                    // Any exception here, such as from a missing map, is caught, so the progress
                    // dialog below is dismissed either way.
                    chargePriceList = (List<ChargePriceBean>) map.get("data");
                    // Reassigning the field and handing the same object to the adapter keeps the
                    // click handler's indices in step with the grid.
                    chargeAdapter.setList(chargePriceList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProgressDialogUtils.dismiss();
            }

            @Override
            public void onLoaderFail() {
                ToastUtil.show(R.string.connectfailtoast);
                ProgressDialogUtils.dismiss();
            }
        });
    }


    private void initView() {
        gv_charge = (HeaderGridView) findViewById(R.id.gv_charge);
        initHead();
        gv_charge.addHeaderView(headView);
        chargeAdapter = new ChargeAdapter(this, chargePriceList);
        gv_charge.setAdapter(chargeAdapter);
    }

    private void initHead() {
        headView = LayoutInflater.from(this).inflate(R.layout.layout_head_charge, null);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_remain_count = (TextView) headView.findViewById(R.id.tv_remain_count);
        iv_image_head = (ImageView) headView.findViewById(R.id.iv_image_head);
    }

    private void initTitle() {
        title.setTitle("充值");
        title.showBtnFunction(true);
        title.tv_function.setText("充值记录");
        // Clicks go to this activity's onClick, which handles the title_function id.
        title.tv_function.setOnClickListener(this);
    }


    @Override
    public void onNetworkConnectChanged(boolean isConnect) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_function:
                StatisticHelper.getInst().reportNow("MIRERC");
                toChargeHistory();
                break;

            default:
                // Any other view id falls through to the base activity's handler.
                super.onClick(v);
        }
    }

    private void toChargeHistory() {
        Intent intent=new Intent(context,MyRechargeRecordActivity.class);
        startActivity(intent);
    }

    private void requestNewUserData() {
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                // The response map is not read. The header is rebuilt from
                // UserInfoUtil.getUserBean(), so it changes only if that stored user has been
                // updated.
                initUserData();
            }

            @Override
            public void onLoaderFail() {

            }
        });
    }
}
