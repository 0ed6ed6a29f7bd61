/*
 * Shows a paged pull-to-refresh list of activities filtered by a tag, and by a city when one is
 * given, both taken from the launching Intent. onCreate first sets the title from the extras, then
 * builds the list and adapter, then loads the first page if the network is up. Each load sends the
 * tag, city and start index through RequestActivityByTag. Its callback replaces or extends
 * activityByTypeList, and refreshComplete updates the last-page state and the empty view. When the
 * adapter reports an item, the page remembers it and starts login; onActivityResult then passes it
 * to the adapter's toH5 if login state is set.
 */
package cn.com.pelletro.yunge.app.manoeuvre;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.catering.utils.RefreshUiInterface;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.adapter.AcyivityByTypeListAdapter;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.RequestActivityByType;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.app.manoeuvre.request.RequestActivityByTag;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;
import cn.com.pelletro.yunge.app.startup.NoDataType;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PullUtilSetLastPage;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.MyRefreshListView;

import com.coyotelib.app.ui.util.UICommonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:按标签查询的活动列表页
 */

public class HomePagerByTagAndTypeActivity extends BaseTitleActivity {

    private MyRefreshListView mrlv_activity_type;
    private List<ActivityBean> activityByTypeList = new ArrayList<>();
    private AcyivityByTypeListAdapter acyivityByTypeListAdapter;
    /**
     * Supplies the tag for the title, the request and the statistics. initTitle always sets it,
     * from the extras or as a new empty bean, before any of these read it.
     */
    private ActivityHomepagerBean activityHomepagerBean;
    private RequestActivityByType requestActivityByType;
    /**
     * Item kept between starting login and onActivityResult, so that the result opens the right
     * entry.
     */
    private ActivityBean activityBean;
    private ListView lv_activity_type;
    /**
     * The value 全国 is treated as no city filter. Any other non-empty value is sent as cityName.
     */
    private String currentCity = "全国";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pager_by_type);
        // Order matters: initTitle must set activityHomepagerBean and currentCity before the first
        // request and the refresh listeners use them.
        initTitle();
        initView();
        initNetData();
    }

    private void initNetData() {
        if(NetStatusUtil.isNetConnect()){
            initActivityData(true);
        } else{
            showNoNetView(false);
        }
    }

    private void initActivityData(final boolean isFirst) {
        showNoNetView(true);

        HashMap<String,String> hashMap = new HashMap<>();

        if (currentCity != null && !currentCity.equals("全国") && !currentCity.isEmpty())
            hashMap.put("cityName",currentCity);



        if (activityHomepagerBean != null && !TextUtils.isEmpty(activityHomepagerBean.getTagName())){
            hashMap.put("tag",activityHomepagerBean.getTagName());


        }


        // The offset is the count already loaded. With 20 items shown, a pull-up asks from
        // startIndex 20; a first load or a pull-down restarts at 0.
        if(isFirst){
            hashMap.put("startIndex", "0");
        }else {
            hashMap.put("startIndex", "" + activityByTypeList.size());
        }


        RequestActivityByTag requestActivityByTag = new RequestActivityByTag(context, hashMap);
        requestActivityByTag.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                int addCount=0;
                // A missing or null data entry changes nothing, so refreshComplete receives 0.
                if(map != null && map.containsKey("data") && map.get("data") != null){
                    List list = (List<ActivityBean>) map.get("data");
                    if(isFirst){
                        // A first page replaces the list reference itself, which is why the
                        // adapter is given the list again through setList.
                        activityByTypeList = list;
                    }else{
                        activityByTypeList.addAll(list);
                    }
                    acyivityByTypeListAdapter.setList(activityByTypeList);
                    addCount = list.size();
                }
                refreshComplete(addCount);
            }

            @Override
            public void onLoaderFail() {
                // -1 marks a failed load, kept apart from 0 for an empty page; both are passed on
                // to PullUtilSetLastPage.
                refreshComplete(-1);
            }
        });
    }


    private void refreshComplete(int addCount) {
        PullUtilSetLastPage.setLastPage(mrlv_activity_type,addCount);
        // The empty view depends on the whole list, not the last page, so a failed pull-up keeps
        // earlier items on screen.
        if(activityByTypeList.size() == 0){
            showNoDataView(NoDataType.activity,mrlv_activity_type,false);
        }else{
            showNoDataView(NoDataType.activity,mrlv_activity_type,true);
        }
    }

    private void initView() {
        tv_refresh.setOnClickListener(this);
        mrlv_activity_type = (MyRefreshListView) findViewById(R.id.mrlv_activity_type);
        mrlv_activity_type.setMode(PullToRefreshBase.Mode.BOTH);
        mrlv_activity_type.setPullToRefreshOverScrollEnabled(false);
        lv_activity_type = mrlv_activity_type.getRefreshableView();
        // A zero-width header 7dp tall adds top spacing. Passing false makes it unselectable.
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(0, UICommonUtil.dip2px(context,7.0F)));
        lv_activity_type.addHeaderView(view,null,false);
        acyivityByTypeListAdapter = new AcyivityByTypeListAdapter(context, activityByTypeList, new RefreshUiInterface() {
            @Override
            public void refreshUi(Object result) {
                activityBean = (ActivityBean) result;
                Intent intent = new Intent(HomePagerByTagAndTypeActivity.this, LoginActivity.class);
                // Request code 105 ties this launch to the check in onActivityResult.
                startActivityForResult(intent,105);

            }
        });
        lv_activity_type.setAdapter(acyivityByTypeListAdapter);

        mrlv_activity_type.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The refresh is reported to statistics under AC_RE_ plus the tag whether or not
                // the network is up. When offline, the refresh is only closed with -1.
                if(NetStatusUtil.isNetConnect()){
                   initActivityData(true);
                } else{
                   ToastUtil.show(R.string.connectfailtoast);
                    refreshComplete(-1);
                }
