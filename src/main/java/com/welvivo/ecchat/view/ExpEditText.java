/*
 * Shows an emoticon button as the right compound drawable of an editable field and turns emoticon
 * tokens in set text into inline images. A tap on the button flips expressionShown and tells
 * OnExpressionToggleListener the state held before the flip, while a tap elsewhere collapses an
 * open panel. Image spans come from replaceEmoticons, which matches ChatConstants.contactIds
 * strings and looks up resource ids in ChatConstants.unreadCounts.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.support.ChatConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//右侧带表情按钮的输入框
public class ExpEditText extends EditText
{

	//表情
	private Drawable expressionDrawable = null;
	//表情开关事件
	private OnExpressionToggleListener ioExpressionListener = null;
	//标识表情是否展开
	boolean expressionShown = false;

	public ExpEditText(Context context)
	{
		super(context);
		initExpressionDrawable();
	}

	public ExpEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initExpressionDrawable();
	}

	public ExpEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initExpressionDrawable();
	}


	/**
	 * Only stores the drawable; it is not placed on the view until setClearIconVisible runs again.
	 */
	public void setExpressionDrawable(Drawable drawable){
		this.expressionDrawable = drawable;
	}

	/**
	 * 设置表情开关监听器
	 * @param ioExpressionListener
	 */
	public void setIoExpressionListener(
			OnExpressionToggleListener ioExpressionListener) {
		this.ioExpressionListener = ioExpressionListener;
	}

	/**
	 * Uses the right drawable given in XML if there is one, else sel_chat_wrap_expression, and
	 * puts it back in the right slot.
	 */
	private void initExpressionDrawable()
	{
		if(expressionDrawable == null){
			expressionDrawable = getCompoundDrawables()[2];
			if (expressionDrawable == null)
			{
				expressionDrawable = getResources().getDrawable(R.drawable.sel_chat_wrap_expression);
			}
		}
		expressionDrawable.setBounds(0, getWidth(), expressionDrawable.getIntrinsicWidth(), expressionDrawable.getIntrinsicHeight());
		setClearIconVisible(true);
	}

	protected void setClearIconVisible(boolean visible)
	{
		// Slot 2 is the right drawable; the left, top and bottom drawables are kept.
		Drawable drawable = visible ? expressionDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], drawable,
				getCompoundDrawables()[3]);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
		{

			if (expressionDrawable!=null) {
				try{
					// This band is where the right drawable sits: with width 600, total right
					// padding 80 and right padding 20, an x between 520 and 580 toggles.
					if ((event.getX() > (getWidth() - getTotalPaddingRight()))
							&& (event.getX() < (getWidth() - getPaddingRight())))
					{
						// Without a listener a tap on the button changes no state.
						if(ioExpressionListener != null){
							toggleExpression();
						}
					}else{
						//隐藏表情布局
						collapseExpressions();
					}
				}
				catch(Exception exception){
					exception.getMessage();
					// Any failure in the hit test is treated as a tap outside the button.
					collapseExpressions();
				}
			}else{  //edittext 真实的点击事件
				this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				this.setSingleLine(false);
				this.setHorizontallyScrolling(false);
			}
		}
		// Every tap still reaches the base class, so caret placement and the keyboard keep
		// working.
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 收起表情布局
	 */
	private void collapseExpressions(){
		this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		this.setSingleLine(false);
		this.setHorizontallyScrolling(false);
		// The listener hears of a collapse only when the panel is open, and then gets true, the
		// state being left.
		if(ioExpressionListener != null && expressionShown)
		{
			ioExpressionListener.onExpressionToggled(expressionShown);
			expressionShown = false;
		}
	}


	/**
	 * 展开/收起表情
	 */
	private void toggleExpression(){
		// false tells the listener the panel is about to open, and true that it is about to close.
		if(expressionShown){
			ioExpressionListener.onExpressionToggled(expressionShown);
			//收起表情布局
			expressionShown = false;
		}else{
			ioExpressionListener.onExpressionToggled(expressionShown);
			//显示表情布局
			expressionShown = true;
		}
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		if(!TextUtils.isEmpty(text))
		{
			text = replaceEmoticons(text);
			super.setText(text, type);
		}else{
			super.setText(text, type);

		}
	}

	private Pattern buildEmoticonPattern()
	{
		// Tokens a and b give (\Qa\E|\Qb\E), because the last '|' becomes ')'. With no tokens the
		// pattern is a lone ')' that fails to compile, so replaceEmoticons returns its input
		// unchanged.
		StringBuilder patternString = new StringBuilder(ChatConstants.contactIds.size() * 3);
		patternString.append('(');
		for (int i = 0; i < ChatConstants.contactIds.size(); i++)
		{
			patternString.append(Pattern.quote(ChatConstants.contactIds.get(i)));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	private CharSequence replaceEmoticons(CharSequence cs){
		try{
			SpannableStringBuilder builder = new SpannableStringBuilder(cs);
			Matcher matcher = buildEmoticonPattern().matcher(cs);
			while (matcher.find())
			{
				// Tokens with no resource id, or whose bitmap fails to decode, stay as plain text.
				if (ChatConstants.unreadCounts.containsKey(matcher.group()))
				{

					int id = ChatConstants.unreadCounts.get(matcher.group());
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
					if (bitmap != null)
					{
						ImageSpan span = new ImageSpan(getContext(), bitmap);
						builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return builder;
		}catch(Exception exception){
			return cs;
		}
	}
	
	public interface OnExpressionToggleListener{
		/**
		 * 根据expressionShown来切换收起显示表情布局
		 * @param expressionShown 是否已显示表情布局
		 */
		void onExpressionToggled(boolean expressionShown);
	}
}
