package com.solrelix.boost.function.boost.fragment;

/**
 * The accessibility boost's screen: until the service is on, it guides the user there.
 */
public class AccessibilityBoostFragment extends AccessibilityGuideFragment {
}
