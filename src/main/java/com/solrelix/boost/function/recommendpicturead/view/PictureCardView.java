/*
 * Recommend card that shows a picture with a title and a description that may carry a signature.
 * bindData loads the preview from a cache file keyed by the URL, or downloads it, saves it to that
 * file and shows the saved copy. A click on the card or its onShow call opens the full preview
 * with the bitmap and file held in previewBitmap and previewFile, but only once a bitmap has been
 * obtained.
 */
package com.solrelix.boost.function.recommendpicturead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.solrelix.boost.R;
import com.solrelix.boost.application.AppPaths;
import com.solrelix.boost.function.picture.util.PictureFileUtil;
import com.solrelix.boost.function.recommendpicturead.activity.RecommendPicturePreviewActivity;
import com.solrelix.boost.function.recommendpicturead.daprlabs.cardstack.RecommendBean;
import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.util.imageloader.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PictureCardView extends BaseCardView {

    private static final String TAG = "PictureCardView";

    protected View rootView;

    protected TextView titleView;
    protected ImageView previewView;
    protected TextView descriptionView;
    protected TextView signatureView;

    protected LinearLayout contentLayout;

    /**
     * Cache file for the current bean, set in bindData and handed to the preview activity.
     */
    private File previewFile;
    /**
     * Set from the cached file or the download; openPreview does nothing while it is null.
     */
    protected Bitmap previewBitmap;

    public PictureCardView(Context context, int layoutMode) {
        super(context, layoutMode);
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.recommend_picture_card_view, this);

        contentLayout = (LinearLayout) rootView.findViewById(com.sdspeed.cleaner.R.id.at3);

        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        previewView = (ImageView) rootView.findViewById(R.id.privew_iv);
        descriptionView = (TextView) rootView.findViewById(R.id.description_tv);
        signatureView = (TextView) rootView.findViewById(R.id.signature_tv);

        if (layoutMode == 2) {
            contentLayout.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void bindData(RecommendBean bean) {

        titleView.setText(bean.getTitle());

        // The cache path is derived from the preview URL under the app's picture cache directory,
        // so the same URL maps to the same file.
        previewFile =  PictureFileUtil.getCacheFile(bean.getPreviewUrl(),
                AppPaths.ROOT_DIR + PictureFileUtil.CACHE_DIR);

        // With a cached copy the bitmap is decoded synchronously; an IOException is only printed
        // and leaves previewBitmap unset.
        if (previewFile.exists()) {
            try (FileInputStream in = new FileInputStream(previewFile)) {
                previewBitmap = BitmapFactory.decodeStream(in);
                previewView.setImageBitmap(previewBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // Download path at up to 2000 x 2000; the callback stores the bitmap, writes it into
            // previewFile's folder under previewFile's name, and shows the saved file.
            ImageLoader.load(context, bean.getPreviewUrl(), 2000, 2000, new ImageLoader.Callback(){

                @Override
                public void onLoaded(Bitmap bitmap) {
                    previewBitmap = bitmap;
                    String path = PictureFileUtil.saveBitmap(
                            bitmap, previewFile.getParent(), previewFile.getName());
                    ImageLoader.getInstance(context).loadIcon(path, previewView);
                }

                @Override
                public void onFailed(String url) {

                }
            }, new DefaultRetryPolicy());
        }

        // the part from the last "-" on is shown as the signature
        String description = bean.getDescription();
        // A description with no "-" is shown whole and the signature view is hidden.
        if (description != null && description.contains("-")) {
            int index =  description.lastIndexOf("-");
            descriptionView.setText(description.substring(0, index));
            // substring(index) keeps the dash, so "Stay hungry - Author" yields "Stay hungry " and
            // "- Author".
            signatureView.setText(description.substring(index));
            signatureView.setVisibility(VISIBLE);
        } else {
            descriptionView.setText(bean.getDescription());
            signatureView.setVisibility(GONE);
        }
    }

    /**
     * A click opens the preview in addition to the base click handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        openPreview();
    }

    /**
     * Showing the card also opens the preview, after the base onShow.
     */
    @Override
    public void onShow() {
        super.onShow();
        openPreview();
    }

    /**
     * Reports the statistics event and starts the preview activity, only when a bitmap is
     * available.
     */
    private void openPreview(){
        if (previewBitmap != null) {

            StatisticsEvent event = new StatisticsEvent();
            event.operationId = "c000_dai_con_cli";
            StatisticsReporter.report(event);

            RecommendPicturePreviewActivity.start(context, previewBitmap, previewFile);
        }
    }

    @Override
    protected int getType() {
        return 4;
    }
}
