/*
 * Feeds a three-level expandable clean list: one group row per junk type, item rows under it, and
 * sub-item rows that are spliced into a group's child list when their item is expanded. Check box
 * clicks flow through handleGroupClick, handleItemClick or toggleSubItemSelection. These change
 * the beans' selection state, report the selected byte total to the shared CleanManager, and then
 * call updateNoneCheckedState to post whether anything is still selected. Residue entries with
 * sensitive file types and unconfirmed gallery thumbnails go through confirmation dialogs before
 * their state changes. Row taps and long presses open detail, file browser, app settings or
 * ignore-list dialogs, which are built once and get a fresh listener on each use.
 */
package com.solrelix.boost.function.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.common.ui.dialog.BaseConfirmDialog;
import com.solrelix.boost.common.ui.dialog.ConfirmTipDialog;
import com.solrelix.boost.common.ui.dialog.FileDetailDialog;
import com.solrelix.boost.common.ui.dialog.IgnoreListDialog;
import com.solrelix.boost.common.ui.dialog.JunkDetailDialog;
import com.solrelix.boost.common.ui.dialog.ResidueFileDialog;
import com.solrelix.boost.function.appmanager.AppManagerHelper;
import com.solrelix.boost.function.boost.dialog.BoostConfirmDialog;
import com.solrelix.boost.function.clean.CleanIgnoreManager;
import com.solrelix.boost.function.clean.CleanManager;
import com.solrelix.boost.function.clean.bean.CleanAdBean;
import com.solrelix.boost.function.clean.bean.CleanAppCacheBean;
import com.solrelix.boost.function.clean.bean.CleanAppCacheSubItemBean;
import com.solrelix.boost.function.clean.bean.CleanBigFileBean;
import com.solrelix.boost.function.clean.bean.CleanChildBean;
import com.solrelix.boost.function.clean.bean.CleanFileFlag;
import com.solrelix.boost.function.clean.bean.CleanFolderBean;
import com.solrelix.boost.function.clean.bean.CleanGroupBean;
import com.solrelix.boost.function.clean.bean.CleanGroupType;
import com.solrelix.boost.function.clean.bean.CleanItemBean;
import com.solrelix.boost.function.clean.bean.CleanMemoryBean;
import com.solrelix.boost.function.clean.bean.CleanPathSubItemBean;
import com.solrelix.boost.function.clean.bean.CleanResidueBean;
import com.solrelix.boost.function.clean.bean.CleanSubItemBean;
import com.solrelix.boost.function.clean.event.CleanCheckedFileSizeEvent;
import com.solrelix.boost.function.clean.event.CleanNoneCheckedEvent;
import com.solrelix.boost.function.clean.event.CleanProgressDoneEvent;
import com.solrelix.boost.function.clean.event.CleanStateEvent;
import com.solrelix.boost.function.clean.file.FileType;
import com.solrelix.boost.function.clean.file.FileTypeUtil;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.model.list.BaseListAdapter;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.util.OpenFileUtil;
import com.solrelix.boost.util.StorageUtil;
import com.solrelix.boost.util.StringUtil;
import com.solrelix.boost.util.file.FileSizeFormatter;
import com.solrelix.boost.util.file.FileUtil;
import com.solrelix.boost.util.imageloader.ImageLoader;
import com.solrelix.boost.util.imageloader.ThumbnailLoader;
import com.solrelix.boost.view.GroupSelectBox;
import com.solrelix.boost.view.ItemCheckBox;
import com.solrelix.boost.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The adapter and its dialogs work on the same beans: each handler first edits the beans or the
 * group's child list and then calls notifyDataSetChanged, so rows are redrawn from bean state.
 */
public class CleanMainListAdapter extends BaseListAdapter<CleanGroupBean> {

    /**
     * Used for the one-at-a-time residue sequence; its page index and residue item are set again
     * before each showing.
     */
    private ResidueFileDialog singleFileDialog;
    /**
     * Shown when several residue items carry sensitive files; its two buttons lead either to the
     * one-by-one sequence or to selecting the whole group.
     */
    private ResidueFileDialog multiFileDialog;
    /**
     * Confirms a single sensitive residue item, both from a group click with exactly one such item
     * and from an item click.
     */
    private ResidueFileDialog residueDialog;
    /**
     * Asks before a gallery thumbnails big file is selected.
     */
    private ConfirmTipDialog galleryDialog;
    /**
     * Shared by item details and app cache details; each caller overwrites the name, size,
     * contain, path and OK texts before showing it.
     */
    private FileDetailDialog appDetailDialog;
    /**
     * Detail dialog for path sub items, filled in showSubItemDetailDialog.
     */
    private JunkDetailDialog confirmDialog;
    /**
     * Offers adding a residue, ad or app cache entry, or an app cache path sub item, to the ignore
     * list; its message and icon are set on each long press.
     */
    private IgnoreListDialog ignoreDialog;
    private CleanManager cleanEventDispatcher;
    /**
     * Position in the list walked by showFileDialogSequence; it is set to zero when the user picks
     * the one-by-one route and advanced by each answer.
     */
    private int currentIndex;
    /**
     * Package of the last app cache entry whose settings screen was opened; empty until then.
     */
    private String packageName = "";
    /**
     * Supplies the activity for the dialogs and is the component that launches the settings screen
     * in showAppCacheDialog.
     */
    private Fragment fragment;
    /**
     * Maps a sub item's result level to its description string. SparseIntArray.get returns 0 for a
     * missing key, and showSubItemDetailDialog treats that as a fall back to level 0.
     */
    private SparseIntArray resultTextIds = new SparseIntArray() {
        {
            put(0, R.string.clean_subitem_detail_result_0);
            put(1, R.string.clean_subitem_detail_result_1);
            put(2, R.string.clean_subitem_detail_result_2);
            put(10, R.string.clean_subitem_detail_result_10);
        }
    };

    /**
     * Builds all dialogs up front against the fragment's activity, so the fragment must already be
     * attached when the adapter is created; CleanProgressDoneEvent.cleanAllDone runs before any
     * group row can register a progress callback.
     */
    public CleanMainListAdapter(List<CleanGroupBean> cleanItems, Fragment fragment) {
        super(cleanItems, fragment.getActivity());
        currentIndex = 0;
        this.fragment = fragment;
        cleanEventDispatcher = CleanManager.getInstance();
        initDialogs(fragment.getActivity());
        CleanProgressDoneEvent.cleanAllDone();
    }

