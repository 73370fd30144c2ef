package html;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;

/**
 * Makes the web and mail addresses of text parsed from HTML clickable, unless the HTML gave its
 * own links.
 */
public class HtmlLinker {

    private static final HtmlLinker INSTANCE = new HtmlLinker();

    public static HtmlLinker getInstance() {
        return INSTANCE;
    }

    public CharSequence link(String text, Spanned spanned) {
        SpannableString linked = new SpannableString(spanned);
        if (linked.getSpans(0, linked.length(), URLSpan.class).length == 0) {
            Linkify.addLinks(linked, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }
        return linked;
    }
}
