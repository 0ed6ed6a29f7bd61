/*
 * Shows a paged, pull-to-load list of activity entries as one tab of a personal homepage whose
 * scrolling header is shared with other tabs. onCreateView builds the list in initView, loads the
 * first page through initData, and then forwards scroll events to the tab holder. Pulling up at
 * the end requests the next page, starting from the number of rows already held. Every load ends
 * in refreshComplete, which stops the pull indicator, passes on the row count and toggles the
 * no-data layout. Tapping an entry that needs login opens LoginActivity, and onActivityResult
 * continues to that entry once the user is logged in.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.catering.utils.RefreshUiInterface;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.OthersHomePagerActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonalHomePagerActiivty;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.adapter.PersonalAcyivityListAdapter;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.ScrollTabHolderFragment;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request.RequestPersonalActivityTask;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PullUtilSetLastPage;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.MyRefreshListView;
import cn.com.pelletro.yunge.view.NoDataLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalActivityFragment extends ScrollTabHolderFragment {
    private View view;
    /**
     * Host activity class set in newInstance. initData uses it to decide whether to send a uid, or
     * whether to skip the request entirely.
     */
    private Class activityClass;
    /**
     * Passed unchanged to the adapter constructor.
     */
    private int type;
    private LayoutInflater inflater;
    private MyRefreshListView mrlv_person;
    private ListView lv_person;
    private RequestPersonalActivityTask requestPersonalActivity;
    /**
     * Rows that back the adapter. A first-page load replaces this reference, a later page appends
     * to it, and its size becomes the next startIndex.
     */
    private List<ActivityBean> activityBeans = new ArrayList<>();
    private PersonalAcyivityListAdapter personalAcyivityListAdapter;
    private View placeHolderView;
    /**
     * Entry tapped while logged out. It is kept until onActivityResult so it can be opened after
     * login.
     */
    private ActivityBean activityBean;
    /**
     * Sent as uid when the host is OthersHomePagerActivity. It stays 0 until setUserId is called.
     */
    private int userId = 0;
    private NoDataLayout ndl_person_fragment;
    public static PersonalActivityFragment newInstance(Class activityClass, int position, int stype) {
        PersonalActivityFragment personalActivityFragment = new PersonalActivityFragment();
        personalActivityFragment.activityClass = activityClass;
        Bundle args = new Bundle();
        // The stored position is always 0, whatever the position argument is. This is the same tab
        // index the fragment passes to onListViewScroll.
        args.putInt("position", 0);
        personalActivityFragment.setArguments(args);
        personalActivityFragment.type = stype;
        return personalActivityFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_person_activity, null);
        initView();
        // initView must run first, because the request callback writes into the adapter that
        // initView creates.
        initData(true);
        setListViewOnScrollListener();
        return view;
    }

    private void initData(final boolean isFirstRequest) {
        // Paging offset. It is 0 for a first load and otherwise the number of rows held, so with
        // 20 rows loaded the next pull-up asks from startIndex 20.
        int startIndex = 0;
        if (!isFirstRequest && activityBeans != null) {
            startIndex = activityBeans.size();
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("startIndex", startIndex + "");
        hashMap.put("token", Constants.getToken());
        // No request is sent when the host class is unset or is neither homepage activity. The
        // user's own page sends no uid, while another user's page adds userId.
        if(activityClass==null){
            return;
        }
        if (activityClass == PersonalHomePagerActiivty.class) {

        } else if (activityClass == OthersHomePagerActivity.class) {
            hashMap.put("uid", userId + "");
        } else {
            return;
        }
        requestPersonalActivity = new RequestPersonalActivityTask(hashMap);
        requestPersonalActivity.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                int addCount = 0;
                try {
                    // The task delivers the parsed list under "data". A first load swaps in the
                    // new list, and a later page appends to the current one.
                    List<ActivityBean> myactivityBeans = (List<ActivityBean>) map.get("data");
                    if (isFirstRequest) {
                        activityBeans = myactivityBeans;
                    } else {
                        activityBeans.addAll(myactivityBeans);
                    }
                    // addCount is the size of this page only. If anything above throws, addCount
                    // stays 0 and refreshComplete still runs, so the pull indicator is released.
                    addCount = myactivityBeans.size();
                    personalAcyivityListAdapter.setList(activityBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshComplete(addCount);
            }

            @Override
            public void onLoaderFail() {
                // -1 marks a failed request, as distinct from 0 for a page that came back empty.
                refreshComplete(-1);
            }
        });
    }

    /**
     * Called after every load, whether it succeeded or failed, and after an offline pull. It first
     * stops the pull animation, then hands addCount to PullUtilSetLastPage, and last updates the
     * no-data layout from the rows held.
     */
    private void refreshComplete(int addCount) {
        if (mrlv_person != null) {
            mrlv_person.refreshComplete();
        }
        PullUtilSetLastPage.setLastPage(mrlv_person, addCount);
        if (ndl_person_fragment != null) {
            // A null list counts as empty here, so the no-data layout also shows when a first load
            // returned null data.
            if (activityBeans == null || activityBeans.size() == 0) {
                ndl_person_fragment.setVisibility(View.VISIBLE);
            } else {
                ndl_person_fragment.setVisibility(View.GONE);
            }

        }


    }


    private void initView() {
        ndl_person_fragment = (NoDataLayout) view.findViewById(R.id.ndl_person_fragment);
        mrlv_person = (MyRefreshListView) view.findViewById(R.id.mrlv_person);
        lv_person = mrlv_person.getRefreshableView();
        // Only the pull from the list end is enabled, so the gesture drives onPullUpToRefresh and
        // loads the next page.
        mrlv_person.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The placeholder header sits at list position 0 and reserves room under the shared
        // header. Real rows start at position 1, which adjustScroll depends on.
        placeHolderView = inflater.inflate(R.layout.header_placeholder, lv_person, false);
        lv_person.addHeaderView(placeHolderView);
        personalAcyivityListAdapter = new PersonalAcyivityListAdapter(getActivity(), activityBeans, type, new RefreshUiInterface() {

            @Override
            public void refreshUi(Object result) {
                // The clicked entry must be stored before LoginActivity starts, because
                // onActivityResult reads it back. 102 is the request code that onActivityResult
                // matches.
                activityBean = (ActivityBean) result;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 102);
            }
        });
        lv_person.setAdapter(personalAcyivityListAdapter);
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
    }

    @Override
    public void OnFragmentResume() {

    }

    @Override
    public void OnFragmentChanged() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter made in onCreateView listens on the activity until its view goes.
        personalAcyivityListAdapter.unregistBroadCast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current login state is checked instead of resultCode. When the user is logged in,
        // the stored entry is opened through toH5.
        if (requestCode == 102 && Constants.getLoginState()) {
            personalAcyivityListAdapter.toH5(activityBean);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (lv_person != null) {
            // If the header is collapsed to tabHeight and the list is already past the
            // placeholder, the list stays where it is. Otherwise the first real row is placed
            // scrollHeight pixels from the top, so this tab lines up with the shared header.
            if (scrollHeight == tabHeight && lv_person.getFirstVisiblePosition() >= 1) {
                return;
            }
            lv_person.setSelectionFromTop(1, scrollHeight);
        }

    }

    /**
     * Reloads the first page. Any exception from building or sending the request is caught and
     * logged.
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
                // Tab index 0 tells the holder which tab's list scrolled.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 0);
            }
        });
    }

    public void setUserId(int userId) {
        this.userId = userId;
        // A non-zero id starts a fresh first-page load for that user. An id of 0 is only stored.
        if (this.userId!=0){
            initData(true);
        }
    }
}
