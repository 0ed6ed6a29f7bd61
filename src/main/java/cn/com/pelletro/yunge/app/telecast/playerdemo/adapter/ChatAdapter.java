/*
 * Backs the live-room chat list, where each row shows an avatar, a name, a time, and either a text
 * message with emoji or a gift image. getView reads CommentInfo items and colours the signed-in
 * user's own name using the cached UserBean. For gift rows it looks for a file under the external
 * MyDownLoad directory and otherwise matches an image URL from the prop list. setList and
 * setGiftList swap the backing lists, and every refresh also re-reads the user bean.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.CommentInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceConversionUtil;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HTMLStrColorUtil;
import cn.com.pelletro.yunge.view.UserHeadImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 类功能：直播间聊天室、礼品页面适配器
 */

public class ChatAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentInfo> mCommentInfos;
    private List<PropInfo.Prop> mProps;
    private UserBean user;

    /**
     * 表情列表
     */
    private HashMap<String, String> emojiMap = new HashMap<String, String>();

    /**
     * One formatter is shared by all rows and used only from getView; SimpleDateFormat keeps
     * internal state, so it should stay on the UI thread.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public ChatAdapter(Context context, List<CommentInfo> commentInfos, List<PropInfo.Prop> props) {
        mContext = context;
        mCommentInfos = commentInfos;
        mProps = props;
        // Cached here and re-read on each notifyDataSetChanged; getView dereferences it whenever
        // the user is logged in.
        user = UserInfoUtil.getUserBean();
    }
    @Override
    public int getCount() {
        // A null or empty comment list gives zero rows.
        if (null==mCommentInfos || mCommentInfos.size() == 0){
            return 0;
        }
        return mCommentInfos.size();
    }

    @Override
    public CommentInfo getItem(int position) {
        // The modulo wraps the position into range, so position 7 with 5 comments returns item 2;
        // an empty list yields a fresh blank CommentInfo.
        return mCommentInfos.size()!= 0? mCommentInfos.get(position % mCommentInfos.size()):new CommentInfo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row inflates the layout and caches its views in a ViewHolder tag, and a recycled
        // row reuses them, so every field set below must be set on every call.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_tv_chat, null);
            holder = new ViewHolder();
            holder.item_iv_url = (UserHeadImageView) convertView.findViewById(R.id.item_iv_url);
            holder.item_tv_message = (TextView) convertView.findViewById(R.id.item_tv_message);
            holder.item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
            holder.iv_gf_messag = (ImageView) convertView.findViewById(R.id.iv_gf_messag);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo commentInfo = getItem(position);
        final String imageUrl = commentInfo.getAvatarUrl();

        MyImageLoader.loadImage(mContext,imageUrl,R.drawable.mine_defaultavatar,holder.item_iv_url,2);

        String word = commentInfo.getContent();
        String name;

        // A logged-in user's own comments show the user's current nickname wrapped in colour
        // markup, not the nickname stored on the comment.
        if (Constants.getLoginState() && user.getUserid() == commentInfo.getUserId()) {
            //给自己的名字添加颜色
            name = HTMLStrColorUtil.getString(user.getNickName(), "#FF317F");
        } else {
            name = commentInfo.getNickname();
        }
        // Both branches go through Html.fromHtml, so the coloured name renders as styled text.
        holder.item_tv_name.setText(Html.fromHtml(name));

        holder.item_iv_url.setUserInfo(commentInfo.getUserId(), name, commentInfo.getAvatarUrl());
        final ViewHolder finalHolder = holder;
        // Tapping the name forwards to the avatar's click handling, so both react the same way.
        holder.item_tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.item_iv_url.performClick();
            }
        });
        // Strips a "txt:" prefix and every double quote, so txt:"hi" becomes hi; for gift rows
        // what remains is used as the gift's file name.
        word = word.replace("txt:", "").replace("\"", "");
        // commentTime is parsed as a long millisecond value and shown as year-month-day
        // hour:minute.
        holder.item_tv_time.setText(mSimpleDateFormat.format(Long.valueOf(commentInfo.getCommentTime())));
        //聊天信息
        if (commentInfo.getCommentType() == 0) {
            // Type 0 rows are text: the gift image is hidden, and the message shows with emoji
            // codes turned into images by FaceConversionUtil.
            holder.item_tv_message.setVisibility(View.VISIBLE);
            holder.iv_gf_messag.setVisibility(View.GONE);

            SpannableString spannableString = FaceConversionUtil.getInstace().
                    getExpressionString(mContext, word);
            holder.item_tv_message.setText(spannableString);

        //礼物信息
        } else {
            // Any other type is treated as a gift row, which hides the text and shows the image
            // view.
            holder.item_tv_message.setVisibility(View.GONE);
            holder.iv_gf_messag.setVisibility(View.VISIBLE);

            // Gift images are looked up on external storage under MyDownLoad, named by the message
            // text.
            String downloadDir = Environment.getExternalStorageDirectory() + "/MyDownLoad/";
            File file = new File(downloadDir + word);
            if (!file.exists()) {
                //本地没有下载该礼物图片，从礼物列表中查找网络图片
                for (int i = 0; i < mProps.size(); i++) {
                    // With no local file, the first prop whose image URL contains the name is
                    // shown; with no match the row shows no gift image.
                    if (mProps.get(i).getImage().contains(word.trim())) {
                        Glide.with(mContext).load(mProps.get(i).getImage()).centerCrop().into(holder.iv_gf_messag);
                        return convertView;
                    }
                }
                // Glide.clear cancels any pending load and drops an image left over from a
                // recycled row.
                Glide.clear(holder.iv_gf_messag);
                return convertView;
            }
            // Even when the file exists locally, the row loads the remote thumbnail of the prop
            // whose image URL ends with the name; with no match the URL is empty.
            String url = getUri(word);
            Glide.with(mContext).load(url).centerCrop().into(holder.iv_gf_messag);
        }
            return convertView;
    }

    /**
     * 根据礼物文件名查找礼物的缩略图url
     * @param word 礼物文件名
     * @return 礼物的url
     */
    private String getUri(String word) {

        // Returns the thumbnail of the first prop whose full image URL ends with the name, so
        // a.png matches .../gift/a.png; a null list or no match gives an empty string.
        if (mProps!=null) {
            for (int i = 0; i < mProps.size(); i++) {
                if (mProps.get(i).getImage().endsWith(word)) {
                    return mProps.get(i).getImageThumb();
                }
            }
        }else{
            return"";
        }

            return "";
    }

    /**
     * ListView的复用
     */
    private class ViewHolder{

        private UserHeadImageView item_iv_url;

        private TextView item_tv_message;
        private TextView item_tv_name;
        private TextView item_tv_time;
        private ImageView iv_gf_messag;
    }

    /**
     *设置更新聊天列表
     * @param commentInfos
     */
    public void setList(List<CommentInfo> commentInfos) {
        // A null list is ignored, but the view still refreshes and re-reads the user.
        if (commentInfos != null) {
            this.mCommentInfos = commentInfos;
        }
        notifyDataSetChanged();
    }

    /**
     *设置更新礼物列表
     * @param mProps
     */
    public void setGiftList(List<PropInfo.Prop> mProps) {
        // Unlike setList, a null list here skips the refresh as well.
        if (mProps != null) {
            this.mProps = mProps;
            notifyDataSetChanged();
        }
    }

    /**
     * 更新用户昵称
     */
    @Override
    public void notifyDataSetChanged() {
        // Overriding this makes every refresh, including those from setList and setGiftList, pick
        // up the latest user data used to mark the user's own comments.
        super.notifyDataSetChanged();
        user = UserInfoUtil.getUserBean();//用户更新昵称等数据
    }
}
