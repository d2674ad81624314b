package com.zaldenix.kkdapp.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a video URL with android.media.MediaPlayer on the given SurfaceView. The SeekBar's
 * secondary progress follows the buffering; every player event goes on to the callback.
 */
public class KkdPlayerManager implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	/** The player's events, in the screen that shows the video. */
	public interface PlayerCallback {
		void onPrepared(MediaPlayer mp);

		void onCompletion(MediaPlayer mp);

		void onBufferingUpdate(MediaPlayer mp, int percent);

		boolean onError(MediaPlayer mp, int what, int extra);

		boolean onInfo(MediaPlayer mp, int what, int extra);

		void onSeekComplete(MediaPlayer mp);

		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	private final SurfaceView surfaceView;
	private final SeekBar seekBar;
	private final PlayerCallback callback;
	private MediaPlayer mediaPlayer;
	/** True between onPrepared and reset/stop: only then may position and duration be read. */
	private boolean prepared;
	/** Position asked for before the video was prepared; applied on prepare. */
	private int pendingSeek;

	public KkdPlayerManager(SurfaceView surfaceView, SeekBar seekBar, PlayerCallback callback) {
		this.surfaceView = surfaceView;
		this.seekBar = seekBar;
		this.callback = callback;
	}

	private MediaPlayer player() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
					.setUsage(AudioAttributes.USAGE_MEDIA).build());
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
		}
		return mediaPlayer;
	}

	/** Loads url and starts it once it is prepared. */
	public void playUrl(String url) {
		MediaPlayer mp = player();
		try {
			mp.reset();
			prepared = false;
			pendingSeek = 0;
			SurfaceHolder holder = surfaceView.getHolder();
			mp.setDisplay(holder);
			mp.setScreenOnWhilePlaying(true);
			mp.setDataSource(url);
			mp.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			callback.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			callback.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			callback.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);
		}
	}

	/** Goes on from where pause stopped. */
	public void replay() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Back to the idle state; playUrl loads again. */
	public void reset() {
		if (mediaPlayer != null) {
			prepared = false;
			mediaPlayer.reset();
		}
	}

	/** Stops and releases the player. */
	public void stop() {
		if (mediaPlayer != null) {
			prepared = false;
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	/** Moves to ms; before the video is prepared the move waits for it. */
	public void seekTo(int ms) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(ms);
		} else {
			pendingSeek = ms;
		}
	}

	public int getCurrentPosition() {
		return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
	}

	/** Volume 0..1 on both channels. */
	public void setVolume(float volume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (pendingSeek > 0) {
			mp.seekTo(pendingSeek);
			pendingSeek = 0;
		}
		mp.start();
		callback.onPrepared(mp);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		callback.onCompletion(mp);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
		callback.onBufferingUpdate(mp, percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		return callback.onError(mp, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return callback.onInfo(mp, what, extra);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		callback.onSeekComplete(mp);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		callback.onVideoSizeChanged(mp, width, height);
	}
}
