/*
 * Shows image files in a full-screen pager with share and delete actions. Callers pack the paths,
 * start position and show-all flag with buildArguments and add the fragment through show, which
 * wraps newInstance; onCreate reads these into mImagePaths and mCurrentPosition. Swiping updates
 * the current path and posts ImageSelectedEvent. Deleting removes the file, posts
 * ImageDeletedEvent, trims the list and rebuilds the pager, and closes the fragment once no images
 * remain. mImagePaths, mCurrentPosition and mCurrentPath are the shared state all these steps keep
 * in step.
 */
package com.solrelix.boost.function.applock.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.CommonTitle;
import com.solrelix.boost.common.ui.dialog.BaseDialog;
import com.solrelix.boost.common.ui.dialog.CommonDialog;
import com.solrelix.boost.function.applock.event.ImageDeletedEvent;
import com.solrelix.boost.function.applock.event.ImageSelectedEvent;
import com.solrelix.boost.function.clean.file.FileType;
import com.solrelix.boost.function.filecategory.FileCategoryManager;
import com.solrelix.boost.function.menu.ClickGuard;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.solrelix.boost.util.file.FileHelper;
import com.solrelix.boost.util.imageloader.ImageLoader;
import com.solrelix.boost.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片预览、分享页
 *
 */
public class ImageShareFragment extends BaseFragment {
    /**
     * Used only as the log tag.
     */
    public static final String CLASS_NAME = "com.solrelix.boost.function.applock.activity.fragment.a";
    private ViewPager mViewPager;
    /**
     * Either all passed paths or a one-element view of them; deletes remove entries from it in
     * place.
     */
    private List<String> mImagePaths;
    private PagerAdapter mPagerAdapter;
    private int mCurrentPosition;
    private boolean mShowAllImages;
    private CommonTitle mTitle;
    private View mShareButton;
    private View mDeleteButton;
    /**
     * Path of the page on screen; set to an empty string when the last image is deleted.
     */
    private String mCurrentPath;

    /**
     * The three argument keys here must match those in readArguments and buildArguments.
     */
    public static ImageShareFragment newInstance(String[] imagePaths, int position, boolean showAll) {
        ImageShareFragment fragment = new ImageShareFragment();
        Bundle args = new Bundle();
        args.putStringArray("param1", imagePaths);
        args.putInt("param2", position);
        args.putBoolean("param3", showAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mImagePaths is never set, so callers are expected to go through
        // newInstance or show.
        if (getArguments() != null) {
            readArguments();
        }

        mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mImagePaths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageLoader imageLoader = ImageLoader.getInstance(container.getContext());

                ImageView imageView = (ImageView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.app_lock_image_share_fragment_iamge_layout,
                                container, false);
                container.addView(imageView);
                // Each page requests its image through ImageLoader under a key built from the
                // path.
                String path = mImagePaths.get(position);
                ImageLoader.Request request = new ImageLoader.Request(path, imageView);
                request.setKey("key" + path);
                imageLoader.load(request);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild
            // all pages, which is how a deleted image leaves the pager.
            @Override
            public int getItemPosition(Object object) {
                // 触发重新加载
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so comparing identity is enough.
                return view == object;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_lock_image_share_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = (CommonTitle) view.findViewById(R.id.title);
        mViewPager = (ViewPager) view.findViewById(com.sdspeed.cleaner.R.id.axe);
        mShareButton = view.findViewById(R.id.share_image);
        mDeleteButton = view.findViewById(R.id.delete_image);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickGuard reports as coming too soon after the previous one.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The share event is reported once the chooser is launched, whatever the user then
                // picks.
                shareCurrentImage();
                // 打点
                StatisticsEvent se = new StatisticsEvent();
                se.name = "lock_pic_sha";
                StatisticsReporter.report(se);
            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                showDeleteDialog();
            }
        });

