/*
 * A TextView that shows emoticon tokens as 40 by 40 pixel images. setText sends non-empty text to
 * replaceEmoticons, which matches the strings in ChatConstants.contactIds. Each match's resource,
 * looked up in ChatConstants.unreadCounts, is decoded at half size, resized by scaleBitmap and
 * attached as an image span.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvivo.ecchat.support.ChatConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionTextView extends TextView
{

	public ExpressionTextView(Context context)
	{
		super(context);
	}

	public ExpressionTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ExpressionTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		if (!TextUtils.isEmpty(text))
		{
			text = replaceEmoticons(text);
			super.setText(text, type);
		}
		else
		{
			super.setText(text, type);

		}
	}

	private Pattern buildEmoticonPattern()
	{
		// Rebuilt per call; with no tokens the pattern is ')', which fails to compile, and the
		// text is returned without images.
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

	private CharSequence replaceEmoticons(CharSequence cs)
	{
		try
		{
			SpannableStringBuilder builder = new SpannableStringBuilder(cs);
			Matcher matcher = buildEmoticonPattern().matcher(cs);
			while (matcher.find())
			{
				String key = matcher.group();
				if (ChatConstants.unreadCounts.containsKey(key))
				{
					int id = ChatConstants.unreadCounts.get(matcher.group());
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inSampleSize = 2;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap temp = BitmapFactory.decodeResource(getResources(), id, options);
					if (temp != null)
					{
						// Every image is forced to 40x40 pixels, whatever its decoded size.
						Bitmap bitmap=scaleBitmap(temp,40,40);
						ImageSpan span = new ImageSpan(getContext(), bitmap);
						builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return builder;
		}
		catch (Exception exception)
		{
			// Any exception returns the text unchanged.
			return cs;
		}
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 60x48 bitmap gets factors
	 * 0.667 and 0.833. The last argument turns on bilinear filtering.
	 */
	public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight)  
    {  
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
  
}