    /**
     * Only fixed texts are set here. Listeners, item-dependent messages and, for the residue
     * dialog, the OK text are set just before each showing.
     */
    private void initDialogs(Activity activity) {
        residueDialog = new ResidueFileDialog(activity, true);
        residueDialog.setTitle(R.string.clean_dialog_title);
        residueDialog.setMessage(R.string.clean_dialog_message1);
        residueDialog.setOkText(R.string.common_select);
        residueDialog.setCancelText(R.string.common_cancel);

        multiFileDialog = new ResidueFileDialog(activity, true);
        multiFileDialog.setOkText(R.string.clean_dialog_btn_next);
        multiFileDialog.setCancelText(R.string.clean_dialog_btn_all);
        multiFileDialog.setMessage(R.string.clean_dialog_message1);

        singleFileDialog = new ResidueFileDialog(activity, true);
        singleFileDialog.setOkText(R.string.common_select);
        singleFileDialog.setCancelText(R.string.common_cancel);
        singleFileDialog.setMessage(R.string.clean_dialog_message1);

        galleryDialog = new ConfirmTipDialog(activity, true);
        galleryDialog.setTitle(R.string.clean_dialog_title);
        galleryDialog.setTipText(R.string.clean_gallery_thumbnails_dialog_tips);
        galleryDialog.setOkText(R.string.common_ok);
        galleryDialog.setCancelText(R.string.common_cancel);

        appDetailDialog = new FileDetailDialog(activity, true);

        confirmDialog = new JunkDetailDialog(activity, true);

        ignoreDialog = new IgnoreListDialog(activity, true);
        ignoreDialog.setTitleText(context.getString(R.string.add_to_ignore_list_act_title));
        ignoreDialog.setOkText(R.string.dialog_add_to_ignorelist);
        ignoreDialog.setCancelVisibility(View.GONE);
    }

