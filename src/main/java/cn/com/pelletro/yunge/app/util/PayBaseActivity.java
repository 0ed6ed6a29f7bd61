/*
 * Base screen for an order payment page. It inflates the party-order layout, registers the WeChat
 * API and binds the price, type and pay views. It then tracks which of two payment methods the
 * user picked, updating payType and swapping the icons' selected backgrounds.
 */
package cn.com.pelletro.yunge.app.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class PayBaseActivity extends BaseTitleActivity implements View.OnClickListener{	

    /**
     * Created when the field is initialized, before onCreate runs; it is registered with the app
     * id in onCreate.
     */
    protected final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    
	protected TextView tv_type_name,tv_price_party,tv_pay_party;
	protected ImageView iv_alipay_party,iv_weixin_party;
	/**0：支付宝；1：微信**/
	protected int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBaseView looks up its views in this layout, so the layout must be set first or
        // findViewById finds nothing.
        setContentView(R.layout.activty_party_order);

        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        initBaseView();
    }
	
	private void initBaseView(){
		tv_type_name=(TextView) findViewById(R.id.tv_type_name);
        tv_price_party=(TextView) findViewById(R.id.tv_price_party);
        iv_alipay_party=(ImageView) findViewById(R.id.iv_alipay_party);
        iv_weixin_party=(ImageView) findViewById(R.id.iv_weixin_party);
        tv_pay_party=(TextView) findViewById(R.id.tv_pay_party);
        iv_alipay_party.setOnClickListener(this);
        iv_weixin_party.setOnClickListener(this);
	}

	@Override
	public void onNetworkConnectChanged(boolean isConnect) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the two payment icons are handled here; clicks on any other view id go to the base
		// class's onClick.
		switch (v.getId()) {
		case R.id.iv_alipay_party:
			// payType 0 means Alipay and 1 means WeChat; the two backgrounds are swapped so that
			// only the chosen icon shows as selected.
			payType = 0;
			iv_weixin_party.setBackgroundResource(R.drawable.pay_noselect);
			iv_alipay_party.setBackgroundResource(R.drawable.pay_select);
			break;
		case R.id.iv_weixin_party:
			payType = 1;
			iv_weixin_party.setBackgroundResource(R.drawable.pay_select);
			iv_alipay_party.setBackgroundResource(R.drawable.pay_noselect);
			break;
		default:
			super.onClick(v);
			break;
		}
	}   
	
}
