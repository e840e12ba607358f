/*
 * Drives the clean screen. startScan rebuilds one group per CleanGroupType. A worker thread then
 * runs the storage and system cache parts and hands each result, and the memory list read earlier,
 * to deliver, which adds the items on the main thread and marks the part done. After onScanDone,
 * the click path (onCleanButtonClick, prepareClean, startCleanAnimation, startClean) deletes
 * checked paths and stops checked processes on another thread, recording each finished child in
 * cleaned. clearCleanedItems and updateGroups then drop what was cleaned. scanId discards results
 * from a superseded scan, and stopped ends the delete loop early.
 */
package com.solrelix.boost.function.clean.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.data.JunkDataManager;
import com.solrelix.boost.function.boost.RunningAppLoader;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;
import com.solrelix.boost.function.clean.CleanIgnoreManager;
import com.solrelix.boost.function.clean.CleanManager;
import com.solrelix.boost.function.clean.activity.CleanMainView;
import com.solrelix.boost.function.clean.bean.AppCacheGroupBean;
import com.solrelix.boost.function.clean.bean.CleanAdBean;
import com.solrelix.boost.function.clean.bean.CleanAppCacheBean;
import com.solrelix.boost.function.clean.bean.CleanAppCacheSubItemBean;
import com.solrelix.boost.function.clean.bean.CleanBigFileBean;
import com.solrelix.boost.function.clean.bean.CleanChildBean;
import com.solrelix.boost.function.clean.bean.CleanGroupBean;
import com.solrelix.boost.function.clean.bean.CleanGroupType;
import com.solrelix.boost.function.clean.bean.CleanItemBean;
import com.solrelix.boost.function.clean.bean.JunkItem;
import com.solrelix.boost.function.clean.bean.CleanMemoryBean;
import com.solrelix.boost.function.clean.bean.CleanResidueBean;
import com.solrelix.boost.function.clean.bean.CleanSubItemBean;
import com.solrelix.boost.bus.event.ClearEvent;
import com.solrelix.boost.function.clean.event.AppCacheCleanDoneEvent;
import com.solrelix.boost.function.clean.event.CleanCheckedFileSizeEvent;
import com.solrelix.boost.function.clean.event.CleanProgressDoneEvent;
import com.solrelix.boost.function.clean.event.CleanScanDoneEvent;
import com.solrelix.boost.function.clean.event.CleanScanFileSizeEvent;
import com.solrelix.boost.function.clean.event.CleanScanPathEvent;
import com.solrelix.boost.function.clean.event.CleanStateEvent;
import com.solrelix.boost.model.app.RunningAppInfo;
import com.solrelix.boost.util.StorageUtil;
import com.solrelix.boost.util.file.FileUtil;
import com.solrelix.boost.view.GroupSelectBox.SelectState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Scans the storage, the installed apps' caches and the running apps for junk, fills the groups of
 * the clean screen, and deletes what is checked. Each scan part reports its path, its results and
 * its end on the app's bus; the lists are only changed on the main thread.
 */
public class CleanHelper {

    /**
     * Read by isFirstClean; a key never written counts as true.
     */
    private static final String KEY_FIRST_CLEAN = "key_first_install_open_clean";
    /**
     * 10 MiB, which is 10 485 760 bytes. walk makes any other file of at least this size a
     * big-file item.
     */
    private static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    /**
     * walk lists folders down to depth 6, counting the storage root as depth 0. A folder at depth
     * 7 returns without being listed.
     */
    private static final int MAX_DEPTH = 6;
    /**
     * Exact folder names, compared after lower-casing. A folder with one of these names becomes a
     * single ad item as a whole.
     */
    private static final List<String> AD_FOLDERS = Arrays.asList("ad", "ads", ".ad", ".ads", "adcache",
            ".adcache", "admob", "splashad", "adnetwork");
    /**
     * Each suffix is compared with the slice of the lower-cased name that starts at its last dot,
     * dot included.
     */
    private static final List<String> TEMP_EXTENSIONS = Arrays.asList(".tmp", ".temp", ".log", ".bak");
    /**
     * Per-package areas under each storage root. The folder names in them are read as package
     * names.
     */
    private static final String[] APP_AREAS = {"Android/data", "Android/obb"};