    @Override
    public View createGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is stored with the layout id as tag key. A recycled view inflated from the
        // item or sub-item layout therefore yields null here, and a fresh group view is inflated
        // instead of reusing a holder whose fields are missing.
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag(R.layout.fragment_clean_main_list_group) : null;
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_clean_main_list_group, parent, false);
            holder.background = convertView.findViewById(R.id.clean_main_list_group_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.clean_main_list_group_icon);
            holder.title = (TextView) convertView.findViewById(R.id.clean_main_list_group_title);
            holder.progress = (ProgressWheel) convertView.findViewById(R.id.clean_main_list_group_progress);
            holder.groupCheck = (GroupSelectBox) convertView.findViewById(R.id.clean_main_list_group_check);
            holder.size = (TextView) convertView.findViewById(R.id.clean_main_list_group_size);
            holder.groupCheck.setImageSource(R.drawable.common_select_empty, R.drawable.common_select_mult, R.drawable.common_select_all);
            holder.divider = convertView.findViewById(R.id.clean_main_list_group_divider);

            convertView.setTag(R.layout.fragment_clean_main_list_group, holder);
        }

        final CleanGroupBean groupItem = getGroupData(groupPosition);
        // A group with no children keeps the fully rounded background and hides the divider even
        // when expanded, since nothing is drawn below it.
        boolean isExpand = isExpanded && groupItem.getChildCount() != 0;
        holder.background.setBackgroundResource(isExpand ? R.drawable.common_list_item_round_rect_top_selector : R.drawable.common_list_item_round_rect_selector);
        holder.divider.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        holder.icon.setImageResource(groupItem.getGroupType().getGroupIconId());
        holder.title.setText(groupItem.getTitle());
        FileSizeFormatter.FormattedSize formattedSize = FileSizeFormatter.formatSize(groupItem.getSize());
        holder.size.setText(formattedSize.toString());
        holder.groupCheck.setState(groupItem.getSelectState());
        // The listener is replaced on each bind, so a recycled view acts on the group it currently
        // shows.
        holder.groupCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGroupClick(groupItem);
            }
        });
        // Once scanning ends, the wheel is driven to full and spins faster; the callback
        // registered below reacts when it reaches 1.0.
        if (groupItem.isScanFinished()) {
            holder.progress.setProgress(1.0f);
            holder.progress.setSpinSpeed(1.5f);
        }
        // The check box appears only after the wheel's progress is finished, and never for big
        // file groups, whose items are selected one by one.
        if (groupItem.isProgressFinished()) {
            holder.progress.stopSpinning();
            holder.progress.setVisibility(View.GONE);
            holder.groupCheck.setVisibility(groupItem.getGroupType().equals(CleanGroupType.BIG_FILE) ? View.GONE : View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            holder.groupCheck.setVisibility(View.GONE);
        }

        holder.progress.setCallback(new ProgressWheel.ProgressCallback() {
            @Override
            public void onProgressChanged(float progress) {
                // At full progress a done event is posted once per group type, because the event's
                // done flag stops repeated callbacks from posting again. APK and big file groups
                // never post one.
                if (progress == 1.0f) {
                    CleanGroupType type = groupItem.getGroupType();
                    if (type == CleanGroupType.APK || type == CleanGroupType.BIG_FILE) {
                        return;
                    }
                    CleanProgressDoneEvent event = CleanProgressDoneEvent.getEvent(type);
                    if (!event.isDone()) {
                        event.setDone(true);
                        cleanEventDispatcher.postEvent(event);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Only residue groups can hold back the toggle. For them, when confirmResidueCleanup returns
     * false, the selection is applied later from a dialog callback.
     */
    private void handleGroupClick(CleanGroupBean groupItem) {
        boolean needApply = true;
        switch (groupItem.getGroupType()) {
            case RESIDUE:
                needApply = confirmResidueCleanup(groupItem);
                break;
            default:
                break;
        }
        if (needApply) {
            applyGroupSelection(groupItem);
        }
    }

    // Residue items holding sensitive files are not selected silently; the user confirms them first.
    private boolean confirmResidueCleanup(final CleanGroupBean groupItem) {
        // An already checked group asks nothing, and the caller switches its state as usual.
        if (groupItem.isChecked()) {
            return true;
        }
        HashSet<FileType> fileTypes = new HashSet<FileType>();
        List<CleanChildBean> items = groupItem.getChildren();
        final ArrayList<CleanResidueBean> targetItems = new ArrayList<CleanResidueBean>();
        // Unchecked residue items without sensitive types are checked at once and their size is
        // added to the residue total. The rest are collected for the dialogs, and already checked
        // items are left alone.
        for (CleanChildBean item : items) {
            if (item.isItem()) {
                final CleanResidueBean residueItem = (CleanResidueBean) item;
                if (residueItem.isChecked()) {
                    continue;
                }
                HashSet<FileType> residueTypes = residueItem.getSensitiveFileTypes();
                if (!residueTypes.isEmpty()) {
                    fileTypes.addAll(residueTypes);
                    targetItems.add(residueItem);
                } else {
                    cleanEventDispatcher.addCheckedSize(CleanCheckedFileSizeEvent.ResidueFileSize, residueItem.getSize());
                    residueItem.setChecked(true);
                }
            }
        }
        // With nothing sensitive held back, the caller applies the group selection normally.
        if (fileTypes.isEmpty()) {
            return true;
        }
        // If some children were not held back, the group is marked partly selected. Example: three
        // unchecked residue items, one of them with sensitive images, give two checked items, a
        // multi-selected group box, and the single-item dialog for the third.
        if (items.size() != targetItems.size()) {
            groupItem.setSelectState(GroupSelectBox.SelectState.MULT_SELECTED);
            notifyDataSetChanged();
        }
        updateNoneCheckedState();

        // A single held-back item gets the plain select dialog, and confirming it applies the
        // selection to the whole group.
        if (targetItems.size() == 1) {
            showFileDialog(residueDialog, targetItems.get(0));
            residueDialog.setOnConfirmListener(new ResidueFileDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean needClean) {
                    if (needClean) {
                        StatisticsReporter.report("clean_sen_ che");
                        applyGroupSelection(groupItem);
                    }
                }
            });
        } else {
            // Several held-back items first get the summary dialog. Next walks them one at a time
            // from index zero, all applies the group selection, and cancel leaves the partial
            // state as it is.
            multiFileDialog.setResidueItems(targetItems);
            StatisticsReporter.report("clean_sen_ file");
            multiFileDialog.showDialog();
            multiFileDialog.setOnChoiceListener(new ResidueFileDialog.OnChoiceListener() {
                @Override
                public void onNext() {
                    currentIndex = 0;
                    showFileDialogSequence(groupItem, targetItems);
                }

                @Override
                public void onAll() {
                    applyGroupSelection(groupItem);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // False tells handleGroupClick not to apply anything now; the dialog callbacks above do it
        // instead.
        return false;
    }

    // Shows the residue items one after another, each in its own dialog.
    private void showFileDialogSequence(final CleanGroupBean groupItem, final ArrayList<CleanResidueBean> targetItems) {
        // Returns early for an empty list or an index already past the end.
        if (targetItems.isEmpty() || currentIndex >= targetItems.size()) {
            return;
        }
        CleanResidueBean currentItem = targetItems.get(currentIndex);
        singleFileDialog.setPageIndex(currentIndex + 1, targetItems.size());
        showFileDialog(singleFileDialog, currentItem);
        // The listener reads currentIndex when the user answers, not when it is registered, so one
        // listener serves every page. Example: three items show pages 1/3, 2/3 and 3/3; answering
        // the third moves currentIndex to 3, and the sequence ends without showing again.
        singleFileDialog.setOnConfirmListener(new ResidueFileDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean cleanResidue) {
                CleanResidueBean currentItem = targetItems.get(currentIndex);
                if (cleanResidue) {
                    StatisticsReporter.report("clean_sen_ che");
                    // A yes toggles just this item, which adds its size to the total and
                    // recomputes the group state from its items.
                    toggleItemSelection(groupItem, currentItem);
                }
                currentIndex += 1;
                if (currentIndex >= targetItems.size()) {
                    return;
                }
                singleFileDialog.setResidueItem(targetItems.get(currentIndex));
                singleFileDialog.setPageIndex(currentIndex + 1, targetItems.size());
                showFileDialog(singleFileDialog, targetItems.get(currentIndex));
            }
        });
    }

    /**
     * Every showing of a residue dialog goes through here, so each one is reported to statistics.
     */
    private void showFileDialog(ResidueFileDialog dialog, CleanResidueBean residueItem) {
        StatisticsReporter.report("clean_sen_ file");
        dialog.setResidueItem(residueItem);
        dialog.showDialog();
    }

    private void applyGroupSelection(CleanGroupBean groupItem) {
        // Switches the group box from its current state, then copies the resulting state down to
        // every item and the resulting checked flag to every sub item, so the whole subtree
        // matches the group.
        groupItem.switchSelectState(groupItem.getSelectState());
        List<CleanChildBean> items = groupItem.getChildren();
        for (final CleanChildBean child : items) {
            if (child.isItem()) {
                CleanItemBean item = (CleanItemBean) child;
                item.setSelectState(groupItem.getSelectState());
                for (CleanSubItemBean sub : item.getSubItems()) {
                    sub.setChecked(groupItem.isChecked());
                }
            }
        }
        notifyDataSetChanged();
        updateNoneCheckedState();
        // The group's total is passed whole rather than as a change, since all its items now share
        // one state: the full group size when checked, zero otherwise.
        long size = groupItem.isChecked() ? groupItem.getSize() : 0L;
        cleanEventDispatcher.setCheckedSize(CleanCheckedFileSizeEvent.get(groupItem.getGroupType()), size);
    }

    private void updateNoneCheckedState() {
        // Posts NONE only when every group box is unselected, and the loop stops at the first
        // group with any selection. With no groups at all the flag stays true and NONE is posted.
        boolean isNoneChecked = true;
        for (int index = 0; index < getGroupCount(); index += 1) {
            isNoneChecked = getGroupData(index).getSelectState().equals(GroupSelectBox.SelectState.NONE_SELECTED);
            if (!isNoneChecked) {
                break;
            }
        }
        cleanEventDispatcher.postEvent(isNoneChecked ? CleanNoneCheckedEvent.NONE : CleanNoneCheckedEvent.NOT_NOTE);
    }

    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A group's children form one flat list that mixes item rows with the sub-item rows of
        // expanded items, and the row type picks the layout. Any other type falls through and
        // returns convertView unchanged.
        final CleanGroupBean groupItem = getGroupData(groupPosition);
        final CleanChildBean child = (CleanChildBean) getChild(groupPosition, childPosition);
        switch (child.getItemType()) {
            case ITEM:
                convertView = getItemView(convertView, parent, groupItem, ((CleanItemBean) child));
                break;
            case SUB_ITEM:
                final CleanSubItemBean subItem = (CleanSubItemBean) child;
                // Sub items carry their parent's key, so the parent is looked up among the group's
                // item rows.
                final CleanItemBean targetItem = findParentItem(groupItem, subItem);
                convertView = getSubItemView(convertView, parent, groupItem, targetItem, subItem);
                break;
            default:
                break;
        }
        return convertView;
    }

    private CleanItemBean findParentItem(CleanGroupBean groupItem, CleanSubItemBean subItem) {
        // Returns the first item row whose key equals the sub item's key, or null if none matches;
        // the sub-item view and detail dialog both handle a null parent.
        List<CleanChildBean> items = groupItem.getChildren();
        for (CleanChildBean item : items) {
            if (item.getItemKey().equals(subItem.getItemKey()) && item.isItem()) {
                return (CleanItemBean) item;
            }
        }
        return null;
    }

    private View getItemView(View convertView, ViewGroup parent, final CleanGroupBean groupItem, final CleanItemBean item) {
        // Item rows get their own holder, keyed by the item layout. All click, long-click and icon
        // state is reset on every bind because the view may have shown another item before.
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag(R.layout.fragment_clean_main_list_item) : null;
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_clean_main_list_item, parent, false);
            holder.background = convertView.findViewById(R.id.clean_main_list_item_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.clean_main_list_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.clean_main_list_item_title);
            holder.groupCheck = (GroupSelectBox) convertView.findViewById(R.id.clean_main_list_item_check);
            holder.groupCheck.setImageSource(R.drawable.common_select_empty, R.drawable.common_select_mult, R.drawable.common_select_all);
            holder.size = (TextView) convertView.findViewById(R.id.clean_main_list_item_size);
            holder.unit = (TextView) convertView.findViewById(R.id.clean_main_list_item_unit);
            holder.foreground = convertView.findViewById(R.id.clean_main_list_item_foreground);

            convertView.setTag(R.layout.fragment_clean_main_list_item, holder);
        }

        holder.title.setText(getItemDisplayName(item));
        final FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize(item.getSize());
        holder.size.setText(size.size);
        holder.unit.setText("" + size.unit);
        holder.groupCheck.setState(item.getSelectState());
        // Items in system cache groups show no check box.
        holder.groupCheck.setVisibility(groupItem.getGroupType().equals(CleanGroupType.SYS_CACHE) ? View.GONE : View.VISIBLE);
        holder.groupCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(groupItem, item);
            }
        });
        // Only memory items use the foreground overlay, colored by their highlight flag. Every
        // other row hides it so that a recycled view does not keep it.
        if (item.getGroupType() == CleanGroupType.MEMORY && item instanceof CleanMemoryBean) {
            holder.foreground.setVisibility(View.VISIBLE);
            holder.foreground.setBackgroundColor(((CleanMemoryBean) item).isHighlighted() ? -com.sdspeed.cleaner.R.id.aun : 0);
        } else {
            holder.foreground.setVisibility(View.GONE);
        }

        // Each branch cancels whichever loader it does not use on this ImageView, so a pending
        // load for a previous item cannot replace the new icon.
        switch (item.getGroupType()) {
            case APK:
                ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
                ImageLoader.getInstance().loadIcon(item.getPath(), holder.icon);
                break;
            case MEMORY:
                ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
                ImageLoader.getInstance().loadIcon(item.getPath(), holder.icon);
                break;
            case BIG_FILE:
                // Big files that are images, videos or music get a thumbnail with the group's
                // child icon as placeholder; other big files show that icon directly.
                FileType targetType = FileTypeUtil.getFileType(item.getPath());
                switch (targetType) {
                    case IMAGE:
                    case VIDEO:
                    case MUSIC:
                        ImageLoader.getInstance().cancelDisplay(holder.icon);
                        ThumbnailLoader.Request request = new ThumbnailLoader.Request(item.getPath(), holder.icon);
                        request.setDefaultImageRes(item.getGroupType().getChildIconId());
                        request.setMediaType(getFileTypeCode(targetType));
                        request.setLoadMode(1);
                        ThumbnailLoader.getInstance(context).load(request);
                        break;
                    default:
                        ImageLoader.getInstance().cancelDisplay(holder.icon);
                        ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
                        holder.icon.setImageResource(item.getGroupType().getChildIconId());
                        break;
                }
                break;
            case APP_CACHE:
                // App cache rows that are not CleanAppCacheBean show the system cache icon instead
                // of an app icon.
                if (item instanceof CleanAppCacheBean) {
                    ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
                    ImageLoader.getInstance().loadIcon(item.getPath(), holder.icon);
                } else {
                    ImageLoader.getInstance().cancelDisplay(holder.icon);
                    ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
                    holder.icon.setImageResource(R.drawable.clean_item_sys_cache_icon);
                }
                break;
            default:
                ImageLoader.getInstance().cancelDisplay(holder.icon);
                ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
                holder.icon.setImageResource(item.getGroupType().getChildIconId());
                break;
        }

        final List<CleanChildBean> siblings = groupItem.getChildren();
        // The item gets rounded bottom corners only when nothing follows it in the child list, so
        // an expanded item's own sub items move that rounding down to the last of them.
        boolean isBottom = siblings.indexOf(item) == siblings.size() - 1;
        holder.background.setBackgroundResource(isBottom ? R.drawable.common_list_item_round_rect_bottom_selector : R.drawable.common_list_item_white_selector);
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an item without sub items opens its detail dialog; otherwise the tap
                // expands or collapses it.
                if (item.getSubItems().isEmpty()) {
                    showItemDetailDialog(item, size);
                } else {
                    // Expands or collapses the sub items directly below this item.
                    final ArrayList<CleanSubItemBean> items = item.getSubItems();
                    // Sub items are inserted right after the item, in order. Example: an item at
                    // index 2 with three sub items puts them at 3, 4 and 5, and collapsing removes
                    // those same objects again.
                    int startIndex = siblings.indexOf(item);
                    if (item.isExpanded()) {
                        siblings.removeAll(items);
                    } else {
                        for (int index = 0; index < items.size(); index += 1) {
                            siblings.add(startIndex + 1 + index, items.get(index));
                        }
                        StatisticsReporter.report("junk_sub_open");
                    }
                    // The expanded flag is flipped after the list edit so that it matches the rows
                    // now present.
                    item.setExpanded(!item.isExpanded());
                    notifyDataSetChanged();
                }
            }
        });
        holder.background.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press offers the ignore list for residue, app cache and ad items and
                // opens the detail dialog for the other types. Returning true consumes the press,
                // so no click follows it.
                switch (groupItem.getGroupType()) {
                    case RESIDUE:
                        StatisticsReporter.report("clean_rab_pop");
                        ignoreDialog.setIconResource(CleanGroupType.RESIDUE.getChildIconId());
                        ignoreDialog.setMessage(Html.fromHtml(context.getString(R.string.ignore_dialog_content, item.getTitle())));
                        ignoreDialog.showDialog();
                        ignoreDialog.setOnConfirmListener(new IgnoreListDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean addToWhiteList) {
                                if (addToWhiteList) {
                                    CleanResidueBean residueItem = (CleanResidueBean) item;
                                    CleanIgnoreManager.getInstance(context).addToIgnoreList(residueItem);
                                    // After the entry is added to the ignore list, its row leaves
                                    // the group's child list.
                                    siblings.remove(item);
                                    // Group and none-checked state are recomputed only when the
                                    // removed item was not unchecked, since only then did it count
                                    // toward the group's selection.
                                    if (!residueItem.isUnchecked()) {
                                        groupItem.updateStateByItems();
                                        updateNoneCheckedState();
                                    }
                                    // A group left with no children is removed altogether.
                                    if (siblings.isEmpty()) {
                                        removeGroup(groupItem);
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    case APP_CACHE:
                        // Only real app cache entries can be ignored; other rows in this group do
                        // nothing on a long press.
                        if (item instanceof CleanAppCacheBean) {
                            StatisticsReporter.report("clean_rab_pop");
                            ignoreDialog.setIconSource(item.getPath());
                            ignoreDialog.setMessage(Html.fromHtml(context.getString(R.string.ignore_dialog_content, item.getTitle())));
                            ignoreDialog.showDialog();
                            ignoreDialog.setOnConfirmListener(new IgnoreListDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(boolean addToWhiteList) {
                                    if (addToWhiteList) {
                                        CleanAppCacheBean cacheItem = (CleanAppCacheBean) item;
                                        CleanIgnoreManager.getInstance(context).addToIgnoreList(cacheItem);
                                        // An expanded entry's sub items are removed first;
                                        // otherwise they would stay behind as rows with no parent
                                        // above them.
                                        if (cacheItem.isExpanded()) {
                                            siblings.removeAll(cacheItem.getSubItems());
                                        }
                                        siblings.remove(item);
                                        if (!cacheItem.isUnchecked()) {
                                            groupItem.updateStateByItems();
                                            updateNoneCheckedState();
                                        }
                                        if (siblings.isEmpty()) {
                                            removeGroup(groupItem);
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        break;
                    case AD:
                        StatisticsReporter.report("clean_rab_pop");
                        ignoreDialog.setIconResource(CleanGroupType.AD.getChildIconId());
                        ignoreDialog.setMessage(Html.fromHtml(context.getString(R.string.ignore_dialog_content, item.getTitle())));
                        ignoreDialog.showDialog();
                        ignoreDialog.setOnConfirmListener(new IgnoreListDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean addToWhiteList) {
                                if (addToWhiteList) {
                                    CleanAdBean adItem = (CleanAdBean) item;
                                    CleanIgnoreManager.getInstance(context).addToIgnoreList(adItem);
                                    // Same removal and state update as for residue items.
                                    siblings.remove(item);
                                    if (!adItem.isUnchecked()) {
                                        groupItem.updateStateByItems();
                                        updateNoneCheckedState();
                                    }
                                    if (siblings.isEmpty()) {
                                        removeGroup(groupItem);
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    // These types have no ignore list, so the long press shows the same detail
                    // dialog as a tap.
                    case MEMORY:
                    case BIG_FILE:
                    case TEMP:
                    case APK:
                    case SYS_CACHE:
                        showItemDetailDialog(item, size);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        return convertView;
    }

    private void handleItemClick(final CleanGroupBean groupItem, final CleanItemBean item) {
        // Decides whether an item's check box toggles at once or only after a dialog confirms it.
        boolean needToggle = true;
        switch (item.getGroupType()) {
            case BIG_FILE:
                CleanBigFileBean bigFile = (CleanBigFileBean) item;
                // Gallery thumbnail big files need confirmation until they are marked confirmed; a
                // yes in the dialog toggles the item.
                if (bigFile.getFileFlag().equals(CleanFileFlag.GALLERY_THUMBNAILS) && !bigFile.isConfirmed()) {
                    needToggle = false;
                    galleryDialog.setOnConfirmListener(new BaseConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(boolean isYes) {
                            if (isYes) {
                                toggleItemSelection(groupItem, item);
                            }
                        }
                    });
                    galleryDialog.showDialog();
                }
                break;
            case RESIDUE:
                CleanResidueBean residueItem = (CleanResidueBean) item;
                // Unchecking a residue item never asks.
                if (residueItem.isChecked()) {
                    break;
                }
                HashSet<FileType> fileTypes = residueItem.getSensitiveFileTypes();
                // By operator precedence, the dialog is skipped when there are no sensitive types,
                // or when there are neither sensitive folders nor sensitive files.
                if (fileTypes.isEmpty() || residueItem.getSensitiveFolders().size() == 0 && residueItem.getSensitiveFiles().size() == 0) {
                    break;
                }

                needToggle = false;
                // The residue dialog's button texts are set again before this item-level showing.
                residueDialog.setOkText(R.string.common_select);
                residueDialog.setCancelText(R.string.common_cancel);
                showFileDialog(residueDialog, residueItem);
                residueDialog.setOnConfirmListener(new ResidueFileDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean needClean) {
                        if (needClean) {
                            StatisticsReporter.report("clean_sen_ che");
                            toggleItemSelection(groupItem, item);
                        }
                    }
                });
                break;
            default:
                break;
        }
        if (needToggle) {
            toggleItemSelection(groupItem, item);
        }
    }

    private int getFileTypeCode(FileType type) {
        // Media type code for the thumbnail request: 1 for video, 2 for music, and 0 for anything
        // else, images included.
        switch (type) {
            case VIDEO:
                return 1;
            case MUSIC:
                return 2;
            default:
                return 0;
        }
    }

    private void toggleItemSelection(CleanGroupBean groupItem, CleanItemBean item) {
        // Flips the item, copies its checked flag onto its sub items, and recomputes the group
        // state from its items.
        item.switchSelectState(item.getSelectState());
        for (CleanSubItemBean subItem : item.getSubItems()) {
            subItem.setChecked(item.isChecked());
        }
        groupItem.updateStateByItems();
        // The size change carries the sign of the new state. Checking a 5 MB item adds 5 MB, and
        // unchecking it later adds minus 5 MB, so the running total returns to where it was.
        long size = item.isChecked() ? item.getSize() : -item.getSize();
        cleanEventDispatcher.addCheckedSize(CleanCheckedFileSizeEvent.get(groupItem.getGroupType()), size);
        notifyDataSetChanged();
        updateNoneCheckedState();
    }

    private void showItemDetailDialog(final CleanItemBean item, FileSizeFormatter.FormattedSize size) {
        // Builds the detail dialog for an item row, but nothing opens while the cleaner is in its
        // deleting state.
        if (cleanEventDispatcher.getCleanState().equals(CleanStateEvent.DELETE_ING)) {
            return;
        }
        // Memory items get a per-app boost dialog instead of the shared detail dialog.
        if (item.getGroupType() == CleanGroupType.MEMORY) {
            createAppDetailDialog(((CleanMemoryBean) item).getRunningApp()).show();
            StatisticsReporter.report("junk_mb_bom");
            return;
        }
        String localDir = item.getPath();
        final boolean isFile;
        // Shows the path relative to its storage root.
        for (final String path : StorageUtil.getStoragePaths(context)) {
            // Every occurrence of each storage root is removed. Example: root /storage/emulated/0
            // and path /storage/emulated/0/Download/big.zip give /Download/big.zip.
            localDir = localDir.replace(path, "");
        }

        appDetailDialog.setName(getItemDisplayName(item));
        appDetailDialog.setSizeText(context.getResources().getString(R.string.clean_dialog_message_size) + " : " + size.toFullString());

        // Residue and ad items are folder beans that report folder and file counts. Other types
        // show no contain line and also drop their title from the path, so the example above
        // becomes /Download/ when the title is big.zip.
        if (item.getGroupType() == CleanGroupType.RESIDUE || item.getGroupType() == CleanGroupType.AD) {
            CleanFolderBean itemInfo = (CleanFolderBean) item;
            appDetailDialog.setContainText(context.getResources().getString(R.string.clean_dialog_message_contain) + " : " + itemInfo.getFolderCount() + " " + context.getResources().getString(R.string.clean_dialog_message_folder) + " , " + itemInfo.getFileCount() + " " + context.getResources().getString(R.string.clean_dialog_message_file));
        } else {
            appDetailDialog.setContainText(null);
            localDir = localDir.replace(item.getTitle(), "");
        }

        // System cache items show no path line.
        if (item.getGroupType() == CleanGroupType.SYS_CACHE) {
            appDetailDialog.setPathText(null);
        } else {
            appDetailDialog.setPathText(context.getResources().getString(R.string.clean_dialog_message_path) + " : " + localDir);
        }
        appDetailDialog.showDialog();
        StatisticsReporter.report("det_dia_show");
        final File fileItem = new File(item.getPath());
        // isFile is true only for a path that exists and is a regular file; a missing path is
        // treated as a folder.
        if (fileItem.exists() && fileItem.isFile()) {
            isFile = true;
        } else {
            isFile = false;
        }
        final FileType fileType = FileTypeUtil.getFileType(item.getPath());
        // The OK text follows what confirming will open: the file text for images, documents, APKs
        // and archives, the media text for video and music, the app cache text for system cache
        // folders, and the folder text otherwise.
        if (isFile) {
            switch (fileType) {
                case IMAGE:
                case DOCUMENT:
                case APK:
                case COMPRESSION:
                    appDetailDialog.setOkText(R.string.clean_dialog_file_yes_btn);
                    break;
                case VIDEO:
                case MUSIC:
                    appDetailDialog.setOkText(R.string.clean_dialog_media_yes_btn);
                    break;
                default:
                    appDetailDialog.setOkText(R.string.clean_dialog_folder_yes_btn);
                    break;
            }
        } else {
            if (item.getGroupType() == CleanGroupType.SYS_CACHE) {
                appDetailDialog.setOkText(R.string.clean_dialog_app_cache_yes_btn);
            } else {
                appDetailDialog.setOkText(R.string.clean_dialog_folder_yes_btn);
            }
        }

        appDetailDialog.setOnConfirmListener(new BaseConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isYes) {
                if (!isYes) {
                    return;
                }
                // Known file types try the system opener first and fall back to the file browser
                // when it fails. Files of type OTHER go straight to the browser, and folders open
                // the browser on all of the item's paths.
                if (isFile && !fileType.equals(FileType.OTHER)) {
                    if (!OpenFileUtil.openFile(context, fileType, item.getPath())) {
                        FileBrowserActivity.start(context, item.getTitle(), item.getPath());
                    }
                    StatisticsReporter.report("det_fo_open");
                } else {
                    if (isFile) {
                        FileBrowserActivity.start(context, item.getTitle(), item.getPath());
                    } else {
                        List<String> paths = item.getPaths();
                        String[] filePaths = paths.toArray(new String[paths.size()]);
                        FileBrowserActivity.start(context, item.getTitle(), filePaths);
                    }
                    StatisticsReporter.report("det_view_cli");
                }
            }
        });
    }

    private String getItemDisplayName(CleanItemBean item) {
        // Residue items are named by their app name, all others by their title.
        if (item.getGroupType().equals(CleanGroupType.RESIDUE)) {
            return ((CleanResidueBean) item).getAppName();
        }
        return item.getTitle();
    }

    /**
     * Returns the package stored by showAppCacheDialog or by setPackageName, or the empty string
     * if neither has run.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private BoostConfirmDialog createAppDetailDialog(final RunningAppInfo runningApp) {
        // A new dialog is made for each memory item. Only its detail action does anything, opening
        // the app details screen for the running app's package; confirm and cancel are left empty.
        BoostConfirmDialog dialog = new BoostConfirmDialog(fragment.getActivity(), runningApp);
        dialog.setShowCheckBox(true);
        dialog.setListener(new BoostConfirmDialog.BoostConfirmListener() {
            @Override
            public void onDetail() {
                AppManagerHelper.showAppDetails(fragment.getActivity(), runningApp.packageName);
            }

            @Override
            public void onConfirm(boolean isChecked) {
            }

            @Override
            public void onCancel() {
            }
        });
        return dialog;
    }

    private View getSubItemView(View convertView, ViewGroup parent, final CleanGroupBean groupItem, final CleanItemBean parentItem, final CleanSubItemBean subItem) {
        // Sub-item rows use their own holder, keyed by the sub-item layout, so they are never
        // bound with a group or item holder.
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag(R.layout.fragment_clean_main_list_sub_item) : null;
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_clean_main_list_sub_item, parent, false);
            holder.background = convertView.findViewById(R.id.clean_main_list_sub_item_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.clean_main_list_sub_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.clean_main_list_sub_item_title);
            holder.itemCheck = (ItemCheckBox) convertView.findViewById(R.id.clean_main_list_sub_item_check);
            holder.itemCheck.setImageRes(R.drawable.common_select_empty, R.drawable.common_select_all);
            holder.size = (TextView) convertView.findViewById(R.id.clean_main_list_sub_item_size);
            holder.unit = (TextView) convertView.findViewById(R.id.clean_main_list_sub_item_unit);

            convertView.setTag(R.layout.fragment_clean_main_list_sub_item, holder);
        }

        final List<CleanChildBean> siblings = groupItem.getChildren();
        boolean isBottom = siblings.indexOf(subItem) == siblings.size() - 1;
        holder.background.setBackgroundResource(isBottom ? R.drawable.common_list_item_round_rect_bottom_selector : R.drawable.common_list_item_white_selector);
        holder.background.setBackgroundResource(R.drawable.common_list_item_white_selector);
        holder.itemCheck.setImageRes(R.drawable.common_select_empty, R.drawable.common_select_all);
        holder.itemCheck.setChecked(subItem.isChecked());
        // The check box toggles only this sub item.
        holder.itemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubItemSelection(groupItem, subItem);
            }
        });
        // App cache sub items hide the check box and show the app icon loaded by package name; all
        // other sub items show the dustbin icon.
        if (subItem.isAppCache()) {
            holder.itemCheck.setVisibility(View.GONE);
            final CleanAppCacheSubItemBean appCache = (CleanAppCacheSubItemBean) subItem;
            ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
            ImageLoader.getInstance().loadIcon(appCache.getPackageName(), holder.icon);
        } else {
            holder.itemCheck.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().cancelDisplay(holder.icon);
            ThumbnailLoader.getInstance(context).cancelLoad(holder.icon);
            holder.icon.setImageResource(R.drawable.clean_main_subitem_dustbin);
        }

        holder.title.setText(subItem.getTitle());
        FileSizeFormatter.FormattedSize size = FileSizeFormatter.formatSize(subItem.getSize());
        holder.size.setText(size.size);
        holder.unit.setText("" + size.unit);
        // A tap opens the detail dialog that matches the sub item's class; other classes do
        // nothing.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subItem instanceof CleanPathSubItemBean) {
                    showSubItemDetailDialog(parentItem, (CleanPathSubItemBean) subItem);
                } else if (subItem instanceof CleanAppCacheSubItemBean) {
                    showAppCacheDialog((CleanAppCacheSubItemBean) subItem);
                }
            }
        });
        holder.background.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only path sub items under an app cache entry can be ignored one by one; the long
                // press is consumed either way.
                if (parentItem instanceof CleanAppCacheBean && subItem instanceof CleanPathSubItemBean) {
                    StatisticsReporter.report("clean_rab_pop");
                    ignoreDialog.setIconSource(parentItem.getPath());
                    String ignoreMessage = StringUtil.toHtmlText(context.getString(R.string.ignore_dialog_content, subItem.getTitle()));
                    ignoreDialog.setMessage(Html.fromHtml(ignoreMessage));
                    ignoreDialog.showDialog();
                    ignoreDialog.setOnConfirmListener(new IgnoreListDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(boolean addToWhiteList) {
                            if (addToWhiteList) {
                                CleanAppCacheBean cacheItem = (CleanAppCacheBean) parentItem;
                                CleanPathSubItemBean item = (CleanPathSubItemBean) subItem;
                                CleanIgnoreManager.getInstance(context).addToIgnoreList(cacheItem, item);
                                // The sub item is in the child list only while its parent is
                                // expanded, so it is removed only then.
                                if (cacheItem.isExpanded()) {
                                    siblings.remove(item);
                                }
                                // If the parent has no sub items left after the ignore call, the
                                // parent row is removed too.
                                if (cacheItem.getSubItems().isEmpty()) {
                                    siblings.remove(cacheItem);
                                }
                                // An emptied group is removed; otherwise its state is recomputed
                                // from the remaining sub items.
                                if (siblings.isEmpty()) {
                                    removeGroup(groupItem);
                                } else {
                                    groupItem.updateStateBySubItems();
                                }
                                updateNoneCheckedState();
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
                return true;
            }
        });
        return convertView;
    }

    private void toggleSubItemSelection(CleanGroupBean groupItem, CleanSubItemBean subItem) {
        // Flips one sub item, recomputes the group from its sub items, and adds the size with the
        // sign of the new state, the same way toggleItemSelection does for items.
        subItem.setChecked(!subItem.isChecked());
        groupItem.updateStateBySubItems();
        long size = subItem.isChecked() ? subItem.getSize() : -subItem.getSize();
        cleanEventDispatcher.addCheckedSize(CleanCheckedFileSizeEvent.get(groupItem.getGroupType()), size);
        notifyDataSetChanged();
        updateNoneCheckedState();
    }

    private void showSubItemDetailDialog(CleanItemBean parentItem, final CleanPathSubItemBean subItem) {
        String appName;
        // Fills the shared junk detail dialog for a path sub item with a description, size, folder
        // and file counts, and a browse action.
        confirmDialog.setName(subItem.getTitle());
        String detailContent = subItem.getDescription();
        // Without a stored description, one is built from the sub item's title and its parent's
        // title. fromHtml followed by toString leaves plain text without markup, and a null parent
        // gives an empty app name.
        if (TextUtils.isEmpty(detailContent)) {
            appName = parentItem != null ? parentItem.getTitle() : "";
            detailContent = Html.fromHtml(String.format(context.getString(R.string.clean_subitem_detail_connect), subItem.getTitle(), appName)).toString();
        }

        // Levels missing from the map read as 0 and fall back to the level 0 text. Example: level
        // 5 uses the level 0 text; level 11 also gets the level 0 text but still takes the warning
        // branch below because it is at least 10.
        int resultTextId = resultTextIds.get(subItem.getResultLevel());
        if (resultTextId == 0) {
            resultTextId = resultTextIds.get(0);
        }
        detailContent += context.getString(R.string.common_comma);
        Spanned resultTxt;
        // Levels of 10 and up wrap the description in a warning prefix before it goes into the
        // result text. appName holds that wrapped text here and the contain label further down.
        if (subItem.getResultLevel() >= 10) {
            appName = StringUtil.toHtmlText(String.format(context.getString(R.string.clean_subitem_detail_warn_desc_pre), detailContent));
            resultTxt = Html.fromHtml(StringUtil.toHtmlText(String.format(context.getString(resultTextId), appName)));
        } else {
            resultTxt = Html.fromHtml(StringUtil.toHtmlText(String.format(context.getString(resultTextId), detailContent)));
        }
        confirmDialog.setDescription(resultTxt);
        confirmDialog.setSizeText(context.getResources().getString(R.string.clean_dialog_message_size) + " : " + FileSizeFormatter.formatSize(subItem.getSize()).toFullString());
        int filesCount = subItem.getFileCount();
        int foldersCount = subItem.getFolderCount();
        appName = context.getResources().getString(R.string.clean_dialog_message_contain);
        String folderLabel = context.getResources().getString(R.string.clean_dialog_message_folder);
        String fileLabel = context.getResources().getString(R.string.clean_dialog_message_file);
        confirmDialog.setContainText(appName + " : " + foldersCount + " " + folderLabel + " , " + filesCount + " " + fileLabel);
        // Exactly one file and no folders opens that file path directly; anything else browses the
        // sub item's parent folder.
        final boolean openAsFile = filesCount == 1 && foldersCount == 0;
        confirmDialog.setOkText(openAsFile ? R.string.clean_dialog_file_yes_btn : R.string.clean_dialog_folder_yes_btn);
        confirmDialog.setOnConfirmListener(new BaseConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isYes) {
                if (!isYes) {
                    return;
                }
                StatisticsReporter.report("junk_fine_view");
                if (openAsFile) {
                    FileBrowserActivity.start(context, subItem.getBrowserTitle(context), subItem.getPath());
                } else {
                    FileBrowserActivity.start(context, subItem.getBrowserTitle(context), new String[]{FileUtil.getParentPath(subItem.getPath())});
                }
            }
        });
        // The dialog is shown and reported only when it is not already visible, so a repeated tap
        // just refreshes the texts and the listener.
        if (!confirmDialog.isShowing()) {
            confirmDialog.showDialog();
            StatisticsReporter.report("junk_fine_open");
        }
    }

    private void showAppCacheDialog(final CleanAppCacheSubItemBean appCache) {
        // App cache sub items reuse the shared detail dialog without contain or path lines;
        // confirming opens the system application details screen for that package.
        appDetailDialog.setName(appCache.getTitle());
        appDetailDialog.setSizeText(context.getResources().getString(R.string.clean_dialog_message_size) + " : " + FileSizeFormatter.formatSize(appCache.getSize()).toFullString());
        appDetailDialog.setContainText(null);
        appDetailDialog.setPathText(null);
        appDetailDialog.setOkText(R.string.clean_dialog_app_cache_yes_btn);
        appDetailDialog.setOnConfirmListener(new BaseConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isYes) {
                if (!isYes) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package is stored before launching so that getPackageName returns it
                // afterwards. 898 is the request code passed to the fragment's
                // startActivityForResult.
                packageName = appCache.getPackageName();
                intent.setData(Uri.fromParts("package", packageName, null));
                fragment.startActivityForResult(intent, 898);
                StatisticsReporter.report("det_mc_cli");
            }
        });
        // The statistic below is reported even when the dialog was already showing.
        if (!appDetailDialog.isShowing()) {
            appDetailDialog.showDialog();
        }
        StatisticsReporter.report("det_dia_show");
    }

    /**
     * One holder type serves all three row layouts, and each layout fills only its own fields:
     * progress and divider for groups, unit and foreground for items, unit and itemCheck for sub
     * items. The remaining fields stay null.
     */
    private class ViewHolder {
        View background;
        ImageView icon;
        TextView title;
        ProgressWheel progress;
        GroupSelectBox groupCheck;
        TextView size;
        TextView unit;
        ItemCheckBox itemCheck;
        View foreground;
        View divider;
    }
}
