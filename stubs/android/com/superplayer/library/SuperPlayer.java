// Stand-in for the SuperPlayer video view: a FrameLayout around the platform VideoView with the listeners,
// setters and lifecycle calls the video screens use (the library is not served by any registry).
package com.superplayer.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class SuperPlayer extends FrameLayout {

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnScreenOrientationChangeListener {
        void onVerticalOrientation();

        void onHorizontalOrientation();
    }

    private final VideoView videoView;
    private final TextView tvTitle;
    private boolean fitXY;
    private boolean watchNet;
    private BroadcastReceiver netReceiver;
    private OnNetChangeListener netChangeListener;
    private OnPreparedListener preparedListener;
    private Runnable completeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnScreenOrientationChangeListener orientationListener;
    private int portraitHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int resumePosition;
    private boolean wasPlaying;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (fitXY) {
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completeListener != null) completeListener.run();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) infoListener.onInfo(what, extra);
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) errorListener.onError(what, extra);
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        tvTitle.setPadding(16, 12, 16, 12);
        addView(tvTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        TextView tvFullScreen = new TextView(context);
        tvFullScreen.setText("全屏");
        tvFullScreen.setTextColor(Color.WHITE);
        tvFullScreen.setPadding(16, 12, 16, 12);
        tvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(isLandscape()
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        addView(tvFullScreen, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public SuperPlayer setNetChangeListener(boolean watch) {
        watchNet = watch;
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        netChangeListener = listener;
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        completeListener = listener;
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public SuperPlayer setTitle(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    /** "fitXY" stretches the video over the whole view; anything else ("fitParent") keeps its aspect ratio. */
    public SuperPlayer setScaleType(String scaleType) {
        fitXY = "fitXY".equals(scaleType);
        videoView.requestLayout();
        return this;
    }

    /** A height above 0 becomes the portrait height of the player; 0 keeps the layout's own. */
    public SuperPlayer setPlayerWH(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (height > 0 && params != null) {
            portraitHeight = height;
            params.height = height;
            setLayoutParams(params);
        }
        return this;
    }

    public void setOnScreenOrientationChangeListener(OnScreenOrientationChangeListener listener) {
        orientationListener = listener;
    }

    public SuperPlayer play(String url) {
        if (watchNet) {
            reportNetwork(false);
            registerNetReceiver();
        }
        videoView.setVideoURI(Uri.parse(url == null ? "" : url));
        videoView.start();
        return this;
    }

    public SuperPlayer playSwitch(String url) {
        videoView.stopPlayback();
        return play(url);
    }

    public void onPause() {
        wasPlaying = videoView.isPlaying();
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        if (wasPlaying) {
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams params = getLayoutParams();
        Activity activity = getActivity();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (params != null) {
                if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    portraitHeight = params.height;
                }
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (orientationListener != null) orientationListener.onHorizontalOrientation();
        } else {
            if (params != null) {
                params.height = portraitHeight;
                setLayoutParams(params);
            }
            if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (orientationListener != null) orientationListener.onVerticalOrientation();
        }
    }

    /** In full screen, back returns to portrait and is consumed; otherwise it is left to the activity. */
    public boolean onBackPressed() {
        Activity activity = getActivity();
        if (activity != null && isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void registerNetReceiver() {
        if (netReceiver != null) return;
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The first, sticky delivery repeats the state play() already reported.
                if (!isInitialStickyBroadcast()) reportNetwork(true);
            }
        };
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void reportNetwork(boolean changed) {
        if (netChangeListener == null) return;
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (changed) netChangeListener.onDisConnect();
            else netChangeListener.onNoAvailable();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netChangeListener.onWifi();
        } else {
            netChangeListener.onMobile();
        }
    }
}
