/*
 * Stand-in for the Helpshift SDK X's authentication failure reasons (see Helpshift.java). The app
 * only logs the reason; the stand-in checks no user authentication tokens, so it has none to give.
 */
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
}
