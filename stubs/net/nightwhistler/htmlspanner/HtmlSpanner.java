// Stand-in for the unserved HtmlSpanner library: turns an HTML fragment into styled text with the platform's android.text.Html.
package net.nightwhistler.htmlspanner;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class HtmlSpanner {

    @SuppressWarnings("deprecation")
    public Spannable fromHtml(String html) {
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // Html closes blocks such as <p> with line breaks; the text ends at its last visible character.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        return text;
    }
}
