/* Stand-in for the Helpshift SDK X's events listener (see Helpshift.java): only what the app uses. */
package com.helpshift;

import java.util.Map;

public interface HelpshiftEventsListener {
    /** An SDK event by name, e.g. "masterAttributesSyncFailed", with its data. */
    void onEventOccurred(String eventName, Map<String, Object> data);

    void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason reason);
}
