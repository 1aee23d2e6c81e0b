/*
 * Shows a row of images as an endlessly looping Gallery that advances on its own, with optional
 * dots and a title view tracking the current image. setItemsWithLoader builds one ImageView per
 * item into imageViews, which CarouselAdapter repeats over a near-infinite position range by
 * modulo. It also rebuilds the dots, jumps to a middle position and starts the timer. A Timer
 * posts through scrollHandler to step right every carouselTime ms, and touches stop and restart
 * it. Each selection maps the position back to an image index that drives the dots, the title and
 * the click callback.
 */
package com.welvivo.angelassistant.selfViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图控件
 * 带描述的图片滚动控件
 * 可以设置时间、图片资源、点点点;
 *
 */
public class CarouselGalleryView extends Gallery implements
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
        View.OnTouchListener {

    /**ImageView要显示的内容。由Item组成，每个Item包含图片/标题/描述。**/
    private List<CarouselItem> carouselItems = new ArrayList<CarouselItem>();
    /**Gallery内部使用的图片集合，真正意义上ImageView集合。**/
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**轮播时间设置，0代表停止轮播**/
    private int carouselTime = 5000;
    /**图片点容器**/
    private LinearLayout dotContainer;
    /**图片点容器中被选图片点的资源ID**/
    private int dotFocusId;
    /**图片点容器中未被选图片点的资源ID**/
    private int dotNormalId;
    /**当前显示的图片点位置**/
    private int currentIndex = 0;
    /**用来自动轮播的Timer**/
    private Timer autoScrollTimer;
    /**carousel展示内容的标题，若有**/
    private TextView carouselTitleView;
    /**点点点切换的时候会用到的变量**/
    private int previousIndex = 0;
    /**关于图片点击的事件回调接口**/
    private OnCarouselItemClickListener itemClickListener;

    /**
     * 图片滚动中自动图片切换
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        // Runs on the thread whose Looper was current when the view was built, normally the UI
        // thread. Each timer message passes a scroll of 1 on X to Gallery and then steps one item
        // right, as a DPAD_RIGHT key press would.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onScroll(null, null, 1, 0);
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    };

    /**
     * 未选中任何项时不做处理
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public CarouselGalleryView(Context context) {
        super(context);

    }

    public CarouselGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置轮播图/点点点
     *
     * @param carouselItems 内容项
     * @param loader        图片下载器
     */
    public void setItemsWithLoader(final List<CarouselItem> carouselItems,
                                   final ImageLoader2 loader) {
        // A null or empty list returns at once, leaving the earlier items, dots and timer
        // untouched.
        if (carouselItems == null || carouselItems.size() <= 0) {
            return;
        }
        // 清空内容，设置成最新内容
        this.carouselItems.clear();
        imageViews.clear();
        // previousIndex goes back to 0 because updateDots below marks the first dot as focused.
        previousIndex = 0;
        this.carouselItems.addAll(carouselItems);
        // 加载网络地址的话走第三方
        loadItemImages(loader);
        // Images are loaded before the adapter is set, since the adapter's count and views come
        // from imageViews.
        setAdapter(new CarouselAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(700);
        setUnselectedAlpha(1);
        setSpacing(0);
        // Starting near the middle of the adapter's range, at a multiple of the image count, opens
        // on the first image with room to move both ways. With 3 images, Integer.MAX_VALUE / 2 / 3
        // * 3 = 1073741823, and 1073741823 % 3 = 0. With one image the count is 1 and the
        // selection is 0.
        setSelection(getCount() / 2 / imageViews.size() * imageViews.size());
        setFocusableInTouchMode(true);
        updateDots();
        // startAutoScroll does nothing if a timer from an earlier call is still running, so a
        // second setItems keeps the old schedule.
        startAutoScroll();
    }

    /**
     * 设置轮播内容项，先设定dotParentLayout，dotNormalId，dotFocusId，再设置此项
     *
     * @param carouselItems 内容项
     */
    public void setItems(List<CarouselItem> carouselItems) {
        this.setItemsWithLoader(carouselItems, null);
    }

    /**
     * 为每个内容项创建ImageView并加载图片
     *
     * @param loader 图片下载器
     */
    private void loadItemImages(final ImageLoader2 loader) {
        CarouselItem item;
        ImageView imageView;
        int size = carouselItems.size();
        for (int i = 0; i < size; i++) {
            item = carouselItems.get(i);
            imageView = null;
            // A null item gets no ImageView, so imageViews can be shorter than carouselItems,
            // while the dots, the adapter and the selection index all count imageViews.
            if (item == null) {
                continue;
            }
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
            // A resource id above zero wins over any url on the same item.
            if (item.getImageResId() > 0) {
                imageView.setImageResource(item.getImageResId());
            } else {
                // An item with neither a resource nor a url, or any url item when no loader is
                // given, is skipped. Its ImageView is already added and stays blank. setItems
                // always passes a null loader.
                if (TextUtils.isEmpty(item.getUrl()) || loader == null) {
                    continue;
                }
                loader.loadImage(imageView, item.getUrl());
            }
        }
    }

    /**
     * 更新点点点: 点大小0.7, 点点点间隔0.2
     */
    private void updateDots() {
        if (dotContainer == null) {
            return;
        }
        // With fewer than two images the container is emptied and its height set to 0, so it takes
        // no space.
        if (imageViews.size() < 2) {// 当只有一张图片时不显示点点
            dotContainer.removeAllViews();
            dotContainer.getLayoutParams().height = 0;
        } else {
            dotContainer.removeAllViews();
            // 点大小0.7 点点点间隔0.2
            int dotRealSize = (int) (dotContainer.getLayoutParams().height * 0.7);
            int dotRealPadding = (int) (dotContainer.getLayoutParams().height * 0.2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dotRealSize, dotRealSize);
            params.setMargins(dotRealPadding, 0, dotRealPadding, 0);
            View dotView;
            // All dots share one LayoutParams object and start in the normal look, which is the
            // dotNormalId drawable when that id is above zero and plain gray otherwise.
            for (int index = 0; index < imageViews.size(); index++) {
                dotView = new View(getContext());
                dotView.setLayoutParams(params);
                dotContainer.addView(dotView);
                if (dotNormalId > 0) {
                    dotView.setBackgroundResource(dotNormalId);
                } else {
                    dotView.setBackgroundColor(Color.GRAY);
                }
            }
            // The first dot is focused to match the first image picked by the initial selection.
            // White is used when no focus drawable is set.
            if (dotFocusId > 0) {
                dotContainer.getChildAt(0).setBackgroundResource(dotFocusId);
            } else {
                dotContainer.getChildAt(0).setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * fling时候图片方向 e1表示滑动操作的起点,e2表示滑动操作的终点
     *
     * @param e1        前一个MotionEvent
     * @param e2        当前的MotionEvent
     * @param velocityX 沿X轴的速度
     * @param velocityY 沿Y轴的速度
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        // A swipe more than 50 px to the right steps to the previous item, and every other fling,
        // including short or leftward ones, steps to the next. Returning true without calling
        // Gallery's own fling means one fling moves exactly one item.
        if (isSwipeRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }

    /**
     * 判断滑动方向是否为右滑
     *
     * @param motionEvent 起点事件
     * @param motionEvent2 终点事件
     * @return 是否右滑
     */
    private boolean isSwipeRight(MotionEvent motionEvent, MotionEvent motionEvent2) {
        // Only X positions are compared: from x=100, a release at 151 counts as a right swipe and
        // a release at 150 does not.
        if (motionEvent2.getX() > motionEvent.getX() + 50) {
            return true;
        }
        return false;
    }

    /**
     * 可以得到e1和e2 和鼠标滚动方向的判断
     * distanceX，distanceY表示出是e1 到e2的滚动距离
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * 手指在ItemImageView上轻触时调用
     *
     * @param v     视图
     * @param event 滑动操作类型
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any press or move stops the timer and an up or cancel restarts it, so the carousel does
        // not advance under the finger. Returning false lets Gallery still handle the touch for
        // scrolling and clicks.
        if (MotionEvent.ACTION_UP == event.getAction()
                || MotionEvent.ACTION_CANCEL == event.getAction()) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
        return false;
    }

    /**
     * 只要滑动了ItemImageView就会调用，判断当前的显示点点点位置
     *
     * @param parent   元素的父视图
     * @param view     当前选中的子View
     * @param position 选中的子View的在Adapter中属位置
     * @param id       选中的子View的行ID
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The adapter position is mapped back to an image index by modulo: position 1073741825
        // with 3 images gives 2.
        currentIndex = position % imageViews.size();
        // 当现实的主题超过一个点点点，且展示的容器存在
        if (dotContainer != null && imageViews.size() > 1) {
            // 切换的时候处理点点点
            if (dotNormalId > 0) {
                // previousIndex names the dot that was focused, so only two dots change per
                // selection instead of all of them being redrawn.
                dotContainer.getChildAt(previousIndex).setBackgroundResource(
                        dotNormalId);
            } else {
                dotContainer.getChildAt(previousIndex).setBackgroundColor(Color.GRAY);
            }
            if (dotFocusId > 0) {
                dotContainer.getChildAt(currentIndex).setBackgroundResource(
                        dotFocusId);
            } else {
                dotContainer.getChildAt(currentIndex).setBackgroundColor(Color.WHITE);
            }
            // The title is read from carouselItems at the same index. The title view is only
            // updated here, when there is a dot container and more than one image.
            CarouselItem currentItem = this.carouselItems.get(currentIndex);
            if (this.carouselTitleView != null && currentItem != null) {
                String description = currentItem.getTitle();
                carouselTitleView.setText(TextUtils.isEmpty(description) ? ""
                        : description);
            }
            // 将原来的点点点设置为当前点点点
            previousIndex = currentIndex;
        }
    }

    /**
     * 点击图片后的操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (this.itemClickListener != null) {
            // The listener gets currentIndex, the image index set by the last selection, not the
            // raw adapter position.
            this.itemClickListener.onCarouselItemClick(currentIndex);
        }
    }

    /**
     * 停止自动滚动
     *
     */
    public void stopAutoScroll() {
        if (autoScrollTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startAutoScroll
            // builds a new one.
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    /**
     * 开启自动滚动
     *
     */
    public void startAutoScroll() {
        // Repeated calls, such as one on every ACTION_UP, keep the running timer instead of
        // stacking another.
        if (autoScrollTimer != null) {
            return;
        }
        // No timer is made with fewer than two images or with a carouselTime of zero or less. The
        // first tick comes one carouselTime after start and then one every carouselTime, which is
        // 5000 ms by default.
        if (imageViews.size() > 1 && this.carouselTime > 0) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the step is posted to
                    // scrollHandler to move the Gallery on the handler's thread.
                    scrollHandler.sendMessage(scrollHandler.obtainMessage(1));
                }
            }, this.carouselTime, this.carouselTime);
        }
    }

    /**
     * 自动滚动适配器
     */
    class CarouselAdapter extends BaseAdapter {
        public CarouselAdapter() {
        }

        /**
         * 当只有一张图片时不需要循环显示
         */
        @Override
        public int getCount() {
            // With two or more images the count is Integer.MAX_VALUE, so the list can be swiped
            // almost without end. One image or none gives a plain count and no looping.
            if (imageViews.size() < 2) {
                return imageViews.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same ImageView instance is returned for every position with the same remainder,
            // and convertView is ignored.
            return imageViews.get(position % imageViews.size());
        }
    }

    /**********************************************************************************************
     * 一般图片加载器
     *********************************************************************************************/
    public interface ImageLoader2 {
        /**
         * 加载图片
         *
         * @param imageView 图片显示组件
         * @param imageUrl  图片地址
         */
        void loadImage(ImageView imageView, String imageUrl);
    }

    /**********************************************************************************************
     * CarouselGalleryView items
     *********************************************************************************************/
    public final class CarouselItem {
        /**
         * 该项显示的标题，若无则不显示
         **/
        private String title = "";
        /**
         * 图片网址
         **/
        private String url;
        /**
         * 图片描述信息
         **/
        private String description;
        /**
         * 本地显示图片资源ID,若有则加载本地图片,网络图片失效
         **/
        private int imageResId;

        /**
         * CarouselItem is an inner class, so each item is built through an existing view, as
         * view.new CarouselItem(...).
         */
        public CarouselItem(int resId) {
            this.imageResId = resId;
        }

        public CarouselItem(String imageUrl) {
            this.url = imageUrl;
        }

        public CarouselItem(String title, int imageResId) {
            this.title = title;
            this.imageResId = imageResId;
        }

        public CarouselItem(String title, String imageUrl) {
            this.title = title;
            this.url = imageUrl;
        }

        public CarouselItem(String title, String description, int imageResId) {
            this.title = title;
            this.description = description;
            this.imageResId = imageResId;
        }

        public CarouselItem(String title, String imageUrl, String description) {
            this.title = title;
            this.url = imageUrl;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }
    }

    /**********************************************************************************************
     * CarouselGalleryView items
     *********************************************************************************************/
    public interface OnCarouselItemClickListener {
        /**
         * CarouselItemClickListener 的接口
         *
         * @param selectedIndex 选择的view索引
         */
        void onCarouselItemClick(int selectedIndex);
    }

    /**
     * 获取轮播时间
     *
     * @return 轮播时间
     */
    public int getCarouselTime() {
        return carouselTime;
    }

    /**
     * 设置轮播时间，轮播时间为零停止轮播
     *
     * @param carouselTime 轮播时间
     */
    public void setCarouselTime(int carouselTime) {
        // A new value does not change a running timer. It takes effect the next time
        // startAutoScroll creates one after stopAutoScroll.
        this.carouselTime = carouselTime;
    }

    /**
     * 获取点点点的父组件
     *
     * @return 点点点的父组件
     */
    public LinearLayout getDotParentLayout() {
        return dotContainer;
    }

    /**
     * 设置点点点父组件
     *
     * @param dotParentView 设置点点点父组件
     */
    public void setDotParentLayout(LinearLayout dotParentView) {
        // Dots are built only inside setItemsWithLoader, so the container has to be set before the
        // items are.
        this.dotContainer = dotParentView;
    }

    /**
     * 获取点点点中获取Focus的点ID
     *
     * @return 点点点中获取Focus的点ID
     */
    public int getDotFocusId() {
        return dotFocusId;
    }

    /**
     * 设置点点点中获取Focus的点ID
     *
     * @param dotFocusId 点点点中获取Focus的点ID
     */
    public void setDotFocusId(int dotFocusId) {
        // A value of zero or less makes the focused dot plain white.
        this.dotFocusId = dotFocusId;
    }

    /**
     * 获取点点点中非Focus的点ID
     *
     * @return 点点点中非Focus的点ID
     */
    public int getDotNormalId() {
        return dotNormalId;
    }

    /**
     * 设置点点点中非Focus的点ID
     *
     * @param dotNormalId 点点点中非Focus的点ID
     */
    public void setDotNormalId(int dotNormalId) {
        // A value of zero or less makes the unfocused dots plain gray.
        this.dotNormalId = dotNormalId;
    }

    /**
     * 获取carouselTitleView标题的View
     *
     * @return carouselTitleView标题的View
     */
    public TextView getCarouselTitleView() {
        return carouselTitleView;
    }

    /**
     * 设置carouselTitleView标题的View
     *
     * @param carouselTitleView carouselTitleView 标题的View
     */
    public void setCarouselTitleView(TextView carouselTitleView) {
        this.carouselTitleView = carouselTitleView;
    }

    /**
     * 设置item点击事件
     *
     * @param listener item点击事件
     */
    public void setOnCarouselItemClickListener(OnCarouselItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
