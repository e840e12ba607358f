package com.solrelix.boost.common;

/**
 * An object whose properties an ObjectAnimator sets through its setters.
 */
public interface AnimatorObject {
}
