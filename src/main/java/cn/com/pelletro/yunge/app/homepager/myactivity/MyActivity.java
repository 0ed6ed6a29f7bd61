/*
 * Placeholder screen: it loads the shared blank mine layout and writes 购票记录 into the title bar
 * that BaseTitleActivity provides.
 */
package cn.com.pelletro.yunge.app.homepager.myactivity;

import android.os.Bundle;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;

/**
 * 购票记录: nothing in the app says what this screen holds, so it shows its title only.
 */
public class MyActivity extends BaseTitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_blank);
		title.setTitle("购票记录");
	}
}
