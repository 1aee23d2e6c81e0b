/*
 * Picks and builds the view item for one chat message and defines the steps every item follows.
 * create maps the SDK message type through getItemType to a type id, then constructs the matching
 * subclass with the context and parent, and with the message direction for image, voice and
 * location. Each subclass's onBindData uses views that its initView assigns, so initView has to
 * run before bind. The static imageCache is shared by every item; ImageChatItem creates it, and
 * clearCache empties it.
 */
package com.welvivo.ecchat.adapter.chatitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvivo.ecchat.bean.LiteMessage;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 描述:ChatItem基类，其定义每个Item都必须实现的基本方法
 */

public abstract class BaseChatItem{

    public static final int TYPE_TEXT = 1001;
    public static final int TYPE_IMAGE = 1002;
    public static final int TYPE_VOICE = 1003;
    public static final int TYPE_LOCATION = 1004;
    public static final int TYPE_VOICE_UNUSED = 1005;
    public static final int TYPE_LOCATION_ALT = 1006;

    protected LayoutInflater inflater = null;
    protected Context context = null;
    protected ViewGroup parent = null;

    /**
     * Static, so its entries outlive any single item. It stays null until the first ImageChatItem
     * is constructed, and it is keyed by message id.
     */
    protected static LruCache<String, Bitmap> imageCache;

    /**
     * 依赖上下文和一个父ViewGroup创建Item
     */
    public BaseChatItem(Context context,ViewGroup parent){
        super();
        this.context = context;
        this.parent = parent;
        // The inflater comes from the given context and is what each subclass's initView uses to
        // inflate its layout.
        inflater = LayoutInflater.from(context);
    }

    /**
     * 创建Item View
     */
    public abstract void initView();

    /**
     * 给Item View绑定数据
     */
    protected abstract void onBindData(LiteMessage message);

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 使用此方法创建Item,统一管理Item创建
     */
    public static BaseChatItem create(LiteMessage message, final Context context, final ViewGroup parent){
        // A null message gives a null item, so callers must check the result before calling
        // initView or bind.
        if(message == null){
            return null;
        }
        BaseChatItem item = null;
        // For example, ECMessage.Type.IMAGE becomes TYPE_IMAGE and builds an ImageChatItem with
        // the message's direction. Any type that getItemType does not map gives 0, falls into
        // default, and create returns null.
        int type = getItemType(message.getType());
        switch (type){
            case TYPE_TEXT:
                item = new TextChatItem(context,parent);
                break;
            case TYPE_IMAGE:
                item = new ImageChatItem(message.getDirection(),context,parent);
                break;
            case TYPE_VOICE:
                item = new VoiceChatItem(message.getDirection(),context,parent);
                break;
            // Location messages are mapped to TYPE_LOCATION_ALT, so this is the case that builds
            // them.
            case TYPE_LOCATION_ALT:
                item = new LocationChatItem(message.getDirection(),context,parent);
                break;
            default:
        }
        return item;
    }

    /**
     * 获得Item类型
     */
    public static int getItemType(ECMessage.Type type){
        // 0 matches none of the TYPE_ constants, so unmapped types, including null, end in create
        // returning null.
        int typeId = 0;
        if(type == ECMessage.Type.TXT){
            typeId = TYPE_TEXT;
        }else if(type == ECMessage.Type.IMAGE){
            typeId = TYPE_IMAGE;
        }else if(type == ECMessage.Type.VOICE){
            typeId = TYPE_VOICE;
        }else if(type == ECMessage.Type.LOCATION){
            typeId = TYPE_LOCATION_ALT;
        }
        return typeId;
    }

    /**
     *  将Item View与数据绑定
     */
    public void bind(final LiteMessage message){
        // Binding is handed to each subclass's onBindData.
        onBindData(message);
    }

    /**
     * 清除列表缓存
     */
    public static void clearCache(){
        // The null check is needed because the cache exists only once an ImageChatItem has been
        // built.
        if (imageCache != null && imageCache.size() > 0){
            imageCache.evictAll();
        }
    }
}
