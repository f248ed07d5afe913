/*
 * An expandable list with a pull-to-refresh header: the header is measured once, added as the
 * first list header and hidden above the top by negative top padding. Touch events drive a small
 * state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING), and a third of the drag
 * distance moves the header down. Releasing past the header height switches to REFRESHING and
 * calls the listener's refresh(). Pull handling is active only after setOnRefreshListener, and
 * onScroll records the first visible position so a pull can start only at the top. In the code
 * shown, only finishRefresh() leaves REFRESHING and hides the header again.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.LoadCallback;

/**
 * 可下拉刷新的ListView
 * 
 */
public class DropListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private LinearLayout headerLayout;

    private ImageView arrowView;

    private ProgressBar progressBar;

    private TextView timeView;

    private TextView hintView;

    /**
     * 上移箭头动画
     */
    private RotateAnimation rotateUpAnimation;

    /**
     * 下移箭头动画
     */
    private RotateAnimation rotateDownAnimation;

    /**
     * 触摸时的Y值
     */
    private int startY;

    /**
     * 是否下拉
     */
    private boolean isPulling;

    /**
     * 当前状态
     */
    private int state;

    /**
     * 从松开刷新状态回到下拉状态时箭头动画是否反转
     */
    private boolean isFlipped;

    /**
     * 头部高度
     */
    private int headerHeight;

    /**
     * 当前第一可见列表项
     */
    private int firstVisibleItem;

    /**
     * 刷新监听器
     */
    private LoadCallback refreshListener;

    /**
     * 是否已经设置刷新监听器
     */
    private boolean hasListener;

    /**
     * 格式化时间
     */
    private SimpleDateFormat dateFormat;

    /**
     * 提示松开刷新状态
     */
    private static final int RELEASE_TO_REFRESH = 0;
    /**
     * 下拉刷新状态
     */
    private static final int PULL_TO_REFRESH = 1;

    /**
     * 刷新状态
     */
    private static final int REFRESHING = 2;

    /**
     * 刷新完成状态
     */
    private static final int DONE = 3;

    public DropListView(Context context) {
        super(context);
        initHeader(context);        
    }

    public DropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);      
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent, which starts a pull only while position 0 is the first visible
        // item; position 0 is the header added in initHeader.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
       
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, no header logic runs and the list behaves like a plain
        // ExpandableListView.
        if (!hasListener) {
            return super.onTouchEvent(event);
        } 
        
        switch (event.getAction()) {
        // Records the touch start only when the list is already at the top, so a drag that begins
        // mid-list does not move the header.
        case MotionEvent.ACTION_DOWN:
            // 开始下拉
            if(firstVisibleItem == 0 && !isPulling){
                isPulling = true;
                startY = (int) event.getY();
            }
            break;
        // On release, a pull that never reached the threshold collapses back to DONE. A pull in
        // RELEASE_TO_REFRESH starts the refresh and keeps the header pinned open until
        // finishRefresh.
        case MotionEvent.ACTION_UP:
            // 非刷新中、非刷新完成状态（状态4在本类中不会被设置）
            if(state != REFRESHING  && state != 4 && state != DONE){
                // 还没有拉到位则复位，已到松开刷新状态则开始刷新
                if(state == PULL_TO_REFRESH){
                    state = DONE;
                    updateHeaderState();
                }
                else if(state == RELEASE_TO_REFRESH){
                    state = REFRESHING;
                    updateHeaderState();
                    if(null != refreshListener){
                        refreshListener.refresh();
                    }
                }
            }
            // 复位
            isPulling = false;
            // Clears the drag flags whatever state was reached, so the next gesture measures from
            // a new startY.
            isFlipped = false;
            break;
        case MotionEvent.ACTION_MOVE:
            int mY = (int) event.getY();
            // If the finger went down while the list was scrolled, the pull begins where the list
            // first reaches the top, so startY is taken from this move event instead.
            if(!isPulling && firstVisibleItem == 0){
                isPulling = true;
                startY = mY;
            }
            
            // Moves during REFRESHING are ignored, so the header stays pinned while the refresh
            // runs.
            if(state != REFRESHING && isPulling && state != 4){
                // 松开刷新状态
                if(state == RELEASE_TO_REFRESH){
                    // Keeps the list scrolled to the header while the header is being dragged.
                    this.setSelection(0);
                    // 往上推了推,不足头部高度,回到下拉状态
                    if( ((mY - startY) / 3 < headerHeight) && (mY - startY) > 0){
                        state = PULL_TO_REFRESH;
                        updateHeaderState();
                    }
                    // 一下子推到顶了
                    else if(mY - startY <= 0){
                        state = DONE;
                        updateHeaderState();
                    }
                }
                // 下拉刷新状态
                if(state == PULL_TO_REFRESH){
                    this.setSelection(0);
                    // 向下拉到超过头部高度,转为松开刷新状态
                    if(((mY - startY) / 3 >= headerHeight)){
                        state = RELEASE_TO_REFRESH;
                        isFlipped = true;
                        updateHeaderState();
                    }
                    // 一下子推到顶了
                    else if(mY - startY <= 0){
                        state = DONE;
                        updateHeaderState();
                    }
                }
                
                // 当前状态为刷新完成，然后往下滑
                if(state == DONE){
                    // A downward drag from DONE re-enters PULL_TO_REFRESH. This is how an ordinary
                    // pull first leaves the initial DONE state.
                    if(mY - startY > 0){
                        state = PULL_TO_REFRESH;
                        updateHeaderState();
                    }
                }            
                // 更新头部位置
                if(state == PULL_TO_REFRESH){                
                    // Top padding grows from -headerHeight as the finger moves. With headerHeight
                    // 60 and a 90 px drag it is -60 + 30 = -30, so half the header shows.
                    headerLayout.setPadding(0, -1 * headerHeight + (mY - startY) / 3, 0, 0);
                }else if(state == RELEASE_TO_REFRESH){
                    headerLayout.setPadding(0, (mY - startY) / 3 - headerHeight, 0, 0);
                }
            }      
           break;
        default:
            break;
        }
        // Every event also reaches the superclass, so normal list scrolling and clicks keep
        // working during a pull.
        return super.onTouchEvent(event);
    }

    /**
     * 初始化头部
     */
    private void initHeader(Context context) {
        // Inflated without a parent, so the header may have no layout params yet; a FILL_PARENT x
        // WRAP_CONTENT default is used below.
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.ar, null);
        arrowView = (ImageView)headerLayout.findViewById(ViewIds.av);
        progressBar = (ProgressBar)headerLayout.findViewById(ViewIds.ax);
        hintView = (TextView)headerLayout.findViewById(ViewIds.ay);
        timeView = (TextView)headerLayout.findViewById(ViewIds.aw);
        
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The header is not attached yet, so it is measured by hand. A positive layout height is
        // used exactly; otherwise the height is UNSPECIFIED, and the header reports its natural
        // content height.
        int itemWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int itemHeightSpec;
        if (lpHeight > 0) {
            itemHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            itemHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        headerLayout.measure(itemWidthSpec, itemHeightSpec);
        // 获取头部高度
        headerHeight = headerLayout.getMeasuredHeight();
        // A negative top padding equal to the measured height hides the header completely above
        // the first item.
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        // 增加并为头部设好监听
        addHeaderView(headerLayout, null, false);
        setOnScrollListener(this);
        
        // 初始化箭头动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        // Reverse turn, from -180 back to 0 in 200 ms, played when a pull falls back from release
        // to pull.
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        // The list starts collapsed and ignores pulls until a listener is set.
        state = DONE;
        hasListener = false;
        
        setGroupIndicator(null);  
    }  

    /**
     * 更新头部状态
     */
    private void updateHeaderState(){
        // Sets the header views for the current state. RELEASE_TO_REFRESH turns the arrow up.
        // PULL_TO_REFRESH turns it back down only when isFlipped shows the pull came from
        // RELEASE_TO_REFRESH, and clears the flag. REFRESHING pins the header fully open with a
        // progress bar. DONE hides it and resets the arrow image.
        switch (state) {
        // 提示松开刷新
        case RELEASE_TO_REFRESH:              
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateUpAnimation);
            
            hintView.setText(getResources().getString(ResourceIds.is));
            break;

        // 下拉刷新
        case PULL_TO_REFRESH:          
            progressBar.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            arrowView.clearAnimation();
            arrowView.setVisibility(View.VISIBLE);
            if (isFlipped) {
                isFlipped = false;
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDownAnimation);
                hintView.setText(getResources().getString(ResourceIds.ir));
            }else{
                hintView.setText(getResources().getString(ResourceIds.ir));
            }
            break;

        // 	正在刷新			
        case REFRESHING:           
            headerLayout.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            arrowView.clearAnimation();
            arrowView.setVisibility(View.GONE);
            hintView.setText(getResources().getString(ResourceIds.it));
            timeView.setVisibility(View.VISIBLE);
            break;

        // 	完成	
        case DONE:             
            headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
            progressBar.setVisibility(View.GONE);
            arrowView.clearAnimation();
            arrowView.setImageResource(DrawableIds.d);
            hintView.setText(getResources().getString(ResourceIds.ir));
            timeView.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 设置上次刷新时间
     * @param time
     */
    public final void setLastUpdateTime(long time) {
        // The formatter is created on first use and reused. DateFormat.format(Object) treats the
        // long as epoch milliseconds, in the default locale and time zone.
        if(null == dateFormat){
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        String str = dateFormat.format(time);
        timeView.setText(getResources().getString(ResourceIds.iq) + str);
    }

    /**
     * 设置刷新监听器
     * @param refreshListener
     */
    public final void setOnRefreshListener(LoadCallback refreshListener) {
        this.refreshListener = refreshListener;
        // Enables pull handling even when null is passed; the null checks before refresh() then
        // skip the callback.
        hasListener = true;
    }

    /**
     * 开始刷新
     */
    public final void startRefresh() {
        // Lets callers show the refreshing header without a gesture. The listener is called at
        // once on the calling thread.
        state = REFRESHING;
        updateHeaderState();
        if(null != refreshListener){
            refreshListener.refresh();
        }
        
        isPulling = false;
        isFlipped = false;
    }

    /**
     * 完成刷新
     */
    public final void finishRefresh() {    
        // Callers must call this when their refresh work ends; nothing in the touch handling
        // leaves REFRESHING.
        state = DONE;
        updateHeaderState();
    }
   
}
