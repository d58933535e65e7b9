/*
 * Lays out a list as wrapped rows inside a vertical LinearLayout, either avatar images for user
 * records or text labels for plain strings. Each initViews call clears the view and walks the list
 * with a running pixel width for the current horizontal row. When the next item would pass the
 * screen width, the row is attached and the same item is retried on a new row. Building stops once
 * the row count passes maxLines, and getLine reports the count reached. Taps and long presses go
 * to the caller's listener, and an avatar tap also reports the tag of the view last passed to
 * setLatestView.
 */
package com.mi20.xs.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi20.xs.R;
import com.mi20.xs.bean.UserInfo;
import com.mi20.xs.util.GlideUtil;

import java.util.List;

public class ParamsGroupView<T extends UserInfo> extends LinearLayout {
    /**
     * Used for inflating, resource lookups and getScreenWidth, which casts it to Activity, so the
     * view must be created with an Activity context.
     */
    private Context context;
    private boolean isSingleSelect = true;
    //是否可以点击
    private boolean canSelect = true;
    //是否可以长按
    private boolean canLongPress = false;
    /**
     * Rows started by the last build, counting the one that tripped maxLines; reset to 0 at the
     * start of each initViews.
     */
    private int line = 0;
    /**
     * Highest row count to build; the row whose start pushes line above this value is never
     * attached, and the rest of the list is dropped.
     */
    private int maxLines=1000;
    /**
     * Only its tag is read, cast to String, when an avatar is tapped; if it is unset, an empty
     * string is passed instead.
     */
    private View latestView;
    public ParamsGroupView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public ParamsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public ParamsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }


    public boolean isSingleSelect() {
        return isSingleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setCanLongPress(boolean canLongPress) {
        this.canLongPress = canLongPress;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * @param imageViewLayoutId   只能设置成ImageView 控件id为R.id.iv
     */
    public void initViews(List<T> strings,int textViewLayoutId,int imageViewLayoutId, OnComplexItemClick<T> onClick) {
        // Each build starts from an empty view and line count, so a second call replaces the old
        // rows instead of appending.
        line = 0;
        removeAllViews();
        int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.public_ui_9dp);
        int screentWidth = getScreenWidth();
        int size = strings != null ? strings.size() : 0;
        int currentWidth = 0;
        LinearLayout rootView = null;
        LinearLayout.LayoutParams rootParams = null;
        boolean isCreateNewInstance = true;
        for (int index = 0; index < size; index++) {
            if (isCreateNewInstance) {
                rootView = new LinearLayout(context);
                rootView.setOrientation(HORIZONTAL);
                rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(index > 0) rootParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.public_ui_12dp);
                isCreateNewInstance = false;
                line++;
                // Checked after line++, so with maxLines 2 the start of a third row returns at
                // once, leaving the first two rows attached and the rest of the list unbuilt.
                if(maxLines<line){
                    return;
                }
            }
            UserInfo text = strings.get(index);
            View view = LayoutInflater.from(context).inflate(imageViewLayoutId,this,false);
            ImageView tv = view.findViewById(R.id.iv);
            GlideUtil.Companion.displayRoundUrl(text.getAvatar(),tv,R.drawable.shape_default);
            int leftMargin_ = context.getResources().getDimensionPixelOffset(R.dimen.public_ui_10dp);

            // For the ImageView this is the fixed 40dp dimension, so an avatar's width does not
            // depend on the loaded image.
            int viewWidth = getViewWidth(tv);
            view.setTag(text.getLikeNum());
            // Reports the record's user id and birthday with latestView's tag as it is when the
            // tap happens, not when the row was built.
            tv.setOnClickListener(v -> {
                onClick.onClick(text.getUserId(),latestView==null?"":(String) latestView.getTag(),text.getBirthday());
            });
            // The long-press handler is attached only if canLongPress was set before this build,
            // and it returns true so the event is consumed.
            if(canLongPress){
                tv.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(onClick != null) ((OnComplexItemClick) onClick).onLongClick(text);
                        return true;
                    }
                });
            }
            LayoutParams params = new LayoutParams(tv.getLayoutParams());
            params.setMarginStart(leftMargin_);

            // An item too wide even alone gets a row of its own with no margin, and setting
            // currentWidth to the full width keeps any later item off that row. Without this
            // branch, such an item would overflow, reset to 0 and be retried forever.
            if (currentWidth == 0 && (viewWidth > screentWidth || viewWidth + leftMargin > screentWidth)) {
                params.setMarginStart(0);
                addView(rootView, rootParams);
                rootView.addView(view, params);
                isCreateNewInstance = true;
                currentWidth = screentWidth;
                continue;
            }


            currentWidth += leftMargin + viewWidth;
            // On overflow the filled row is attached, the tally is reset, and index-- makes the
            // loop take the same item again on a new row. With 150 px per item on a 1080 px
            // screen, seven items reach 1050 and the eighth would make 1200, so it opens the next
            // row.
            if (currentWidth > screentWidth) {
                addView(rootView, rootParams);
                isCreateNewInstance = true;
                currentWidth = 0;
                index--;
                continue;
            }

            if (currentWidth == (viewWidth + leftMargin)) {
                params.setMarginStart(0);//行首item去掉marginStart
            }
            rootView.addView(view, params);
        }

        // Attaches the last open row, which the loop never closes itself; the parent check skips a
        // row the oversize branch already attached.
        if (rootView != null && rootView.getParent() == null) {
            addView(rootView, rootParams);
        }
    }


    private int getScreenWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        return width;
    }
    /**
     * ImageViews return the fixed avatar width without measuring; any other view is measured with
     * no size limit, giving its natural unwrapped width.
     */
    private int getViewWidth(View view){
        if(view instanceof ImageView){
            return context.getResources().getDimensionPixelOffset(R.dimen.public_ui_40dp);
        }
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public void initViews(List<String> strings, int textViewLayoutId) {
        initViews(strings,textViewLayoutId,null);
    }
    /**
     * 横向排列多个textview，超出屏幕宽度时换行
     */
    public void initViews(List<String> strings, int textViewLayoutId, OnItemClick onClick) {
        // Same wrapping as the avatar variant, except that every row, the first included, gets a
        // 5dp top margin, and the tally and oversize check charge the 16dp leftMargin_ per item
        // while views get the 8dp leftMargin.
        line = 0;
        removeAllViews();
        int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.public_ui_8dp);
        int leftMargin_ = context.getResources().getDimensionPixelOffset(R.dimen.public_ui_16dp);
        int screentWidth = getScreenWidth();
        int size = strings != null ? strings.size() : 0;
        int currentWidth = 0;
        LinearLayout rootView = null;
        LinearLayout.LayoutParams rootParams = null;
        boolean isCreateNewInstance = true;
        for (int index = 0; index < size; index++) {
            if (isCreateNewInstance) {
                rootView = new LinearLayout(context);
                rootView.setOrientation(HORIZONTAL);
                rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.public_ui_5dp);
                isCreateNewInstance = false;
                line++;
                if(maxLines<line){
                    return;
                }
            }
            View view = LayoutInflater.from(context).inflate(textViewLayoutId,this,false);
            TextView tv = view.findViewById(R.id.tv);
            String text = strings.get(index);
            tv.setText(text);
            tv.setOnClickListener(v->{
                if(onClick !=null) onClick.onClick(text);
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginStart(leftMargin);

            int viewWidth = getViewWidth(tv);
            if (currentWidth == 0 && (viewWidth > screentWidth || viewWidth + leftMargin_ > screentWidth)) {
                params.setMarginStart(0);
                addView(rootView, rootParams);
                rootView.addView(view, params);
                isCreateNewInstance = true;
                currentWidth = screentWidth;
                continue;
            }


            currentWidth += leftMargin_ + viewWidth;
            if (currentWidth > screentWidth) {
                addView(rootView, rootParams);
                isCreateNewInstance = true;
                currentWidth = 0;
                index--;
                continue;
            }

            if (currentWidth == (viewWidth + leftMargin_)) {
                params.setMarginStart(0);//行首item去掉marginStart
            }
            rootView.addView(view, params);
        }

        if (rootView != null && rootView.getParent() == null) {
            addView(rootView, rootParams);
        }
    }

    private int getHalfScreenWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels/2-context.getResources().getDimensionPixelSize(R.dimen.public_ui_40dp);
    }

    /**
     * Row count from the last build; one more than maxLines when the list was cut short.
     */
    public int getLine() {
        return line;
    }

    public interface OnItemClick<T>{
        void onClick(String text);
        void onLongClick(T userInfo);
    }

    /**
     * The avatar variant calls the three-argument onClick on tap and onLongClick on long press;
     * onFindNum is not called in this class.
     */
    public interface OnComplexItemClick<T> extends OnItemClick<T>{
        void onClick(String userId,String text,String birthday);
        void onFindNum(String userId,String text);
    }

    public void setLatestView(View latestView) {
        this.latestView = latestView;
    }
}
