/* Stand-in for the Helpshift SDK X's identity-login listener (see Helpshift.java). */
package com.helpshift;

import java.util.Map;

public interface HelpshiftUserLoginEventsListener {
    void onLoginSuccess();

    /** reason: "loginInProgress" or "invalidIdentityToken" in this stand-in. */
    void onLoginFailure(String reason, Map<String, String> errors);
}
