/*
 * An editable field that turns emoticon tokens into image spans whenever text is set or pasted.
 * setText sends non-empty text through replaceEmoticons, which matches the strings in
 * ChatConstants.contactIds. For each match that ChatConstants.unreadCounts maps to a resource id,
 * it attaches a downsampled bitmap. The paste menu item is handled here and replaces the whole
 * content with the clipboard text.
 */
package com.welvivo.ecchat.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvivo.ecchat.support.ChatConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class ExpressionEditText extends EditText
{
	
	private static final int PASTE_ID = android.R.id.paste;
	private static final int MARKER_ID = 1001;

    public ExpressionEditText(Context context) {
	    super(context);
    }
    
    public ExpressionEditText(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
    }
    
    public ExpressionEditText(Context context, AttributeSet attrs) {
	    super(context, attrs);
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
    
    /**
     * Only paste is handled: the clipboard text gets emoticon spans and replaces the whole content
     * rather than being inserted at the cursor. Paste returns false; every other id is passed to super.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
		if(id == PASTE_ID){
			//这里需要我们自己将剪贴板中的内容替换到EditText中去
			CharSequence copiedText = getClipboard().getText();
			copiedText = replaceEmoticons(copiedText);
			// setText runs the override above, so the pasted text passes through replaceEmoticons
			// a second time.
			setText(copiedText);
			return false;
		}
    	return super.onTextContextMenuItem(id);
    }
    
    private ClipboardManager getClipboard(){
		Context context = getContext();
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

	}

	private Pattern buildEmoticonPattern()
	{
		// The pattern is rebuilt on every call. An empty token list yields ')', which fails to
		// compile, so the input comes back without images.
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

	public CharSequence replaceEmoticons(CharSequence cs){
		try{
			SpannableStringBuilder builder = new SpannableStringBuilder(cs);
			Matcher matcher = buildEmoticonPattern().matcher(cs);
			while (matcher.find())
			{
				// Matches with no entry in ChatConstants.unreadCounts, or whose decode returns
				// null, stay as text.
				if (ChatConstants.unreadCounts.containsKey(matcher.group()))
				{
					int id = ChatConstants.unreadCounts.get(matcher.group());
					// RGB_565 drops alpha and halves the bytes per pixel, and inSampleSize 2
					// decodes at half width and half height, so a 64x64 decode becomes 32x32.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inSampleSize = 2;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),id,options);
					if (bitmap != null)
					{
						ImageSpan span = new ImageSpan(getContext(), bitmap);
						builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return builder;
		}catch(Exception exception){
			// Any exception leaves the text as given.
			return cs;
		}
	}
  
}
