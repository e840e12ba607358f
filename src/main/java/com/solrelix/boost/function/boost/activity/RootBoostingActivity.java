package com.solrelix.boost.function.boost.activity;

/**
 * The boost of a rooted device, which ends in the same result screen.
 */
public class RootBoostingActivity extends NormalBoostDoneActivity {
}
