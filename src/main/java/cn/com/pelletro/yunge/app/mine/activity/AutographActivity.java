/*
 * Placeholder screen: it loads the shared blank mine layout and writes 纪念册 into the title bar that
 * BaseTitleActivity provides.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.os.Bundle;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;

/**
 * 纪念册: nothing in the app says what this screen holds, so it shows its title only.
 */
public class AutographActivity extends BaseTitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_blank);
		title.setTitle("纪念册");
	}
}
