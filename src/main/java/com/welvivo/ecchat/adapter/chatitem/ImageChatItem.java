/*
 * Shows an image message and keeps decoded images in the shared cache keyed by message id.
 * onBindData first tries the cached bitmap. If there is none, it decodes the local file
 * downsampled toward 180x180, falls back to a remote load through ImageLoader when that decode
 * fails, and shows a default drawable when the local file is absent. Every bitmap shown goes
 * through withFrame, which masks it with a sent or received frame from BitmapMasker. After that,
 * the view's minimum size is set from the local image's bounds to keep its aspect ratio.
 */
package com.welvivo.ecchat.adapter.chatitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.utils.BitmapMasker;
import com.welvivo.ecchat.utils.ImageLoader;
import com.welvivo.ecchat.utils.TextLengthUtils;
import com.yuntongxun.ecsdk.ECMessage;

import java.io.File;

/**
 * 描述:图片消息
 */
public class ImageChatItem extends BaseChatItem implements View.OnClickListener{

    private ImageView imageView = null;
    private String msgId;
    private Bitmap bitmap = null;
    private View view = null;
    public static String defaultTag;
    public static int defaultImageRes = R.drawable.ic_default_conver;

    private ECMessage.Direction direction = null;

    public ImageChatItem(ECMessage.Direction direction, Context context,ViewGroup parent) {
        super(context, parent);
        this.direction = direction;
        if(imageCache == null){
            // The cache budget is one eighth of the maximum heap in bytes; for example, a 256 MB
            // heap gives 32 MB. sizeOf below also returns bytes, so the units match.
            int threadTimeOut = (int) Runtime.getRuntime().maxMemory()/8; //加载带缓存的image所占的内存
            imageCache = new LruCache<String, Bitmap>(threadTimeOut){

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return bitmapSize(key, value);
                }

                protected int bitmapSize(String key, Bitmap value){
                    if(value == null) {
                        return 0;
                    }
                    // Row bytes times height is the memory the pixels occupy; for example, a
                    // 180x180 ARGB_8888 bitmap has 720-byte rows, giving 129600 bytes.
                    return value.getRowBytes() * value.getHeight();//bitmap的大小（内存）
                }

            };
        }
    }

    @Override
    public void initView() {
        // The layout is inflated with no root and then attached to the parent by hand.
        view = inflater.inflate(R.layout.layout_listitem_chat_message_image, null);
        parent.addView(view);
        // 消息图片
        imageView = (ImageView) view.findViewById(R.id.message_iv_msgimage);
    }

    @Override
    protected void onBindData(final LiteMessage message) {
        if(message == null){
            return;
        }
        if(imageCache == null){
            return;
        }
        String path = message.getLocalUrl();
        // Without a local path the method returns before setting any image or size, so the view
        // keeps what it showed before.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        msgId = message.getMsgId();
        // The lookup uses the message id, the same key that putCache writes under in both the
        // local and remote paths.
        bitmap = imageCache.get(msgId);
        File image = new File(path);
        if( bitmap != null) {
            bitmap = withFrame(bitmap);
            imageView.setImageBitmap(bitmap);
            imageView.setTag(message.getLocalUrl());
        } else if (image.exists()) {
            // If decoding the existing file returns null, the image is fetched from the remote URL
            // instead.
            bitmap = decodeSampledBitmap(path, 180, 180);
            if (bitmap != null) {
                bitmap = withFrame(bitmap);
                imageView.setImageBitmap(bitmap);
                // putCache keeps any entry already stored under this id.
                putCache(message.getMsgId(), bitmap);
                imageView.setTag(message.getLocalUrl());
            }else{
                loadRemoteImage(message);
            }
        } else {
            // 加载图片默认图
            imageView.setImageResource(defaultImageRes);
        }

        int w,h;
        // Sizing runs whichever branch drew the image, and it reads the bounds of the local file
        // only. -1 in either dimension means the bounds could not be read, so no minimum size is
        // set.
        BitmapFactory.Options options = TextLengthUtils.getImageBounds(path);
        w = options.outWidth;
        h = options.outHeight;

        if (w == -1 || h == -1){
            return;
        }

        int maxWidth = TextLengthUtils.getMaxImageWidth(context);
        imageView.setMinimumWidth(maxWidth);
        if (w != 0){
            // This keeps the aspect ratio; for example, a maxWidth of 300 with a 400x200 image
            // gives a minimum height of 300*200/400 = 150.
            imageView.setMinimumHeight(maxWidth * h / w);
        }else {
            // A zero width would divide by zero, so the view falls back to a square of maxWidth.
            imageView.setMinimumHeight(maxWidth);
        }
    }

    /**
     * Sent messages use the "mine" frame and all other directions use the "other" frame; the
     * masked bitmap from BitmapMasker is returned in place of the input.
     */
    private Bitmap withFrame(Bitmap bitmap) {

        Bitmap maskedBitmap = null;
        //判断是不是当前用户
        if (direction == ECMessage.Direction.SEND){
            maskedBitmap = BitmapMasker.getInstance(context).maskWithResource(bitmap,R.drawable.zf_mine_image_default_bk);
        }else {
            maskedBitmap = BitmapMasker.getInstance(context).maskWithResource(bitmap,R.drawable.zf_other_image_default_bk);
        }

        return maskedBitmap;
    }
    
    private void loadRemoteImage(final LiteMessage message) {
        String url = message.getRemoteUrl();
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(defaultImageRes);
        }
        ImageLoader uil = new ImageLoader(context);
        // The default drawable is shown while loading. On completion, the loaded image is framed,
        // shown, and cached under the message id, so the next bind finds it in the cache.
        uil.loadImage(url, imageView, defaultImageRes, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadStart(ImageView view) {
                view.setImageResource(defaultImageRes);
            }

            @Override
            public void onLoadComplete(ImageView view, Bitmap loadedImage) {
                loadedImage = withFrame(loadedImage);
                view.setImageBitmap(loadedImage);
                putCache(message.getMsgId(), loadedImage);
            }
        });
    }

    /**
     * Uses the smaller of the two rounded ratios so that the tighter side stays near the requested
     * size. For example, a 1000x600 image with a 180x180 request gives a width ratio of
     * round(5.56)=6 and a height ratio of round(3.33)=3, so the result is 3. An image no larger
     * than the request on both sides keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels, which
        // calculateInSampleSize then needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The second pass decodes the pixels at the chosen sample size; it returns null when the
        // file cannot be decoded.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The first bitmap stored for a key wins, and later puts for the same id are ignored while
     * that entry stays cached.
     */
    public void putCache(String uri, Bitmap bitmap) {
        Bitmap cache = getCache(uri);
        if (cache == null) {
            imageCache.put(uri, bitmap);
        }
    }

    public Bitmap getCache(String uri){
        return imageCache.get(uri);
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap = this.bitmap;
    }

}
