/*
 * Decides which home page to open for a user: the signed-in user's own page, or another user's
 * page with the UserIntentBean passed as an extra.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage;

import android.content.Context;
import android.content.Intent;

import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.UserIntentBean;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.util.Constants;

public class PersonHomepagerUtil {


    public static void toHomePagerByUserId(Context context, UserIntentBean userIntentBean) {
        int userId = userIntentBean.getUserId();
        // Without an id, only a username match with the signed-in user opens a page (the user's
        // own page); otherwise nothing is started.
        if (userId == 0) {
            if (Constants.getLoginState()) {
                if (UserInfoUtil.getUserBean().getUsername().equals(userIntentBean.getUserName())) {
                    toSelfHomepager(context);
                }
            }
        } else if (Constants.getLoginState() && userId == UserInfoUtil.getUserBean().getUserid()) {
            toSelfHomepager(context);
        } else {
            toOtherHomepager(context,userIntentBean);
        }
    }
    private static void  toSelfHomepager(Context context){
        Intent intent = new Intent(context,PersonalHomePagerActiivty.class);
        context.startActivity(intent);
    }
    private static void  toOtherHomepager(Context context,UserIntentBean userIntentBean ){
        Intent intent = new Intent(context,OthersHomePagerActivity.class);
        // OthersHomePagerActivity reads this key in initBundle, so the two keys must stay the
        // same.
        intent.putExtra("userIntentBean",userIntentBean);
        context.startActivity(intent);
    }
}
