/*
 * A compound row of a title button, an assist button and a divider, inflated from a layout and set
 * up from XML attributes in its only constructor. A click on either button goes to its matching
 * listener, with this bar as the view argument. Listeners may be set at any time because each
 * click checks for null when it fires. The text setters ignore null or empty text, so the getters
 * return the last non-empty text accepted, or null if none was.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvivo.anhuiapp.R;

public class ItemTextBar extends LinearLayout {

    private LinearLayout rootLayout = null;
    private Button titleView = null;
    private Button assistView = null;
    private View dividerView = null;
    private OnTitleClickListener titleClickListener = null;
    private OnAssistClickListener assistClickListener = null;

    /**
     * These stay null when the attribute is absent and no setter call has passed non-empty text.
     */
    private String titleText;
    private String assistText;
    private boolean showDivider;

    public ItemTextBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setOnAssistClickListener(OnAssistClickListener assistClickListener) {
        this.assistClickListener = assistClickListener;
    }

    private void initView(Context context, AttributeSet attrs) {

        // Inflating with this bar as root and attach set to true puts the layout's views inside
        // the bar, so the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_selfview_itemtextbar, this, true);

        rootLayout = (LinearLayout) findViewById(R.id.rootLay);
        titleView = (Button) findViewById(R.id.itemTitleView);
        assistView = (Button) findViewById(R.id.itemAssistView);
        dividerView = findViewById(R.id.itemDividerView);

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(ItemTextBar.this);
                }
            }
        });

        assistView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assistClickListener != null) {
                    assistClickListener.onAssistClick(ItemTextBar.this);
                }
            }
        });

        // The attributes are read by index into the ItemTextBar styleable: 3 is the title weight,
        // 2 the title text, 1 the assist text and 0 the divider flag. Missing values give weight
        // 1, null text and a shown divider.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemTextBar);
        setViewWeight(ta.getFloat(3, 1));
        setItemTitleText(ta.getString(2));
        setItemAssistText(ta.getString(1));
        setShowDivider(ta.getBoolean(0, true));
        ta.recycle();
    }

    private void setViewWeight(float titleWeight) {
        if (titleView != null && assistView != null) {
            // A zero weight is skipped, which avoids dividing by zero, and the title keeps the
            // params from the inflated layout.
            if (titleWeight != 0) {
                // A width of 0 lets the weight alone share out the row. The stored weight is the
                // inverse of the attribute, so 2 gives 0.5 and 4 gives 0.25: a larger attribute
                // gives a smaller weight.
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = 1 / titleWeight;
                titleView.setLayoutParams(lp);
            }
        }
    }

    private void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        if (dividerView != null) {
            if (showDivider) {
                dividerView.setVisibility(VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
                dividerView.setVisibility(GONE);
            }
        }
    }

    public void setItemTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (titleView != null) {
                titleText = text;
                if (titleText == null) {
                    titleView.setText("");
                } else {
                    titleView.setText(titleText);
                }
            }
        }
    }

    public void setItemAssistText(String text) {
        // Null or empty text is ignored and leaves the button's current text and visibility
        // unchanged. Non-empty text also makes the assist button visible.
        if (!TextUtils.isEmpty(text)) {
            if (assistView != null) {
                assistText = text;
                if (assistText == null) {
                    assistView.setText("");
                    assistView.setVisibility(GONE);
                } else {
                    assistView.setText(assistText);
                    assistView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public String getItemTitleText() {
        return titleText;
    }

    public String getItemAssistText() {
        return assistText;
    }

    public interface OnTitleClickListener {
        void onTitleClick(View view);
    }

    public interface OnAssistClickListener {
        void onAssistClick(View view);
    }
}
