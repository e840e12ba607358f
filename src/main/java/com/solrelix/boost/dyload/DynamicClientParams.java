package com.solrelix.boost.dyload;

import com.cs.bd.dyload.update.AbsClientParams;

/**
 * The app's user params for the commerce dynamic loader.
 */
public class DynamicClientParams extends AbsClientParams {
}
