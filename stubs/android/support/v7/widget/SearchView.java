package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the Android support library's SearchView (not served on Maven Central):
 * the framework's own SearchView.
 */
public class SearchView extends android.widget.SearchView {

    /**
     * This stub has no AttributeSet constructor, unlike the library's SearchView, so layout XML
     * cannot inflate it.
     */
    public SearchView(Context context) {
        super(context);
    }
}
