/*
 * Stand-in for PLDroidPlayer's VideoView: no decoding, a dark surface. A path with a scheme ("x://")
 * is prepared on the next main-loop turn, any other path reports an error. The position runs with
 * SystemClock.uptimeMillis while playing. A path is live when the AVOptions say "live-streaming" = 1:
 * its duration is 0 and it never ends; any other path lasts DURATION (2 minutes) and completes at its
 * end. start and seekTo of a prepared path report buffering start and end.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {
	/**
	 * Every path that is not live reports this fixed length, where the library reports the media's
	 * own duration.
	 */
	private static final long DURATION = 120000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IMediaPlayer player = new IMediaPlayer() {
	};
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnInfoListener onInfoListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private AVOptions options = new AVOptions();
	private boolean prepared;
	private boolean live;
	/** Position when playing last started (or now, when not playing). */
	private long position;
	/** Uptime when playing last started, -1 when not playing. */
	private long playingSince = -1;

	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			position = DURATION;
			playingSince = -1;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(player);
			}
		}
	};

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public void setAVOptions(AVOptions options) {
		this.options = options;
	}

	public void setVideoPath(final String path) {
		stopPlayback();
		live = options.getInteger("live-streaming") == 1;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A plain file path also fails here, though the library's player can open local
				// files.
				if (path == null || !path.contains("://")) {
					if (onErrorListener != null) {
						onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
					return;
				}
				prepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(player);
				}
			}
		});
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void start() {
		// A start before preparing finishes is dropped here, where the library remembers it and
		// begins playing once the media is prepared.
		if (prepared && playingSince < 0) {
			play();
			buffer();
		}
	}

	public void pause() {
		position = getCurrentPosition();
		playingSince = -1;
		handler.removeCallbacks(end);
	}

	public void seekTo(long ms) {
		boolean playing = playingSince >= 0;
		pause();
		position = Math.max(0, live ? ms : Math.min(ms, DURATION));
		if (playing) {
			play();
		}
		if (prepared) {
			buffer();
		}
	}

	public long getCurrentPosition() {
		if (playingSince < 0) {
			return position;
		}
		long now = position + SystemClock.uptimeMillis() - playingSince;
		return live ? now : Math.min(now, DURATION);
	}

	public long getDuration() {
		return prepared && !live ? DURATION : 0;
	}

	public void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		playingSince = -1;
		position = 0;
	}

	private void play() {
		playingSince = SystemClock.uptimeMillis();
		if (!live) {
			handler.postDelayed(end, DURATION - position);
		}
	}

	private void buffer() {
		info(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
		info(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
	}

	private void info(final int what) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onInfoListener != null) {
					onInfoListener.onInfo(player, what, 0);
				}
			}
		});
	}
}
