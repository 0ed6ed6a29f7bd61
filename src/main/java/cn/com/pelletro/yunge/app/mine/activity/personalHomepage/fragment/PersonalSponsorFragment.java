/*
 * Shows a paged list of sponsorships on a personal homepage tab, for either the signed-in user or
 * another user. onCreateView builds the views and then calls initData(true), which sends the first
 * page request through RequestPersonalSponsorTask. Each callback replaces or extends
 * musicSponsorBeans, hands that list to the adapter and ends in refreshComplete, which stops the
 * loading indicator, passes the added count to PullUtilSetLastPage and toggles the empty view.
 * List scrolling is forwarded to mScrollTabHolder with page index 2 so the host can move its
 * shared header, and adjustScroll lines the list back up with it. Tapping a row reports a
 * statistic and opens the sponsor's web page.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.OthersHomePagerActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonalHomePagerActiivty;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.adapter.PersonalSponsorListAdapter;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.SponsorBean;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.ScrollTabHolderFragment;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request.RequestPersonalSponsorTask;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PullUtilSetLastPage;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.MyRefreshListView;
import cn.com.pelletro.yunge.view.NoDataLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人赞助列表
 */
public class PersonalSponsorFragment extends ScrollTabHolderFragment {

    private ListView lv_person;
    private LayoutInflater inflater;
    private View view;
    private View placeHolderView;
    private RequestPersonalSponsorTask requestPersonalSponsorTask;
    /**
     * Holds every page loaded so far; its size becomes the next startIndex, and a first-page
     * response replaces it outright.
     */
    private List<SponsorBean> musicSponsorBeans = new ArrayList<>();
    private PersonalSponsorListAdapter personalSponsorListAdapter;//赞助列表适配器
    private NoDataLayout ndl_person_fragment;
    /**
     * Host activity class; it decides whether the request sends a uid. When it is null, the user's
     * own list is requested.
     */
    private Class activityClass;
    private int userId; //用户id
    //进入类型（自己 0  ，他人分享 1）
    private int type;

