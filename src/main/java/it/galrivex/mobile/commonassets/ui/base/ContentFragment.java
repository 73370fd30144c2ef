package it.galrivex.mobile.commonassets.ui.base;

/**
 * A generation A screen fragment told when it becomes the activity's shown content.
 */
public interface ContentFragment {

    void onContentShown();
}
