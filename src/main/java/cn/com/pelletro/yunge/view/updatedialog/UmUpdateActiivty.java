/*
 * Shows an app-update prompt as a themed dialog built from an update response. showUpdateDialog
 * stores the response, checks whether the package is already downloaded, labels the confirm button
 * for installing or updating, fills the text from getContentText and shows the dialog. Confirm
 * then either starts a download or installs the downloaded file, while cancel only dismisses.
 * downFile is set in showUpdateDialog and read by getContentText and onClick, so showUpdateDialog
 * must run before either.
 */
package cn.com.pelletro.yunge.view.updatedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.util.MyFloat;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UmUpdateActiivty extends Dialog implements View.OnClickListener {

    private TextView umeng_update_content;
    private TextView umeng_update_id_cancel;
    private TextView umeng_update_id_ok;

    private UpdateResponse response;

    private File downFile;
    private Context context;

    public UmUpdateActiivty(Context context) {
        this(context, R.style.Dialog);
        // Assigned after the delegated constructor has run; this field is what the update agent
        // calls receive.
        this.context = context;
    }

    public UmUpdateActiivty(Context context, int theme) {
        super(context,theme );
        initView();
    }

    private void initView ()
    {
        setContentView(R.layout.umeng_update_dialog);
        umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);
        umeng_update_id_cancel = (TextView) findViewById(R.id.umeng_update_id_cancel);
        umeng_update_id_cancel.setOnClickListener(this);
        umeng_update_id_ok = (TextView) findViewById(R.id.umeng_update_id_ok);
        umeng_update_id_ok.setOnClickListener(this);
    }

    public void showUpdateDialog (UpdateResponse response)
    {
        this.response = response;
        // A null response dismisses the dialog instead of filling and showing it.
        if(response==null)
            dismiss();
        else {
            String contentText = "";
            String updateLog = response.updateLog;

            // A non-null file means the package is already downloaded; it decides the button
            // label, the message text and the click action.
            this.downFile = UmengUpdateAgent.downloadedFile(context, response);
            if(downFile!=null){
                umeng_update_id_ok.setText("安装");
            }else{
                umeng_update_id_ok.setText("更新");
            }

            contentText = getContentText(response);
            umeng_update_content.setText(contentText==null?"":contentText);

            show();
        }
    }

    protected String getContentText(UpdateResponse response){
        String text = "";
        String versionCode = "最新版本:"+response.version+"\r\n";
        text += versionCode;
        // target_size is parsed as bytes and divided down to megabytes, then kept to two decimals,
        // e.g. 3.14159 becomes 314 and then 3.14.
        float size = MyFloat.parseFloat(response.target_size)*1.0f/(1024*1024)  ;
        size = Math.round(size * 100)/100f;
        String versionSize = "新版本大小:"+size+"M";
        // The size line is shown only when nothing is downloaded yet; otherwise an install prompt
        // takes its place.
        if(downFile==null)
            text+=(versionSize+"\r\n");
        else
            text += ("最新版本已下载,是否安装?"+"\r\n");
        text+=("\r\n更新内容:"+"\r\n"+response.updateLog+"\r\n");
        return text;
    }

    @Override
    public void show() {
        // Keeps any direct show() call from displaying the dialog before a response has been set.
        if(this.response!=null)
            super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.umeng_update_id_cancel:
                dismiss();
                break;
            case R.id.umeng_update_id_ok:
                // The dialog closes first; downFile then picks between a download with rich
                // notification and installing the existing file.
                dismiss();
                if (downFile == null) {
                    UmengUpdateAgent.setRichNotification(true);
                    UmengUpdateAgent.startDownload(context, response);
                }else{
                    UmengUpdateAgent.startInstall(context, downFile);
                }
                break;
        }
    }
}