    private final Activity activity;
    private final CleanMainView view;
    private final CleanManager manager = CleanManager.getInstance();
    private final CleanIgnoreManager ignoreManager;
    private final List<CleanGroupBean> groups = new ArrayList<>();
    /**
     * Children finished in the current clean. It is filled and read only in main-thread code, and
     * emptied by startScan and clearCleanedItems.
     */
    private final Set<CleanChildBean> cleaned = new HashSet<>();
    /**
     * Incremented by each startScan. deliver drops results whose captured id no longer matches.
     */
    private volatile int scanId;
    /**
     * Set by stopClean. The delete thread checks it before each child.
     */
    private volatile boolean stopped;
    /**
     * Keeps the accessibility recommendation to at most one showing per helper.
     */
    private boolean recommendShown;

    public CleanHelper(Activity activity, CleanMainView view) {
        this.activity = activity;
        this.view = view;
        ignoreManager = CleanIgnoreManager.getInstance(activity);
    }

    public static boolean isFirstClean() {
        return ServiceLocator.getInstance().getPreferences().getBoolean(KEY_FIRST_CLEAN, true);
    }

    /**
     * True once the clean screen has been opened and left at least once.
     */
    public static boolean check() {
        return !isFirstClean();
    }

    public List<CleanGroupBean> getGroupList() {
        return groups;
    }

