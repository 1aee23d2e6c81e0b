/*
 * A panel with an emoticon grid, two tab buttons and a delete key that edits the EditText attached
 * through setEditText. The checked tab decides whether grid clicks read tokens from
 * ChatConstants.sessionIds or ChatConstants.groupIds. updateAdapter feeds that list to one shared
 * ExpressionAdapter. A grid click inserts the token at the caret, and the delete key removes
 * either a whole token ending in ']' at the caret or one character.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.ExpressionAdapter;
import com.welvivo.ecchat.support.ChatConstants;

/**
 * 表情输入面板 
 */
public class ExpressionInputPanel extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener
{

	private GridView expressionGrid = null;
	private ImageView deleteButton = null;

	private ExpressionAdapter adapter = null;

	private EditText editText = null;

	private RadioGroup radioGroup = null;

	/**
	 * True while the grid shows ChatConstants.sessionIds, and false for ChatConstants.groupIds.
	 */
	private boolean defaultMode = false;
	private OnSendExpressionListener dynamicListener = null;

	public ExpressionInputPanel(Context context)
	{
		super(context);
		init();
	}

	public ExpressionInputPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public void setOnSendDynamicExpressionListener(OnSendExpressionListener listener)
	{
		this.dynamicListener = listener;
	}

	public void init()
	{
		inflate(getContext(), R.layout.layout_selfview_emoticon_panel, this);

		expressionGrid = (GridView) findViewById(R.id.emotionbar_gv_display);
		radioGroup = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		deleteButton = (ImageView) findViewById(R.id.emotionbar_iv_delete);

		expressionGrid.setOnItemClickListener(this);
		deleteButton.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		// Starts on the first list, but the adapter is built only if that list has entries, so
		// with none the grid stays empty until a tab with entries is checked.
		defaultMode = true;

		if (ChatConstants.sessionIds.size() > 0)
		{
			updateAdapter();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.emotionbar_iv_delete)
		{
			if (editText != null)
			{
				// The caret is checked against the text, so a caret at 0 or past the
				// text length deletes nothing.
				int selStart = editText.getSelectionStart();
				String body = editText.getText().toString();
				if (TextUtils.isEmpty(body) || selStart <= 0 || selStart > body.length())
				{
					return;
				}
				String beforeCaret = body.substring(0, selStart);
				String afterCaret = body.substring(selStart, body.length());

				String s = body.substring(selStart - 1, selStart);

				int index1 = beforeCaret.lastIndexOf("[witcure_");
				int index2 = beforeCaret.substring(0, beforeCaret.length() - 1).lastIndexOf("]");

				// A ']' right before the caret, together with a '[witcure_' later than any earlier
				// ']', marks a token to remove whole. For 'hi[witcure_1]x' with the caret at 13,
				// index1 is 2 and index2 is -1, which leaves 'hix' with the caret at 2. A
				// '[witcure_' that an earlier ']' already closes is ignored, and only one
				// character is deleted.
				if ("]".equals(s) && index1 > index2 && index1 != -1)
				{

					editText.setText(beforeCaret.substring(0, index1) + afterCaret);
					Editable editable = editText.getText();
					if (editable instanceof Spannable)
					{
						Selection.setSelection((Spannable) editable, index1);
					}
				}
				else
				{
					editText.setText(beforeCaret.substring(0, selStart - 1) + afterCaret);
					Editable editable = editText.getText();
					if (editable instanceof Spannable)
					{
						Selection.setSelection((Spannable) editable, selStart - 1);
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String text;
		if (defaultMode)
		{
			text = ChatConstants.sessionIds.get(position);
		}
		else
		{
			text = ChatConstants.groupIds.get(position);
		}

		if (editText != null && !TextUtils.isEmpty(text))
		{
			int index = editText.getSelectionStart();
			Editable editable = editText.getText().insert(index, text);

			// If the attached field is an ExpEditText or ExpressionEditText, its setText turns the
			// new token into an image span. The caret then goes after the token, e.g. to 13 for an
			// 11-character token inserted at 2.
			editText.setText(editable == null ? "" : editable);
			Editable editable2 = editText.getText();
			if (editable2 instanceof Spannable)
			{
				Spannable spannable = (Spannable) editable2;
				if (spannable != null)
				{
					// 设置新的光标所在位置
					Selection.setSelection(spannable, index + text.length());
				}
			}
		}
	}

	public void setEditText(EditText editText)
	{
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.emotionbar_rb_default:
			// A tab whose list is empty leaves the current mode and grid unchanged.
			if (ChatConstants.sessionIds.size() > 0)
			{
				defaultMode = true;
				updateAdapter();
			}
			break;
		case R.id.emotionbar_rb_dynamic:
			if (ChatConstants.groupIds.size() > 0)
			{
				defaultMode = false;
				updateAdapter();
			}
			break;
		default:
			break;
		}
	}

	private void updateAdapter()
	{
		// The adapter is created and attached once, and later calls only swap its list.
		if (adapter == null)
		{
			adapter = new ExpressionAdapter(getContext());
			if (defaultMode)
			{
				adapter.setEmoticons(ChatConstants.sessionIds);
			}
			else
			{
				adapter.setEmoticons(ChatConstants.groupIds);
			}
			expressionGrid.setAdapter(adapter);
		}
		else
		{
			if (defaultMode)
			{
				adapter.setEmoticons(ChatConstants.sessionIds);
			}
			else
			{
				adapter.setEmoticons(ChatConstants.groupIds);
			}
		}
	}

	public interface OnSendExpressionListener
	{
		void onSendExpression(CharSequence text);
	}
}
