package cn.com.pelletro.yunge.app.startup;

import android.os.Bundle;

import cn.com.pelletro.yunge.R;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
