/*
 * Shows a text message. A plain body goes straight into the inflated ExpressionTextView. A body
 * that contains an expression marker starting with "[witcure_qq" or "[witcure_gif" is cut by
 * splitText into text and marker pieces. In that case the main text view is hidden and one view
 * per piece is added directly to the parent, in order: a DynamicImageView for markers found in
 * ChatConstants.unreadCounts, and a TextView for everything else.
 */
package com.welvivo.ecchat.adapter.chatitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.view.DynamicImageView;
import com.welvivo.ecchat.view.ExpressionTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:普通文本消息
 */

public class TextChatItem extends BaseChatItem {

    private ExpressionTextView textView = null;
    private View view = null;

    public TextChatItem(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initView() {
        // 创建最基本的布局，初始化相关控件
        view = inflater.inflate(R.layout.layout_listitem_chat_message_text, null);
        parent.addView(view);
        textView = (ExpressionTextView) view.findViewById(R.id.message_etv_msgtext);
    }

    @Override
    protected void onBindData(LiteMessage message) {
        if(message == null){
            return;
        }
        String body = message.getMessage();
        if(TextUtils.isEmpty(body)){
            return;
        }

        // Only qq and gif markers switch to piece-by-piece display; a body with neither is shown
        // whole, even if it contains other markers.
        if (body.contains("[witcure_qq") || body.contains("[witcure_gif")) {
            List<String> spList = splitText(body);
            if (spList == null || (spList != null &&  spList.size() <= 0)) {
                return;
            }
            for (String str : spList) {
                // 隐藏ExpressionTextView，逐段显示消息内容
                textView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(str)) {
                    continue;
                }

                // A piece like "[witcure_abc]" matches the split pattern but contains neither
                // prefix, so it is shown as plain text.
                if (str.contains("[witcure_qq") || str.contains("[witcure_gif")) {
                    // 创建GIF对应的ImageView
                    DynamicImageView iv = new DynamicImageView(context);
                    // The marker text is looked up in ChatConstants.unreadCounts to get a resource
                    // id for setMovieResource. A marker with no entry is skipped and produces no
                    // view at all.
                    Integer integer = ChatConstants.unreadCounts.get(str);
                    ViewGroup.LayoutParams params;
                    if (null == integer){
                        continue;
                    }

                    if (str.contains("[witcure_gif")) {
                        // Sizes are raw pixels: gif markers get 100x100 and qq markers get
                        // 150x150.
                        params = new ViewGroup.LayoutParams(100, 100);
                    } else {
                        params = new ViewGroup.LayoutParams(150, 150);
                    }

                    iv.setLayoutParams(params);
                    iv.setMovieResource(integer.intValue());
                    parent.addView(iv);
                } else {
                    // 创建TextView显示消息内容
                    TextView tv = new TextView(context);
                    tv.setText(str);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Pieces are added to the parent itself, not inside the inflated layout, so
                    // they follow it in the parent's child order.
                    parent.addView(tv);
                }
            }

        } else {
            textView.setText(body);
        }

    }

    /**
     * 将一串字符串，用Expression分割
     */
    public static List<String> splitText(String str) {
        // An empty input returns null rather than an empty list, which the caller checks for.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // The lazy group stops at the first closing bracket, so adjacent markers split apart. For
        // example, "hi[witcure_qq1]yo[witcure_gif2]" becomes "hi", "[witcure_qq1]", "yo",
        // "[witcure_gif2]".
        String regExpress = "(\\[witcure_(.*?)\\])";
        Pattern pattern = Pattern.compile(regExpress);

        Matcher mat = pattern.matcher(str);

        int endaIndex = 0;
        List<String> spList = new ArrayList<String>();

        while (mat.find()) {
            String expressName = mat.group(0);
            int startIndex = mat.start();
            int endIndex = mat.end();

            // This is the text between the end of the previous marker and the start of this one.
            // It is empty when two markers touch, and empty pieces are skipped.
            String before = str.substring(endaIndex, startIndex);

            if (!TextUtils.isEmpty(before)) {
                spList.add(before);
            }

            if (!TextUtils.isEmpty(expressName)) {
                spList.add(expressName);
            }

            endaIndex = endIndex;
        }
        // 最后一个表情之后的文字
        if (endaIndex < str.length()) {
            spList.add(str.substring(endaIndex));
        }
        return spList;
    }

    @Override
    public void release() {
        // Only the inflated text view is cleared; views added to the parent during binding stay in
        // place.
        textView.setText("");
    }
}
