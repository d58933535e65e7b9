/*
 * Builds and posts system notifications for incoming chat messages and for custom JSON payloads.
 * showIMNotification and showCustomNotification register a high-importance channel on Android O
 * and later and start from the builder returned by getNotification. Each attaches a PendingIntent
 * that opens ChatActivity and posts only after Glide finishes loading the avatar, falling back to
 * the launcher icon if loading fails. Every post uses notification id 999, so a new notification
 * replaces the one currently shown. ring and vibrate are separate private helpers for sound and
 * vibration.
 */
package com.mi20.xs.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mi20.xs.R;
import com.mi20.xs.bean.ChatInfo;
import com.mi20.xs.im.ChatActivity;
import com.mi20.xs.manager.LogManager;

import java.io.IOException;
import java.util.Random;

public class NotificationUtils {

    /**
     * Null until ring first runs, and null again after each playback completes.
     */
    private static MediaPlayer mPlayer;
    private final static Random RANDOM = new Random();

    /**
     * Callers may override the preset channel "111", as showCustomNotification does, and the
     * launcher large icon, as the Glide callbacks do.
     */
    public static NotificationCompat.Builder getNotification(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"111");

        //设置这条通知的级别为最高
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        //设置通知小ICON
        builder.setSmallIcon(R.mipmap.ic_launcher);

        //点击后自动取消通知
        builder.setAutoCancel(true);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        return builder;
    }



    //显示IM消息通知，点击通知直接进入对应的聊天页面
    public static void showIMNotification(Context context, String conversationType, String targetId, String imgUrl, String nikeName, String messageInfo) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists does not fail, so
        // this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("111", "IM", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = getNotification(context);

        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        mBuilder.setContentTitle(nikeName);

        //点击消息后跳转到ChatActivity页面
        //准备Intent
        Intent intent = getIMIntent(context,conversationType, targetId, nikeName);
        // A random request code keeps each PendingIntent distinct; with a repeated code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of the earlier one. FLAG_IMMUTABLE
        // supplies the mutability flag that Android 12 requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRandomNum(), intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentText(messageInfo);
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setCategory(Notification.CATEGORY_MESSAGE);

        // Posting happens only inside the Glide callbacks, so nothing is shown until the image
        // request finishes; an unreachable imgUrl ends in onLoadFailed and keeps the launcher
        // icon.
        Glide.with(context).asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mBuilder.setLargeIcon(resource);
                        Notification notification = mBuilder.build();
                        LogManager.e(notification.toString());
                        notificationManager.notify(999, notification);
                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Only logs: if the request is cleared before it completes, no
                        // notification is posted.
                        LogManager.e("onLoadCleared");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Notification notification = mBuilder.build();
                        LogManager.e(notification.toString());
                        notificationManager.notify(999, notification);
                    }
                });

    }


    /**
     * 显示自定义消息通知
     * @param customString 包含title、content、avatar的json字符串
     */
    public static void showCustomNotification(Context context, String customString) {
        // customString must be a JSON object with title, content and avatar keys; a missing key
        // gives null for that field.
        JSONObject customObj = JSON.parseObject(customString);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("222", "Custom", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = getNotification(context);
        // Overrides the "111" channel set by getNotification, so this notification goes to the
        // Custom channel registered above.
        mBuilder.setChannelId("222");

        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        mBuilder.setContentTitle(customObj.getString("title"));

        //点击消息后跳转到ChatActivity页面
        //准备Intent
        Intent intent = getCustomIntent(context,1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRandomNum(), intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentText(TextUtilKt.getTextWithAt(context, customObj.getString("content"), null));
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setCategory(Notification.CATEGORY_MESSAGE);

        Glide.with(context).asBitmap()
                .load(customObj.getString("avatar"))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mBuilder.setLargeIcon(resource);
                        Notification notification = mBuilder.build();
                        LogManager.e(notification.toString());
                        notificationManager.notify(999, notification);
                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        LogManager.e("onLoadCleared");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Notification notification = mBuilder.build();
                        LogManager.e(notification.toString());
                        notificationManager.notify(999, notification);
                    }
                });
    }

    private static void ring(Context context) {
        try {
            // The player is created lazily and kept in a static field; prepare runs synchronously
            // on the calling thread.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mPlayer.setDataSource(context, uri);
                mPlayer.prepare();
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Playback is skipped when the notification stream is muted; the prepared player then
            // stays in mPlayer and is reused on the next call.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mPlayer.start();
            }

            // Releasing and clearing the field after playback makes the next call build a new
            // player, since a released MediaPlayer cannot be restarted.
            mPlayer.setOnCompletionListener(mediaPlayer -> {
                mPlayer.release();
                mPlayer = null;
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Values are milliseconds, alternating off and on: wait 100, vibrate 300, pause 200,
        // vibrate 300. Repeat index -1 plays the pattern once.
        long[] pattern = {100, 300, 200, 300};
        vibrator.vibrate(pattern, -1);
    }



    private static Intent getIMIntent(Context context, String conversationType, String userId, String nickname) {
        ChatInfo chatInfo = new ChatInfo();
        // Only the exact string "chat" selects a one-to-one chat (type 1, conversation id); any
        // other value, including null, is treated as a group (type 2, group id).
        if ("chat".equals(conversationType)) {
            chatInfo.setType(1);
            chatInfo.setConversationId(userId);
        } else {
            chatInfo.setType(2);
            chatInfo.setGroupId(userId);
        }

        chatInfo.setChatTitle(nickname);
        chatInfo.setUserName(nickname);

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // setFlags replaces any earlier flags, so FLAG_ACTIVITY_NEW_TASK is the only one set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 自定义消息跳转页面
     * @param activityType 跳转类型
     */
    private static Intent getCustomIntent(Context context, int activityType) {

        // Both branches return the same plain ChatActivity intent with no extras or flags, so
        // activityType does not change the result.
        if (activityType == 1) {
            Intent intent = new Intent(context, ChatActivity.class);
            return intent;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        return intent;
    }



    /**
     * 生成随机数
     */
    public static int getRandomNum() {
        // The bound is exclusive, so results range from 0 to Integer.MAX_VALUE - 1 and are never
        // negative; repeats are possible but rare.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    //创建重要通知
    public static void createNotificationForHigh(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ChatActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Shares channel id "111" with showIMNotification but registers it under the name
            // chat; the latest registration sets the name users see.
            NotificationChannel notificationChannel = new NotificationChannel("111", "chat", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);
        }
        // Built and posted synchronously with fixed text, unlike the message methods. The action
        // button fires the request-code-0 PendingIntent for ChatActivity, and VISIBILITY_PRIVATE
        // hides the content on a secure lock screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"111")
                .setContentTitle("重要通知")
                .setContentText("重要通知内容")
                .setSmallIcon(R.mipmap.ic_launcher)  //小图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher)) //设置大图标
                .setAutoCancel(true)                 //点击的时候会消失
                .setNumber(999)                      //通知上的显示数量
                .addAction(R.mipmap.ic_launcher,"去看看",pendingIntent)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

        Notification notification = builder.build();
        // Uses the same id 999 as the message notifications, so it replaces whichever of them is
        // showing.
        manager.notify(999,notification);

    }
}
