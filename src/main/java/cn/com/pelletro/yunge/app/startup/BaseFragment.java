package cn.com.pelletro.yunge.app.startup;

import android.app.Fragment;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {
	/** 页面回到前台 */
	public void OnFragmentResume() {
	}

	/** 切换到这个页面 */
	public void OnFragmentChanged() {
	}
}