    public void startScan() {
        // The id is captured so that deliver calls from a slower earlier scan are ignored.
        final int id = ++scanId;
        groups.clear();
        cleaned.clear();
        // One empty group per type, in enum order.
        for (CleanGroupType type : CleanGroupType.values()) {
            groups.add(new CleanGroupBean(type));
        }
        // Pushes the fresh groups' checked sizes to the manager before any result arrives.
        updateCheckedState();
        // Both flag sets are reset, so onScanDone and the progress checks wait for this scan's
        // parts.
        CleanScanDoneEvent.cleanAllDone();
        CleanProgressDoneEvent.cleanAllDone();
        manager.setCleanState(CleanStateEvent.SCAN_ING);
        view.onDataChanged();
        final PackageManager pm = activity.getPackageManager();
        final Map<String, String> apps = new HashMap<>();
        // Installed apps are read on the calling thread. apps maps package name to label, and it
        // decides between residue and app cache in scanStorage.
        final List<ApplicationInfo> infos = pm.getInstalledApplications(0);
        for (ApplicationInfo info : infos) {
            apps.put(info.packageName, String.valueOf(info.loadLabel(pm)));
        }
        // Memory is read here, on the calling thread. The worker only delivers it, after the other
        // two parts.
        final List<CleanItemBean> memory = scanMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker calls deliver in this order: storage, system cache, then the memory
                // list gathered earlier.
                deliver(id, CleanScanDoneEvent.SDCard, scanStorage(apps));
                deliver(id, CleanScanDoneEvent.SysCache, scanSysCache(infos, apps));
                deliver(id, CleanScanDoneEvent.Memory, memory);
            }
        }, "clean-scan").start();
    }

    /**
     * For each storage root, each folder in an app area is handled one of two ways. If its name is
     * no installed package, it becomes residue. Under Android/data, an installed package instead
     * gets an app cache item built from the non-empty entries of its cache folder. Then walk scans
     * the rest of the root.
     */
    private List<CleanItemBean> scanStorage(Map<String, String> apps) {
        List<CleanItemBean> items = new ArrayList<>();
        for (String root : StorageUtil.getStoragePaths(activity)) {
            for (String area : APP_AREAS) {
                File[] folders = new File(root, area).listFiles();
                // listFiles gives null for a missing or unreadable area, which is replaced by an
                // empty array, so such an area yields nothing.
                for (File folder : folders != null ? folders : new File[0]) {
                    CleanScanPathEvent.SDCard.setPath(folder.getPath());
                    manager.postEvent(CleanScanPathEvent.SDCard);
                    String packageName = folder.getName();
                    if (!apps.containsKey(packageName)) {
                        // Residue is ignored by its folder path. App caches are ignored by package
                        // name, and their entries by entry path.
                        if (!ignoreManager.isIgnored(folder.getPath())) {
                            items.add(new CleanResidueBean(packageName, folder));
                        }
                    } else if (area.equals("Android/data") && !ignoreManager.isIgnored(packageName)) {
                        List<File> entries = new ArrayList<>();
                        File[] files = new File(folder, "cache").listFiles();
                        for (File file : files != null ? files : new File[0]) {
                            // Only entries of positive size count. An app with no such entry gets
                            // no item.
                            if (!ignoreManager.isIgnored(file.getPath()) && FileUtil.getSize(file) > 0) {
                                entries.add(file);
                            }
                        }
                        if (!entries.isEmpty()) {
                            items.add(new CleanAppCacheBean(apps.get(packageName), packageName, entries));
                        }
                    }
                }
            }
            // walk skips the root's own Android folder, so the areas above are not counted twice.
            walk(new File(root), 0, items);
        }
        return items;
    }

    /**
     * What a removed package left behind, as the scan finds it: its folders under Android/data and
     * Android/obb that the user doesn't keep; null when there are none.
     */
    public static JunkItem findResidue(Context context, String packageName) {
        CleanIgnoreManager ignoreManager = CleanIgnoreManager.getInstance(context);
        JunkItem residue = null;
        for (String root : StorageUtil.getStoragePaths(context)) {
            for (String area : APP_AREAS) {
                File folder = new File(root, area + "/" + packageName);
                if (folder.isDirectory() && !ignoreManager.isIgnored(folder.getPath())) {
                    // Sizes add up across roots and areas. For example, 3 MB under data and 2 MB
                    // under obb give one JunkItem of 5 MB. Each new JunkItem replaces the previous
                    // one.
                    long size = residue == null ? 0 : residue.getJunkSize();
                    residue = new JunkItem(size + FileUtil.getSize(folder));
                }
            }
        }
        return residue;
    }

    /**
     * Depth-first walk that sorts every entry. Folders with an ad name become ad items, and other
     * folders are walked into. Files are tested as APK, then temp, then big, and the first match
     * wins.
     */
    private void walk(File folder, int depth, List<CleanItemBean> items) {
        File[] files = folder.listFiles();
        // The depth is checked after listing, so a folder that is too deep or can't be read
        // returns without posting anything.
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        // Only folders at depths 0 to 2 post their path.
        if (depth < 3) {
            CleanScanPathEvent.SDCard.setPath(folder.getPath());
            manager.postEvent(CleanScanPathEvent.SDCard);
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                if (depth == 0 && name.equals("android")) {
                    continue;
                }
                // An ad folder is not walked into, so the files inside it can't also become apk,
                // temp or big items.
                if (AD_FOLDERS.contains(name)) {
                    if (!ignoreManager.isIgnored(file.getPath()) && FileUtil.getSize(file) > 0) {
                        items.add(new CleanAdBean(file));
                    }
                } else {
                    walk(file, depth + 1, items);
                }
            } else if (name.endsWith(".apk")) {
                // Each APK is also registered with JunkDataManager as well as becoming an item.
                JunkDataManager.getInstance().addApk(file);
                items.add(new CleanItemBean(CleanGroupType.APK, file.getName(), file.getPath(), file.length()));
            } else if (TEMP_EXTENSIONS.contains(name.substring(Math.max(0, name.lastIndexOf('.'))))) {
                items.add(new CleanItemBean(CleanGroupType.TEMP, file.getName(), file.getPath(), file.length()));
            } else if (file.length() >= BIG_FILE_SIZE) {
                items.add(new CleanBigFileBean(file));
            }
        }
    }

    /**
     * The apps' own cache folders that can be read, under one system cache item.
     */
    private List<CleanItemBean> scanSysCache(List<ApplicationInfo> infos, Map<String, String> apps) {
        String title = activity.getString(R.string.clean_group_sys_cache);
        List<CleanSubItemBean> subItems = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        long size = 0;
        for (ApplicationInfo info : infos) {
            // dataDir can be null, and such apps add nothing.
            if (info.dataDir == null) {
                continue;
            }
            File cache = new File(info.dataDir, "cache");
            CleanScanPathEvent.SysCache.setPath(cache.getPath());
            manager.postEvent(CleanScanPathEvent.SysCache);
            // A cache size of zero leaves the app out.
            long cacheSize = FileUtil.getSize(cache);
            if (cacheSize > 0) {
                size += cacheSize;
                subItems.add(new CleanAppCacheSubItemBean(title, apps.get(info.packageName), info.packageName, cache.getPath(), cacheSize));
                paths.add(cache.getPath());
            }
        }
        List<CleanItemBean> items = new ArrayList<>();
        // When nothing was found, no item is made and the group stays empty.
        if (size > 0) {
            // All caches become one item whose paths cover every cache folder and whose size is
            // their sum. For example, 4 MB plus 6 MB gives one 10 MB item. The sub items let each
            // app be checked on its own.
            items.add(new CleanItemBean(CleanGroupType.SYS_CACHE, title, title, paths, size));
            items.get(0).getSubItems().addAll(subItems);
        }
        return items;
    }

    /**
     * The other apps' running processes with their memory, one item per package.
     */
    private List<CleanItemBean> scanMemory() {
        List<CleanItemBean> items = new ArrayList<>();
        for (RunningAppInfo app : new RunningAppLoader(activity).readRunningApps()) {
            // The item's size is memorySize times 1024, so 2048 gives 2 097 152.
            items.add(new CleanMemoryBean(app, app.appName, app.memorySize * 1024));
        }
        return items;
    }

    /**
     * Adds a part's results on the main thread: all is checked but big files and residue holding
     * the user's own files.
     */
    private void deliver(final int id, final CleanScanDoneEvent part, final List<CleanItemBean> items) {
        BCleanApplication.post(new Runnable() {
            @Override
            public void run() {
                // A newer startScan has bumped scanId. The old results are dropped, and no part is
                // marked done.
                if (id != scanId) {
                    return;
                }
                for (CleanItemBean item : items) {
                    // Residue stays unchecked only when its tree held images, video, music or
                    // documents.
                    boolean sensitive = item instanceof CleanResidueBean && !((CleanResidueBean) item).getSensitiveFileTypes().isEmpty();
                    item.setChecked(item.getGroupType() != CleanGroupType.BIG_FILE && !sensitive);
                    // Sub items take their parent's state, so a fresh item is either fully checked
                    // or fully unchecked.
                    for (CleanSubItemBean subItem : item.getSubItems()) {
                        subItem.setChecked(item.isChecked());
                    }
                    getGroup(item.getGroupType()).getChildren().add(item);
                }
                // Every group fed by this part is marked scan finished, even one that got no
                // items. SysCache and Memory feed one group each; SDCard feeds all the others.
                for (CleanGroupBean group : groups) {
                    if (part == partOf(group.getGroupType())) {
                        group.setScanFinished(true);
                    }
                }
                // Checked sizes are recomputed before the events go out, so listeners read the new
                // totals.
                updateCheckedState();
                manager.postEvent(new CleanScanFileSizeEvent());
                // The flag is set before posting, so a handler that calls onScanDone sees this
                // part as done.
                part.setDone(true);
                manager.postEvent(part);
            }
        });
    }

    /**
     * Every group other than system cache and memory comes from the storage part.
     */
    private static CleanScanDoneEvent partOf(CleanGroupType type) {
        return type == CleanGroupType.SYS_CACHE ? CleanScanDoneEvent.SysCache
                : type == CleanGroupType.MEMORY ? CleanScanDoneEvent.Memory : CleanScanDoneEvent.SDCard;
    }

    /**
     * Linear lookup. Returns null once updateGroups has removed the group of that type.
     */
    private CleanGroupBean getGroup(CleanGroupType type) {
        for (CleanGroupBean group : groups) {
            if (group.getGroupType() == type) {
                return group;
            }
        }
        return null;
    }

    /**
     * Called for each scan part's end. Once all have ended, the groups with junk open, and the
     * groups whose wheel posts no done event (apk and big files) are done.
     */
    public void onScanDone() {
        if (!CleanScanDoneEvent.isAllDone()) {
            return;
        }
        manager.setCleanState(CleanStateEvent.SCAN_DONE);
        // Groups are expanded by their current index in the list.
        for (int index = 0; index < groups.size(); index += 1) {
            if (groups.get(index).getChildCount() > 0) {
                view.expandGroup(index);
            }
        }
        CleanProgressDoneEvent.getEvent(CleanGroupType.APK).setDone(true);
        CleanProgressDoneEvent.getEvent(CleanGroupType.BIG_FILE).setDone(true);
        view.onPageIdle();
    }

    /**
     * A refresh is a full new scan, and a scan still running is superseded through scanId.
     */
    public void refreshData() {
        startScan();
    }

    /**
     * For each type, a missing group publishes 0, so removed groups no longer add to
     * CleanCheckedFileSizeEvent.getTotalSize.
     */
    public void updateCheckedState() {
        for (CleanGroupType type : CleanGroupType.values()) {
            CleanGroupBean group = getGroup(type);
            if (group != null) {
                group.updateStateBySubItems();
            }
            manager.setCheckedSize(CleanCheckedFileSizeEvent.get(type), group == null ? 0 : group.getCheckedSize());
        }
    }

    /**
     * Stops at the first item whose isUnchecked is false. With no groups or no items, the result
     * is true.
     */
    public boolean isCheckedEmpty() {
        for (CleanGroupBean group : groups) {
            for (CleanItemBean item : group.getItems()) {
                if (!item.isUnchecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isCleaning() {
        return manager.getCleanState() == CleanStateEvent.DELETE_ING;
    }

    /**
     * Cleaning the system cache needs the accessibility service; without it the recommendation
     * opens once instead.
     */
    public void onCleanButtonClick() {
        // Does nothing while deleting or when nothing is checked.
        if (isCleaning() || isCheckedEmpty()) {
            return;
        }
        CleanGroupBean sysCache = getGroup(CleanGroupType.SYS_CACHE);
        // The recommendation needs some selection in the system cache and the service turned off.
        // On the next click, onCleanClick runs even if the service is still off.
        if (!recommendShown && sysCache != null && !sysCache.getSelectState().equals(SelectState.NONE_SELECTED)
                && !AccessibilityBoostManager.getInstance().isServiceEnabled()) {
            recommendShown = true;
            view.openAccessibilityRecommend();
            return;
        }
        view.onCleanClick();
    }

    /**
     * The wheels of the groups with something checked run again.
     */
    public void prepareClean() {
        for (CleanGroupBean group : groups) {
            boolean checked = false;
            for (CleanItemBean item : group.getItems()) {
                // A group counts as checked if any of its items is not fully unchecked.
                checked |= !item.isUnchecked();
            }
            // Groups with nothing checked stay finished. The others are reset so their wheels run
            // during the clean.
            group.setScanFinished(!checked);
            group.setProgressFinished(!checked);
        }
        view.onDataChanged();
    }

    public void startCleanAnimation() {
        // DELETE_ING makes isCleaning true, which blocks further clean clicks.
        manager.setCleanState(CleanStateEvent.DELETE_ING);
        view.onCleanStart();
    }

    /**
     * Deletes the checked items, or the checked sub items of partly checked ones, and stops the
     * checked running apps, off the main thread; then the groups are done.
     */
    public void startClean() {
        // Clears a stop left from an earlier clean.
        stopped = false;
        // A null path list marks a memory item, whose process is stopped instead of deleted. order
        // keeps the group order for progress.
        final Map<CleanChildBean, List<String>> tasks = new HashMap<>();
        final List<CleanChildBean> order = new ArrayList<>();
        for (CleanGroupBean group : groups) {
            for (CleanItemBean item : group.getItems()) {
                // A fully checked item is handled whole. A partly checked item is handled only
                // through its checked sub items.
                if (item.isChecked()) {
                    order.add(item);
                    tasks.put(item, item.getGroupType() == CleanGroupType.MEMORY ? null : item.getPaths());
                } else if (!item.isUnchecked()) {
                    for (CleanSubItemBean subItem : item.getSubItems()) {
                        if (subItem.isChecked()) {
                            order.add(subItem);
                            // A sub item deletes only its own path.
                            tasks.put(subItem, Arrays.asList(subItem.getPath()));
                        }
                    }
                }
            }
        }
        final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < order.size() && !stopped; index += 1) {
                    final CleanChildBean child = order.get(index);
                    List<String> paths = tasks.get(child);
                    if (paths == null) {
                        // For a memory item, the item's path is passed as the package name to
                        // killBackgroundProcesses.
                        am.killBackgroundProcesses(((CleanItemBean) child).getPath());
                    } else {
                        // A copy is iterated, so a change to the item's own list in the meantime
                        // does not disturb the loop.
                        for (String path : new ArrayList<>(paths)) {
                            FileUtil.delete(new File(path));
                        }
                    }
                    // Progress counts children, not bytes. With 4 children, the third one posts
                    // 0.75.
                    final float percent = (index + 1f) / order.size();
                    BCleanApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            // cleaned is changed only on the main thread, through these posts.
                            cleaned.add(child);
                            view.setCleanProgress(percent);
                        }
                    });
                }
                // Posted after the loop even when stopped or when order is empty, so the clean
                // always finishes with the children done so far.
                BCleanApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        onCleanFinished();
                    }
                });
            }
        }, "clean-delete").start();
    }

    /**
     * Marks every group and every wheel done, then posts two events. Only APP_CACHE is posted, but
     * every flag is already set, so a listener checking isAllDone sees all wheels done.
     */
    private void onCleanFinished() {
        manager.setCleanState(CleanStateEvent.DELETE_DONE);
        view.onCleanPause();
        for (CleanGroupBean group : groups) {
            group.setScanFinished(true);
        }
        for (CleanProgressDoneEvent event : CleanProgressDoneEvent.values()) {
            event.setDone(true);
        }
        view.onDataChanged();
        manager.postEvent(CleanProgressDoneEvent.APP_CACHE);
        manager.postEvent(new ClearEvent());
    }

    /**
     * Takes effect before the next child; the child in progress finishes.
     */
    public void stopClean() {
        stopped = true;
    }

    /**
     * The wheels have all run full: the wheels give way to the check boxes.
     */
    public void onCleanDone() {
        for (CleanGroupBean group : groups) {
            group.setProgressFinished(true);
        }
    }

    /**
     * True when nothing is left in the list: nothing was found, or all was cleaned.
     */
    public boolean isAllCleaned() {
        for (CleanGroupBean group : groups) {
            for (CleanItemBean item : group.getItems()) {
                // A partly cleaned item is not in cleaned itself, so it keeps this false even when
                // all of its checked sub items were deleted.
                if (!cleaned.contains(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes cleaned items and cleaned sub items from the item and from the group's children,
     * then empties cleaned. The sub items of a cleaned item go with it.
     */
    public void clearCleanedItems() {
        for (CleanGroupBean group : groups) {
            List<CleanChildBean> children = group.getChildren();
            for (CleanItemBean item : group.getItems()) {
                // A copy is iterated, so removeSubItem can change the item's list during the loop.
                for (CleanSubItemBean subItem : new ArrayList<>(item.getSubItems())) {
                    if (cleaned.contains(subItem) || cleaned.contains(item)) {
                        item.removeSubItem(subItem);
                        children.remove(subItem);
                    }
                }
                if (cleaned.contains(item)) {
                    children.remove(item);
                }
            }
        }
        cleaned.clear();
    }

    /**
     * Drops the groups left empty; the list's groups open again at their new places.
     */
    public void updateGroups() {
        // A copy is iterated because groups itself is changed in the loop.
        for (CleanGroupBean group : new ArrayList<>(groups)) {
            if (group.getChildCount() == 0) {
                groups.remove(group);
            }
        }
        // Every group left is expanded at its new index.
        for (int index = 0; index < groups.size(); index += 1) {
            view.expandGroup(index);
        }
    }

    /**
     * Measures an app's own cache again, after the user has been to its settings screen.
     */
    public void cleanAppCache(final AppCacheGroupBean appCacheGroup) {
        final String packageName = appCacheGroup.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                try {
                    // dataDir is read again. A package that is no longer installed ends in the
                    // catch and reports 0.
                    String dataDir = activity.getPackageManager().getApplicationInfo(packageName, 0).dataDir;
                    size = dataDir == null ? 0 : FileUtil.getSize(new File(dataDir, "cache"));
                } catch (PackageManager.NameNotFoundException e) {
                    size = 0;
                }
                // Posted from the worker thread through the manager.
                manager.postEvent(new AppCacheCleanDoneEvent(packageName, size));
            }
        }, "clean-app-cache").start();
    }

    /**
     * Only a size of exactly 0 removes the package's sub item; any other size leaves the list as
     * it was. An item left with no sub items is removed from the group, and the checked sizes are
     * then recomputed.
     */
    public void onAppCacheCleaned(AppCacheCleanDoneEvent event) {
        CleanGroupBean group = getGroup(CleanGroupType.SYS_CACHE);
        if (group == null) {
            return;
        }
        for (CleanItemBean item : group.getItems()) {
            for (CleanSubItemBean subItem : new ArrayList<>(item.getSubItems())) {
                // Every system cache sub item is cast to CleanAppCacheSubItemBean, which is the
                // type scanSysCache builds.
                CleanAppCacheSubItemBean appCache = (CleanAppCacheSubItemBean) subItem;
                if (appCache.getPackageName().equals(event.packageName) && event.size == 0) {
                    item.removeSubItem(appCache);
                    group.getChildren().remove(appCache);
                }
            }
            if (item.getSubItems().isEmpty()) {
                group.getChildren().remove(item);
            }
        }
        updateCheckedState();
        view.onDataChanged();
    }
}
