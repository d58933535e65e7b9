// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (not served): play and pause of the player's media.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    boolean isPlaying();

    void start();

    void pause();
}