    /**
     * The stored position is always 2, the same page index that onScroll reports, whatever
     * position is passed in.
     */
    public static PersonalSponsorFragment newInstance(Class activityClass, int position, int stype) {

        PersonalSponsorFragment personalSponsorFragment = new PersonalSponsorFragment();
        personalSponsorFragment.activityClass = activityClass;
        Bundle args = new Bundle();
        args.putInt("position", 2);
        personalSponsorFragment.setArguments(args);
        personalSponsorFragment.type = stype;
        return personalSponsorFragment;
    }
    /**
     * Pull-to-refresh wrapper; lv_person is the ListView inside it.
     */
    private MyRefreshListView mrlv_person;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //处理关于个人中心滑动的
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_person_activity, null);
        // initView must run before initData, because the request callback uses the adapter and
        // refreshComplete uses the views.
        initView();
        initData(true);
        setListViewOnScrollListener();
        return view;
    }

    private void initData(boolean isFirstRequest) {

        // The first request starts at 0; a later one starts after the loaded rows, e.g. 20 rows
        // loaded gives startIndex 20.
        int startIndex = 0;
        if (!isFirstRequest && musicSponsorBeans != null)
            startIndex = musicSponsorBeans.size();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("startIndex", startIndex + "");
        hashMap.put("token", Constants.getToken());
        // Own homepage: no uid, so the token alone selects the list. Another user's homepage: uid
        // is sent only when setUserId gave a non-zero id.
        if (activityClass == null || activityClass == PersonalHomePagerActiivty.class) {
            //不传递uid,  请求自己的赞助列表

        } else if (activityClass != null && activityClass == OthersHomePagerActivity.class && userId != 0)
            //请求别人的赞助列表 uid  就是别人的id;
            hashMap.put("uid", userId + "");

        requestPersonalSponsorTask = new RequestPersonalSponsorTask(hashMap);
        requestPersonalSponsorTask.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                int addCount = 0;
                try {
                    List<SponsorBean> newSponsorBeans = (List<SponsorBean>) map.get("data");

                    // Refresh or first load replaces the list; loading more appends to it.
                    if (isFirstRequest)
                        musicSponsorBeans = newSponsorBeans;
                    else
                        musicSponsorBeans.addAll(newSponsorBeans);

                    // If casting or adding throws, addCount stays 0, and refreshComplete still
                    // runs below.
                    addCount = newSponsorBeans.size();

                    personalSponsorListAdapter.setList(musicSponsorBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshComplete(addCount);

            }

            @Override
            public void onLoaderFail() {
                // -1 marks a failed request, as opposed to 0 for a response that had no new rows.
                refreshComplete(-1);
            }
        });

    }

    /**
     * addCount is the number of rows just added, 0 when parsing failed, or -1 on failure or no
     * network.
     */
    private void refreshComplete(int addCount) {
        if (mrlv_person != null)
            mrlv_person.refreshComplete();

        PullUtilSetLastPage.setLastPage(mrlv_person,addCount);

        // The empty view shows whenever nothing is loaded, e.g. after a first request fails or the
        // list comes back null.
        if (musicSponsorBeans == null || musicSponsorBeans.size() == 0) {
            ndl_person_fragment.setVisibility(View.VISIBLE);
        } else {
            ndl_person_fragment.setVisibility(View.GONE);
        }
    }

    private void initView() {

        ndl_person_fragment = (NoDataLayout) view.findViewById(R.id.ndl_person_fragment);
        mrlv_person = (MyRefreshListView) view.findViewById(R.id.mrlv_person);
        lv_person = mrlv_person.getRefreshableView();
        // Only pulling from the end is enabled, so the gesture is used to load further pages.
        mrlv_person.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The placeholder header takes position 0 and leaves room for the host's header; this is
        // why adjustScroll selects row 1.
        placeHolderView = inflater.inflate(R.layout.header_placeholder, lv_person, false);
        lv_person.addHeaderView(placeHolderView);

        // The adapter starts with the current, empty list; later pages reach it through setList.
        personalSponsorListAdapter = new PersonalSponsorListAdapter(getActivity(), musicSponsorBeans);
        lv_person.setAdapter(personalSponsorListAdapter);

        mrlv_person.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                    refreshComplete(-1);
                } else
                    initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                //加载更多
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                    refreshComplete(-1);
                } else
                    initData(false);
            }
        });

        lv_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    //打点
                    if (type == 0) StatisticHelper.getInst().reportNow("MISL");
                    else if (type == 1) StatisticHelper.getInst().reportNow("OISL");

                    ActivityBean activityBean = new ActivityBean();
                    activityBean.setSponsorShareContent(personalSponsorListAdapter.getItem((int) id).getSponsorShareContent());

                    // Opens the sponsor URL in the web activity and passes the sponsor share
                    // content inside an ActivityBean.
                    Intent intent = new Intent(getActivity(), NomalWebActivity.class);
                    intent.putExtra("showUrl", personalSponsorListAdapter.getItem((int) id).getSponsorUrl());
                    intent.putExtra("activityBean", activityBean);

                    startActivity(intent);

                } catch (Exception e) {
                    // Any failure while building or starting the intent is logged and the tap is
                    // ignored.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void OnFragmentResume() {

    }

    @Override
    public void OnFragmentChanged() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

        // Runs when the header has scrolled, or when the placeholder row is still visible. It puts
        // row 1 at scrollHeight pixels from the top, e.g. 300 places the first sponsor row just
        // below a 300px header.
        if (lv_person != null && (scrollHeight != 0 || lv_person.getFirstVisiblePosition() < 1))
            lv_person.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onActvityRestart() {

        try {
            // Returning to the activity reloads from the first page and discards earlier pages.
            initData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setListViewOnScrollListener() {

        mrlv_person.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Page index 2 tells the host which tab is scrolling.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 2);

            }
        });
    }

    //他人主页
    public void setUserId(int userId) {
        // Must be set before onCreateView runs, because the first request reads userId there. 0
        // means no uid is sent.
        this.userId = userId;
    }
}
