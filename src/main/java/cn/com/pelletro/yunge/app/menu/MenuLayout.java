/*
 * Left drawer menu: inflates its layout, fills a ListView with seven fixed entries, shows the
 * user's name and avatar in a header, and routes taps to other screens. Item and header taps first
 * close the DrawerLayout supplied through setDrawerLayout, then run the navigation 180 ms later on
 * a Handler. Most entries check the stored token and send users without one to LoginActivity.
 * setOpen refreshes the header, setHasMyNewMessage toggles the badge on the message entry, and the
 * two listener methods record the drawer state.
 */
package cn.com.pelletro.yunge.app.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.myactivity.MyActivity;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.activity.AutographActivity;
import cn.com.pelletro.yunge.app.mine.activity.ConsumeActivity;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.MyMessageActivity;
import cn.com.pelletro.yunge.app.mine.activity.MyRecordXin;
import cn.com.pelletro.yunge.app.mine.activity.MyRoomActivity;
import cn.com.pelletro.yunge.app.mine.activity.SettingActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonalHomePagerActiivty;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.StatisticHelper;

import com.coyotelib.app.ui.util.UICommonUtil;

import java.util.ArrayList;

/**
 * 左侧菜单栏
 */
public class MenuLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Built once in the constructor and shared with MenuAdapter; its order fixes the positions
     * handled in initClick and the index used by setHasMyNewMessage.
     */
    private final ArrayList<MenuListBean> menuListBeans;
    private ListView lv_menu_list;
    private MenuAdapter menuAdapter;
    private View rl_image_head;
    private View rl_user_click;
    private TextView tv_user_name;
    private ImageView iv_image_head;
    /**
     * Null until setDrawerLayout is called; in that case taps skip closing the drawer but still
     * navigate.
     */
    private DrawerLayout drawerLayout;
    private Context context;
    /**
     * Initial value, replaced by resetUserData during construction.
     */
    private UserBean userInfo = new UserInfo().getData().getUserInfo();
    /**
     * Written only by setDrawCloseLisetener and setDrawOpenLisetener.
     */
    private boolean isDrawOpen = false;

    public MenuLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaches the inflated layout to this FrameLayout; this has to happen before initView
        // looks up its children.
        LayoutInflater.from(context).inflate(R.layout.layout_menu, this, true);
        // Order matters: initView needs menuListBeans for the adapter, initClick needs the
        // ListView found in initView, and resetUserData needs the name and avatar views.
        menuListBeans = initMenuData();
        initView();
        initClick();
        resetUserData();

    }

    private void initView() {
        rl_image_head = findViewById(R.id.rl_inage_head);
        ViewGroup.LayoutParams layoutParams = rl_image_head.getLayoutParams();
        // Header height scales with screen width: 720 pixels give 446, and 1080 give 669.
        layoutParams.height = UICommonUtil.getScreenWidthPixels(context) * 446 / 720;
        rl_image_head.setLayoutParams(layoutParams);
        lv_menu_list = (ListView) findViewById(R.id.lv_menu_list);
        menuAdapter = new MenuAdapter(context, menuListBeans);
        lv_menu_list.setAdapter(menuAdapter);
        rl_user_click = findViewById(R.id.rl_user_click);
        iv_image_head = (ImageView) findViewById(R.id.iv_image_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        rl_user_click.setOnClickListener(this);
    }

    private void initClick() {
        lv_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Guarded because the drawer is set later and may be absent.
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }
                //加延时，用于关闭之后延迟执行
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Positions follow the order of initMenuData, so 4 is the message entry
                        // and 6 is settings; adding or reordering entries there needs matching
                        // cases here. Each case opens its screen and then reports a short
                        // statistic code.
                        switch (position) {
                            case 0:
                                toMyActivity();
                                StatisticHelper.getInst().reportNow("MTR");
                                break;
                            case 1:
                                toMyRoom();
                                StatisticHelper.getInst().reportNow("MR");
                                break;
                            case 2:
                                toMyConsumeRecord();
                                StatisticHelper.getInst().reportNow("MO");
                                break;
                            case 3:
                                toMyRecordXin();
                                StatisticHelper.getInst().reportNow("MRC");
                                break;
                            case 4:
                                toMyMessage();
                                StatisticHelper.getInst().reportNow("MM");
                                break;

                            case 5:
                                toMyAutoGraph();
                                StatisticHelper.getInst().reportNow("MA");
                                break;
                            case 6:
                                // Settings is the only entry that opens without a token check.
                                Intent setting = new Intent(context,SettingActivity.class);
                                context.startActivity(setting);
                                StatisticHelper.getInst().reportNow("MSE");
                                break;
                            default:
                                break;
                        }
                    }
                }, 180);

            }
        });
    }

    /**
     * As in the other to* methods, a null or empty token opens LoginActivity instead of the target
     * screen.
     */
    private void toMyMessage() {
        if (TextUtils.isEmpty(Constants.getToken())) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
        } else {
            Intent message = new Intent(context, MyMessageActivity.class);
            context.startActivity(message);
        }
    }

    private void toMyRecordXin() {

        if (TextUtils.isEmpty(Constants.getToken())) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
        } else {
            Intent record = new Intent(context, MyRecordXin.class);
            context.startActivity(record);
        }
    }

    private void toMyConsumeRecord() {
        if (TextUtils.isEmpty(Constants.getToken())) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
        } else {
            Intent consume = new Intent(context, ConsumeActivity.class);
            context.startActivity(consume);
        }
    }

    private void toMyRoom() {
        if (TextUtils.isEmpty(Constants.getToken())) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
        } else {
            Intent room = new Intent(context, MyRoomActivity.class);
            context.startActivity(room);
        }
    }

    private void toMyAutoGraph() {
        if (TextUtils.isEmpty(Constants.getToken())) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
        } else {
            Intent autograph = new Intent(context, AutographActivity.class);
            context.startActivity(autograph);
        }

    }

    private void toMyActivity() {
        if (TextUtils.isEmpty(Constants.getToken())) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
        } else {
            Intent intent = new Intent(context, MyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the seven entries in display order, each with an icon resource and a label; none
     * starts with its update badge set.
     */
    private ArrayList<MenuListBean> initMenuData() {
        ArrayList<MenuListBean> menuListBeans = new ArrayList<MenuListBean>();
        MenuListBean menuTicket = new MenuListBean();
        menuTicket.setImageSource(R.drawable.sidebar_act_ic);
        menuTicket.setMenuText("购票记录");
        menuListBeans.add(menuTicket);

        MenuListBean menuRoom = new MenuListBean();
        menuRoom.setImageSource(R.drawable.sidebar_home_ic);
        menuRoom.setMenuText("我的房间");
        menuListBeans.add(menuRoom);

        MenuListBean menuOrder = new MenuListBean();
        menuOrder.setImageSource(R.drawable.sidebar_record_ic);
        menuOrder.setMenuText("我的订单");
        menuListBeans.add(menuOrder);

        MenuListBean menuRecording = new MenuListBean();
        menuRecording.setImageSource(R.drawable.sidebar_recording_ic);
        menuRecording.setMenuText("我的录音");
        menuListBeans.add(menuRecording);

        MenuListBean menuMessage = new MenuListBean();
        menuMessage.setImageSource(R.drawable.sidebar_message_ic);
        menuMessage.setMenuText("我的消息");
        menuListBeans.add(menuMessage);

        MenuListBean menuMemorial = new MenuListBean();
        menuMemorial.setImageSource(R.drawable.sidebar_memorial_ic);
        menuMemorial.setMenuText("纪念册");
        menuListBeans.add(menuMemorial);

        MenuListBean menuSetting = new MenuListBean();
        menuSetting.setImageSource(R.drawable.sidebar_setting_ic);
        menuSetting.setMenuText("设置");
        menuListBeans.add(menuSetting);
        return menuListBeans;
    }

    /**
     * Has to be called from outside before taps can close the drawer, because the layout never
     * looks up the DrawerLayout itself.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onClick(final View view) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        //加延时，用于关闭之后延迟执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the user header registers this listener, so only its id is handled; it
                // checks the login state rather than the token and opens either LoginActivity or
                // the personal home page, reporting a matching statistic.
                switch (view.getId()) {
                    case R.id.rl_user_click:
                        if (!Constants.getLoginState()) {
                            Intent login = new Intent(context, LoginActivity.class);
                            context.startActivity(login);
                            StatisticHelper.getInst().reportNow("MLG");
                        } else {
                            Intent homePage = new Intent(context, PersonalHomePagerActiivty.class);
                            context.startActivity(homePage);
                            StatisticHelper.getInst().reportNow("MLGI");
                        }
                        break;
                    default:
                        break;
                }
            }
        }, 180);

    }

    private void resetUserData() {
        // Reloads the bean from UserInfoUtil on every call; the logged-in branch needs both a true
        // login state and a non-null bean, otherwise the header shows the login prompt and default
        // avatar.
        userInfo = UserInfoUtil.getUserBean();
        if (Constants.getLoginState() && userInfo != null) {
            //已经登录
            tv_user_name.setText(userInfo.getNickName());
            // The default avatar also serves as the placeholder while the head image URL loads.
            MyImageLoader.loadImage(context, userInfo.getHeadUrl(),
                    R.drawable.profile_head_avatar, iv_image_head, 2);
        } else {
            tv_user_name.setText("登录/注册");
            iv_image_head.setImageResource(R.drawable.profile_head_avatar);
        }
    }

    /**
     * Refreshes the header, printing any exception from loading user data instead of passing it
     * on.
     */
    public void setOpen() {
        try {
            resetUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasMyNewMessage(boolean hasMyNewMessage) {
        try {
            // Index 4 is the message entry from initMenuData, and the size check skips the update
            // if the list is shorter. notifyDataSetChanged makes the ListView redraw so the badge
            // appears or disappears, though MenuListBean hides it while the user is logged out.
            if (menuListBeans.size()>4){
                menuListBeans.get(4).setHasUpdate(hasMyNewMessage);
                menuAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDrawCloseLisetener() {
        isDrawOpen = false;
    }
    public void setDrawOpenLisetener() {
        isDrawOpen = true;
    }
}
