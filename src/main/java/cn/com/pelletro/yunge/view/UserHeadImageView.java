/*
 * Avatar image that opens a user's personal homepage when tapped. Callers set the user id, or the
 * id together with a name and image. A click with a nonzero id copies those fields into a
 * UserIntentBean and passes it, with the context given at construction, to PersonHomepagerUtil.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonHomepagerUtil;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.UserIntentBean;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;

/**
 *  用户头像，
 */
public class UserHeadImageView extends ImageView implements View.OnClickListener {

    private Context context;

    public UserHeadImageView(Context context) {
        this(context, null);
    }

    public UserHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    private int userId = 0;
    private String userName = "";
    private String userImage = "";
    private UserBean userBean ;


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserInfo(int userId,String userName,String userImage){
        this.userId = userId;
        this.userName = userName;
        this.userImage = userImage;
    }

    @Override
    public void onClick(View v) {
        // An id of 0 means no user has been set, so the click does nothing; setUserId alone leaves
        // the name and image at their empty defaults.
        if (userId != 0) {//已设置用户id
            UserIntentBean userIntentBean = new UserIntentBean();
            userIntentBean.setUserId(userId);
            userIntentBean.setUserName(userName);
            userIntentBean.setUserImage(userImage);
            PersonHomepagerUtil.toHomePagerByUserId(context,  userIntentBean);
        }
    }
}
