/*
 * Keeps mods in memory per package, with save and delete filing them under the first package the
 * calling uid maps to, and answers isAvailable with a fixed true; its search, download, publish,
 * file and screenshot calls all throw UnsupportedOperationException here, where the store's
 * service carries them out.
 */
package tv.ouya;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;

import com.tallavik.store.sdk.content.GameMod;
import com.tallavik.store.sdk.content.GameModScreenshot;
import com.tallavik.store.sdk.internal.ICCImageLoadedListener;
import com.tallavik.store.sdk.internal.ICCPublishListener;
import com.tallavik.store.sdk.internal.ICCSearchListener;
import com.tallavik.store.sdk.internal.ICCUnpublishListener;
import com.tallavik.store.sdk.internal.ICommunityContentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the store app's community content service: keeps the mods each calling game saves,
 * per package, in memory. Publishing, downloads, files and screenshots are not stood in.
 */
public class CommunityContentService extends ICommunityContentService.Stub {
    private final Context context;
    private final Map<String, Map<String, GameMod>> modsByPackage = new HashMap<>();

    public CommunityContentService(Context context) {
        this.context = context;
    }

    private Map<String, GameMod> mods(String packageName) {
        return modsByPackage.computeIfAbsent(packageName, p -> new LinkedHashMap<>());
    }

    private Map<String, GameMod> callerMods() {
        return mods(context.getPackageManager().getPackagesForUid(Binder.getCallingUid())[0]);
    }

    public boolean isAvailable() { return true; }
    public GameMod create() { return new GameMod(UUID.randomUUID().toString()); }
    public GameMod getLocal(String packageName, String modUUID) { return mods(packageName).get(modUUID); }
    public List getInstalled(String packageName) { return new ArrayList<>(mods(packageName).values()); }
    public boolean delete(GameMod mod) { return callerMods().remove(mod.getUUID()) != null; }

    public boolean save(GameMod mod) {
        mod.setInstalled(true);
        callerMods().put(mod.getUUID(), mod);
        return true;
    }

    public void search(String packageName, String locale, String sortMethod, int category, int maxItems, ICCSearchListener listener) { throw new UnsupportedOperationException(); }
    public void get(String packageName, String modUUID, ICCSearchListener listener) { throw new UnsupportedOperationException(); }
    public List getAllInstalled() { throw new UnsupportedOperationException(); }
    public long download(GameMod mod) { throw new UnsupportedOperationException(); }
    public void cancelDownload(GameMod mod) { throw new UnsupportedOperationException(); }
    public int getDownloadProgress(GameMod mod) { throw new UnsupportedOperationException(); }
    public boolean publish(GameMod mod, String log, String sig, ICCPublishListener listener) { throw new UnsupportedOperationException(); }
    public boolean unpublish(GameMod mod, ICCUnpublishListener listener) { throw new UnsupportedOperationException(); }
    public void edit(GameMod mod) { throw new UnsupportedOperationException(); }
    public void rate(GameMod mod) { throw new UnsupportedOperationException(); }
    public void flag(GameMod mod) { throw new UnsupportedOperationException(); }
    public Uri newFile(GameMod mod, String fileName) { throw new UnsupportedOperationException(); }
    public Uri openFile(GameMod mod, String fileName) { throw new UnsupportedOperationException(); }
    public void deleteFile(GameMod mod, String fileName) { throw new UnsupportedOperationException(); }
    public Uri createScreenshot(GameMod mod, String fileName) { throw new UnsupportedOperationException(); }
    public void deleteScreenshot(GameMod mod, String fileName) { throw new UnsupportedOperationException(); }
    public Uri[] getLocalScreenshots(GameMod mod) { throw new UnsupportedOperationException(); }
    public void loadScreenshot(GameModScreenshot screenshot, ICCImageLoadedListener listener) { throw new UnsupportedOperationException(); }
    public void deleteAll(String packageName) { throw new UnsupportedOperationException(); }
    public void searchVersioned(String packageName, String locale, String sortMethod, int category, int maxItems, ICCSearchListener listener, int sdkVersion) { throw new UnsupportedOperationException(); }
    public void getVersioned(String packageName, String modUUID, ICCSearchListener listener, int sdkVersion) { throw new UnsupportedOperationException(); }
    public GameMod getLocalVersioned(String packageName, String modUUID, int sdkVersion) { throw new UnsupportedOperationException(); }
    public List getInstalledVersioned(String packageName, int sdkVersion) { throw new UnsupportedOperationException(); }
    public List getAllInstalledVersioned(int sdkVersion) { throw new UnsupportedOperationException(); }
    public GameMod createVersioned(int sdkVersion) { throw new UnsupportedOperationException(); }
}
