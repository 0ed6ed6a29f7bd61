/*
 * Shows a paged, pull-to-load list of musician entries as the second tab of a personal homepage
 * whose scrolling header is shared across tabs. onCreateView builds the list, loads the first page
 * and then forwards scroll events to the tab holder. Pulling up at the end requests the next page,
 * starting from the number of rows held. Each load ends in refreshComplete, which stops the pull
 * indicator, passes on the count of new rows and toggles the no-data layout. Tapping a row reports
 * a statistic event and opens the musician's URL in a web activity, carrying the share title.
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
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.adapter.PersonalSinggerListAdapter;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.MusicSingerBean;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.ScrollTabHolderFragment;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request.RequestPersonalSingerTask;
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

public class PersonalSinsgerFragment extends ScrollTabHolderFragment {
    private View view;
    /**
     * Host activity class from newInstance. In initData it only decides whether a uid is added;
     * the request is sent in every case.
     */
    private Class activityClass;
    /**
     * Chooses which statistic event a row click reports: 0 and 1 each report an event, and any
     * other value reports nothing.
     */
    private int type;
    private LayoutInflater inflater;
    private MyRefreshListView mrlv_person;
    private ListView lv_person;
    private RequestPersonalSingerTask requestPersonalSingerTask;
    /**
     * Rows that back the adapter. A first-page load replaces this list, later pages append to it,
     * and its size becomes the next startIndex.
     */
    private List<MusicSingerBean> musicSingerBeans = new ArrayList<>();
    private PersonalSinggerListAdapter personalSinggerListAdapter;
    private View placeHolderView;
    private ActivityBean activityBean;
    /**
     * Sent as uid on another user's page, but only when it is non-zero. setUserId stores it
     * without reloading, so the new id takes effect on the next load.
     */
    private int userId;
    private NoDataLayout ndl_person_fragment;

    public static PersonalSinsgerFragment newInstance(Class activityClass, int position, int stype) {
        PersonalSinsgerFragment personalSinsgerFragment = new PersonalSinsgerFragment();
        personalSinsgerFragment.activityClass = activityClass;
        Bundle args = new Bundle();
        // Tab index 1, the same value this fragment passes to onListViewScroll.
        args.putInt("position", 1);
        personalSinsgerFragment.setArguments(args);
        personalSinsgerFragment.type = stype;
        return personalSinsgerFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_person_activity, null);
        initView();
        initData(true);
        setListViewOnScrollListener();
        return view;
    }

    private void initData(final boolean isFirstRequest) {
        // Paging offset. With 15 rows held, a pull-up sends startIndex 15, and a first load sends
        // 0.
        int startIndex = 0;
        if (!isFirstRequest && musicSingerBeans != null) {
            startIndex = musicSingerBeans.size();
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("startIndex", startIndex + "");
        hashMap.put("token", Constants.getToken());
        // Unlike the activity tab, an unset or unknown host class still sends the request, with
        // only startIndex and token.
        if (activityClass == PersonalHomePagerActiivty.class) {
        } else if (activityClass == OthersHomePagerActivity.class) {
            // While userId is 0, the uid is left out instead of being sent as 0.
            if (userId!=0){
                hashMap.put("uid", userId + "");
            }
        }
        requestPersonalSingerTask = new RequestPersonalSingerTask(hashMap);
        requestPersonalSingerTask.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                int addCount = 0;
                try {
                    // The parsed list arrives under "data". A first load swaps in the new list,
                    // and later pages append to it.
                    List<MusicSingerBean> tempMusicSingerBeans = (List<MusicSingerBean>) map.get("data");
                    if (isFirstRequest) {
                        musicSingerBeans = tempMusicSingerBeans;
                    } else {
                        musicSingerBeans.addAll(tempMusicSingerBeans);
                    }
                    // Only this page's size counts. If the block throws, addCount stays 0 and
                    // refreshComplete still runs.
                    addCount = tempMusicSingerBeans.size();
                    personalSinggerListAdapter.setList(musicSingerBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshComplete(addCount);
            }

            @Override
            public void onLoaderFail() {
                // -1 marks a failed request, kept apart from 0 for an empty page.
                refreshComplete(-1);
            }
        });
    }

    /**
     * Runs after every load and after an offline pull. Unlike the activity tab, it uses the
     * no-data layout without a null check, so initView must have run first.
     */
    private void refreshComplete(int addCount) {
        if (mrlv_person != null) {
            mrlv_person.refreshComplete();
        }
        PullUtilSetLastPage.setLastPage(mrlv_person, addCount);
        // A null list counts as empty, so a first load that returned null data shows the no-data
        // layout.
        if (musicSingerBeans == null || musicSingerBeans.size() == 0) {
            ndl_person_fragment.setVisibility(View.VISIBLE);
        } else {
            ndl_person_fragment.setVisibility(View.GONE);
        }
    }


    private void initView() {
        ndl_person_fragment = (NoDataLayout) view.findViewById(R.id.ndl_person_fragment);
        mrlv_person = (MyRefreshListView) view.findViewById(R.id.mrlv_person);
        lv_person = mrlv_person.getRefreshableView();
        // Only pulling from the list end is enabled, which drives onPullUpToRefresh for the next
        // page.
        mrlv_person.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        placeHolderView = inflater.inflate(R.layout.header_placeholder, lv_person, false);
        // The placeholder header at position 0 reserves space under the shared header.
        // adjustScroll targets position 1, the first real row.
        lv_person.addHeaderView(placeHolderView);
        personalSinggerListAdapter = new PersonalSinggerListAdapter(getActivity(), musicSingerBeans);
        lv_person.setAdapter(personalSinggerListAdapter);
        mrlv_person.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, a pull shows a toast and closes with -1, and no request is sent.
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                    refreshComplete(-1);
                } else {
                    initData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                    refreshComplete(-1);
                } else {
                    initData(false);
                }
            }
        });
        lv_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The statistic event is chosen by type and reported before the web page
                    // opens.
                    if (type==0){
                        StatisticHelper.getInst().reportNow("MIML");
                    }else if (type==1){

                        StatisticHelper.getInst().reportNow("OIML");
                    }
                    // A new ActivityBean carries only the musician's share title, set as its share
                    // content.
                    ActivityBean activityBean = new ActivityBean();
                    // The item is looked up by id, not by position. position counts the header, while
                    // id comes from the wrapped adapter's getItemId. A header click yields -1.
                    activityBean.setMusicalShareContent(personalSinggerListAdapter.getItem((int) id).getShareTitle());
                    Intent intent = new Intent(getActivity(), NomalWebActivity.class);
                    // The musician URL goes to NomalWebActivity as "showUrl". The bean getters
                    // give an empty string instead of null for missing values.
                    intent.putExtra("showUrl", personalSinggerListAdapter.getItem((int) id).getMusicianUrl());
                    intent.putExtra("activityBean", activityBean);
                    startActivity(intent);
                } catch (Exception e) {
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
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && Constants.getLoginState()) {
            personalSinggerListAdapter.toH5(activityBean);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (lv_person != null) {
            // If the header is collapsed to tabHeight and the list is already past the
            // placeholder, it stays put. Otherwise the first real row is placed scrollHeight
            // pixels from the top.
            if (scrollHeight == tabHeight && lv_person.getFirstVisiblePosition() >= 1) {
                return;
            }
            lv_person.setSelectionFromTop(1, scrollHeight);
        }
    }

    /**
     * Reloads the first page, with any exception caught and logged.
     */
    public void onActvityRestart() {
        try {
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
                // Tab index 1 tells the holder which tab's list scrolled.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 1);
            }
        });
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