        // The page-change listener keeps mCurrentPosition, mCurrentPath and the title in step with
        // swiping.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentImage(position);
                updateTitle();
            }
        });
        // setCurrentItem may not report a page selection, for example when the start position is
        // already 0, so the state and title are also set directly below.
        mViewPager.setCurrentItem(mCurrentPosition);

        mTitle.setOnBackListener(new CommonTitle.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // 首次调用
        updateCurrentImage(mCurrentPosition);
        updateTitle();
    }

    /**
     * With show-all off, the list is cut to the one chosen path and the position is reset to 0.
     * Example: paths [a, b, c] at position 1 give [b] at index 0. The position must lie within the
     * array, or subList throws.
     */
    private void readArguments() {
        String[] pathArray = getArguments().getStringArray("param1");
        // Copied into an ArrayList because the Arrays.asList view has a fixed size and
        // removeCurrentImage has to delete entries.
        List<String> paths = new ArrayList<>(Arrays.asList(pathArray));
        mCurrentPosition = getArguments().getInt("param2");
        mShowAllImages = getArguments().getBoolean("param3");
        if (mShowAllImages) {
            mImagePaths = paths;
        } else {
            mImagePaths = paths.subList(mCurrentPosition, mCurrentPosition + 1);
            mCurrentPosition = 0;
        }
    }

    /**
     * Posts ImageSelectedEvent for every selection, including the first one.
     */
    private void updateCurrentImage(int position) {
        Logger.debug(CLASS_NAME, "updateDataOnSlid-position" + position);
        mCurrentPosition = position;
        mCurrentPath = mImagePaths.get(mCurrentPosition);
        BCleanApplication.postEvent(new ImageSelectedEvent(mCurrentPath));
    }

    /**
     * Posts the deleted event with the old path before the list changes, then clamps the position
     * to the new last index. Example: with 3 images at position 2, removal leaves 2 items and the
     * position becomes 1; an empty list gives position 0 and an empty path.
     */
    private void removeCurrentImage() {
        Logger.debug(CLASS_NAME, "updateDataOnDeleted");
        BCleanApplication.postEvent(new ImageDeletedEvent(mCurrentPath));

        mImagePaths.remove(mCurrentPosition);
        int count = mImagePaths.size();
        if (mCurrentPosition >= count) {
            int last = count - 1;
            mCurrentPosition = (last < 0) ? 0 : last;
        }
        if (count > 0) {
            mCurrentPath = mImagePaths.get(mCurrentPosition);
        } else {
            mCurrentPath = "";
        }
    }

    private void updateTitle() {
        // 1/200
        mTitle.setTitleName((mCurrentPosition + 1) + "/" + mImagePaths.size());
    }

    /**
     * Rebuilds the pager (see getItemPosition) and closes the fragment once the list is empty.
     */
    private void refreshAfterDelete() {
        int count = mImagePaths.size();
        mTitle.setTitleName((mCurrentPosition + 1) + "/" + count);
        mPagerAdapter.notifyDataSetChanged();
        if (count == 0) {
            finish(); // 关闭
        }
    }

    /**
     * Sends a file Uri of the current path as image/jpeg, with the tip text from resources,
     * through the system chooser.
     */
    private void shareCurrentImage() {
        Uri imageUri = Uri.fromFile(new File(mCurrentPath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_lock_image_share_text_tip) + "https://share.example/app");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, BCleanApplication.getAppContext().getString(R.string.share_title_setting_about)));
    }

    private void showDeleteDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity(), true);
        dialog.setTitleText(R.string.duplicate_photos_delete_alert_title);
        dialog.setMessage(R.string.duplicate_photos_delete_alert_desc);
        dialog.setPositiveButton(R.string.common_ok);
        dialog.setNegativeButton(R.string.common_cancel);
        dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(boolean isOk) {
                // Cancel does nothing; only OK deletes the file and reports the statistic.
                if (!isOk) {
                    return;
                }
                deleteImageFile(mCurrentPath);

                // 打点
                StatisticsEvent se = new StatisticsEvent();
                se.name = "lock_pic_del";
                StatisticsReporter.report(se);
            }
        });
        // A back press or outside tap that cancels the dialog also dismisses it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    /**
     * A file that no longer exists is skipped entirely: the list, pager and events stay as they
     * are, though the caller still reports the delete statistic.
     */
    private void deleteImageFile(String path) {
        if (!FileHelper.exists(path)) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // 删除文件
        FileCategoryManager.getInstance().deleteFiles(FileType.IMAGE, paths);
        // The list is trimmed only after deleteFiles returns, and the refresh must come next so
        // the pager and title see the shorter list.
        removeCurrentImage();
        refreshAfterDelete();
    }

    /**
     * Expects a Bundle from buildArguments. The fragment is added over the container and pushed
     * onto the back stack, so back returns to the previous screen; commitAllowingStateLoss lets
     * the commit go through even after the activity state is saved.
     */
    public static void show(int containerViewId, Bundle bundle, FragmentManager fragmentManager) {
        ImageShareFragment shareFragment = ImageShareFragment.newInstance(
                bundle.getStringArray("param1"),
                bundle.getInt("param2"),
                bundle.getBoolean("param3"));
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerViewId, shareFragment, ImageShareFragment.class.getSimpleName());
        ft.addToBackStack(ImageShareFragment.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Copies the list into an array because the Bundle holds the paths as a String array under
     * param1.
     */
    public static Bundle buildArguments(List<String> paths, int position, boolean showAll) {
        Bundle bundle = new Bundle();
        String[] pathArray = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            pathArray[i] = paths.get(i);
        }
        bundle.putStringArray("param1", pathArray);
        bundle.putInt("param2", position);
        bundle.putBoolean("param3", showAll);
        return bundle;
    }

}
