// Stand-in for the GDT ad SDK's express ad view (com.qq.e.ads.nativ): a plain frame.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }
}
