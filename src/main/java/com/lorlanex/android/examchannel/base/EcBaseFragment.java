package com.lorlanex.android.examchannel.base;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the exam-channel fragments: one subscription set that ends with the fragment, and the
 * page name that stats report for its screen.
 */
public abstract class EcBaseFragment extends Fragment {

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void onDestroy() {
        // Once unsubscribed, a CompositeSubscription unsubscribes anything added later at once.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * The page name stats report for this screen.
     */
    protected String getPageName() {
        // Empty unless a subclass overrides it. It becomes the "$title" property.
        return "";
    }

    public String getScreenUrl() {
        return getClass().getName();
    }

    public JSONObject getTrackProperties() throws JSONException {
        // Subclasses can add their own keys to the returned object.
        JSONObject properties = new JSONObject();
        properties.put("$title", getPageName());
        return properties;
    }
}