//                [AC_RE_活动名称]	[刷新次数]
                StatisticHelper.getInst().reportNow("AC_RE_"+activityHomepagerBean.getTagName());

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // Pull-up appends the next page. When offline, it ends the same way as pull-down.
                if(NetStatusUtil.isNetConnect()){
                   initActivityData(false);
                } else{
                   ToastUtil.show(R.string.connectfailtoast);
                    refreshComplete(-1);
                }
//                [AC_RE_活动名称]	[刷新次数]
                StatisticHelper.getInst().reportNow("AC_RE_"+activityHomepagerBean.getTagName());
            }

        });
    }


    /**
     * 重写到登陆界面回调方法
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login launch from the adapter callback is handled. The remembered item opens
        // only if login state is now set, so a cancelled login leaves it unopened.
        if (requestCode == 105){
            if (Constants.getLoginState()){

                acyivityByTypeListAdapter.toH5(activityBean);
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's receiver is unregistered after the base class's own teardown.
        acyivityByTypeListAdapter.unregisterReceiver();
    }

    private void initTitle() {
        title.showBtnFunction(false);
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null&&bundle.containsKey("activityHomepagerBean")){
            activityHomepagerBean = (ActivityHomepagerBean) bundle.getSerializable("activityHomepagerBean");
        }else{
            activityHomepagerBean = new ActivityHomepagerBean();
        }
        if(bundle !=null&&bundle.containsKey("currentCity")){
            // A currentCity extra overrides the default. If its value is null, getString falls
            // back to 全国.
            currentCity  = bundle.getString("currentCity","全国");
        }



        title.setTitle(activityHomepagerBean.getTagName());
    }

    @Override
    public void onNetworkConnectChanged(boolean isConnect) {
        if(isConnect){

             // On reconnect, only an empty list is reloaded, so items already shown are not
             // fetched again.
             if(activityByTypeList.size() == 0){
                initActivityData(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The refresh button retries the first load, checking connectivity again before
            // requesting.
            case R.id.tv_refresh:
                initNetData();
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
