package cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces;

/**
 * 聊天界面接收消息的监听器
 *
 */
public interface ChatReceiveListener {
	/**
	 * 接收到新的消息
	 *
	 */
	void receiveNewMessage();
}
