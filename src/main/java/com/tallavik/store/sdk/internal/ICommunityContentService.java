/*
 * Defines a Binder interface for a service that handles game mods: searching and fetching them,
 * listing installed ones, downloading, creating, saving, deleting, publishing and unpublishing
 * them, and managing their files and screenshots. The abstract Stub sits on the service side. Its
 * onTransact reads each incoming Parcel by transaction code and calls the matching abstract
 * method. The nested proxy sits on the client side and turns each interface call into a Parcel
 * sent to the remote binder. For every method, the proxy's write order and the stub's read order,
 * and the code both use, must match exactly. Nullable Parcelable arguments and results are
 * preceded by an int flag of 1 or 0. Each Versioned method has the same wire layout as its plain
 * counterpart plus one trailing int.
 */
package com.tallavik.store.sdk.internal;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tallavik.store.sdk.content.GameMod;
import com.tallavik.store.sdk.content.GameModScreenshot;

import java.util.List;

/**
 * Every method may cross a process boundary, so each one declares RemoteException. Each method
 * maps to one fixed transaction code, used in both onTransact and the proxy. Methods that take a
 * listener send it as a strong binder, so the service side can call back into the caller's process
 * through it. Those calls themselves return only a status, or a boolean for publish and unpublish.
 */
public interface ICommunityContentService extends IInterface
{
    /**
     * Transaction 0x01. It sends nothing but the interface token, and the reply carries the
     * boolean as an int that is 1 for true and 0 for false.
     */
    boolean isAvailable() throws RemoteException;
    /**
     * Transaction 0x02. The arguments go on the wire in this order: three strings, category,
     * maxItems, then the listener binder. The reply holds only the exception status, so any search
     * results can come back only through the listener.
     */
    void search(String packageName, String locale, String sortMethod, int category, int maxItems, ICCSearchListener listener) throws RemoteException;
    void get(String packageName, String modUUID, ICCSearchListener listener) throws RemoteException;
    /**
     * Transaction 0x04. The reply holds a presence flag and then the GameMod fields, and a flag of
     * 0 makes the proxy return null. Callers must handle a null result.
     */
    GameMod getLocal(String packageName, String modUUID) throws RemoteException;
    /**
     * Transaction 0x05. The list is untyped because it is sent with writeList and rebuilt with
     * readArrayList. Its elements come back as whatever Parcelable or value types the service side
     * put into it.
     */
    List getInstalled(String packageName) throws RemoteException;
    List getAllInstalled() throws RemoteException;
    /**
     * Transaction 0x07. The long result is read straight from the reply. How it is interpreted
     * depends on the service-side implementation, which is not part of this interface.
     */
    long download(GameMod mod) throws RemoteException;
    void cancelDownload(GameMod mod) throws RemoteException;
    int getDownloadProgress(GameMod mod) throws RemoteException;
    GameMod create() throws RemoteException;
    /**
     * Transaction 0x0B is the only call whose GameMod argument travels both ways. After the
     * boolean result, the stub writes the mod back. The proxy then overwrites the caller's own
     * object with it, so fields the service changes during save become visible to the caller.
     */
    boolean save(GameMod mod) throws RemoteException;
    boolean delete(GameMod mod) throws RemoteException;
    /**
     * Transaction 0x0D. The two strings are written in declaration order after the mod and before
     * the listener binder. The boolean result is returned as soon as the call completes,
     * independent of anything later reported to the listener.
     */
    boolean publish(GameMod mod, String log, String sig, ICCPublishListener listener) throws RemoteException;
    boolean unpublish(GameMod mod, ICCUnpublishListener listener) throws RemoteException;
    void edit(GameMod mod) throws RemoteException;
    void rate(GameMod mod) throws RemoteException;
    void flag(GameMod mod) throws RemoteException;
    /**
     * newFile, openFile and createScreenshot share one layout: a flagged mod, then fileName, then
     * a flagged Uri in the reply. Each returns null when the reply flag is 0.
     */
    Uri newFile(GameMod mod, String fileName) throws RemoteException;
    Uri openFile(GameMod mod, String fileName) throws RemoteException;
    void deleteFile(GameMod mod, String fileName) throws RemoteException;
    Uri createScreenshot(GameMod mod, String fileName) throws RemoteException;
    void deleteScreenshot(GameMod mod, String fileName) throws RemoteException;
    /**
     * Transaction 0x17. The result is a typed array, and a null array on the service side arrives
     * as null here rather than as an empty array.
     */
    Uri[] getLocalScreenshots(GameMod mod) throws RemoteException;
    void loadScreenshot(GameModScreenshot screenshot, ICCImageLoadedListener listener) throws RemoteException;
    void deleteAll(String packageName) throws RemoteException;

    /**
     * Transaction 0x1A has the same layout as search, with sdkVersion written last, after the
     * listener binder. The other Versioned methods likewise append sdkVersion after all of their
     * plain counterpart's arguments.
     */
    void searchVersioned(String packageName, String locale, String sortMethod, int category, int maxItems, ICCSearchListener listener, int sdkVersion) throws RemoteException;
    void getVersioned(String packageName, String modUUID, ICCSearchListener listener, int sdkVersion) throws RemoteException;
    GameMod getLocalVersioned(String packageName, String modUUID, int sdkVersion) throws RemoteException;
    List getInstalledVersioned(String packageName, int sdkVersion) throws RemoteException;
    List getAllInstalledVersioned(int sdkVersion) throws RemoteException;
    GameMod createVersioned(int sdkVersion) throws RemoteException;

    /**
     * Service-side base class. A subclass implements the interface methods and is returned as the
     * binder. Incoming transactions from any process pass through onTransact, which unpacks
     * arguments and packs results.
     */
    public static abstract class Stub extends Binder implements ICommunityContentService
    {
        /**
         * attachInterface registers this object under the descriptor string. As a result,
         * queryLocalInterface on this same binder returns it, which lets asInterface skip Parcel
         * marshalling when caller and service share a process.
         */
        public Stub()
        {
            attachInterface(this, "com.tallavik.store.sdk.internal.ICommunityContentService");
        }

        /**
         * Converts a raw binder into the interface. A null binder gives null. A binder whose local
         * interface under the descriptor is an ICommunityContentService, as happens for a Stub in
         * the same process, is returned directly, so calls are plain method calls. Any other
         * binder is wrapped in a new proxy whose methods marshal into Parcels and call transact.
         */
        public static ICommunityContentService asInterface(IBinder obj)
        {
            if (obj == null)
                return null;
            IInterface ii = obj.queryLocalInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
            // The instanceof check ensures that only an object that really implements this
            // interface is returned as-is. If it fails, the code falls through to building a
            // proxy.
            if (ii != null && (ii instanceof ICommunityContentService))
                return (ICommunityContentService) ii;
            return new CommunityContentServiceProxy(obj);
        }

        /**
         * A Stub is its own binder, so handing out asBinder() passes this object across processes.
         */
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Unknown codes only break here, so they reach the super.onTransact call below the
                // switch instead of being answered by this class.
                default:
                    break;

                // Standard Binder code that asks which interface the binder implements. The reply
                // is just the descriptor string, and no token check is done for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tallavik.store.sdk.internal.ICommunityContentService");
                    return true;

                case 0x00000001:
                {
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException on a mismatch. That stops a Parcel built for another
                    // interface from being read with this layout. Each numbered case starts with
                    // this check.
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    boolean _result_isAvailable = isAvailable();
                    // The proxy's readException expects this header before any result value. If
                    // isAvailable throws, this line is never reached and no result is written.
                    reply.writeNoException();

                    // Booleans travel as ints, and the proxy turns any nonzero value back into
                    // true.
                    reply.writeInt(_result_isAvailable ? 1 : 0);
                    return true;
                }

                case 0x00000002:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    String locale = data.readString();
                    String sortMethod = data.readString();
                    int category = data.readInt();
                    int maxItems = data.readInt();
                    // The binder written by the proxy is turned back into a listener through that
                    // listener type's own asInterface. Calls made on it then reach the object the
                    // client passed in.
                    ICCSearchListener listener = ICCSearchListener.Stub.asInterface(data.readStrongBinder());
                    // search returns nothing, so after the status header the reply stays empty.
                    // The proxy reads nothing further.
                    search(packageName, locale, sortMethod, category, maxItems, listener);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000003:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    String modUUID = data.readString();
                    ICCSearchListener listener = ICCSearchListener.Stub.asInterface(data.readStrongBinder());
                    get(packageName, modUUID, listener);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000004:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    String modUUID = data.readString();
                    // getLocal may return null, and the flag written below tells the proxy whether
                    // a GameMod body follows.
                    GameMod _result_getLocal = getLocal(packageName, modUUID);
                    reply.writeNoException();
                    if (_result_getLocal != null)
                    {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as being written as a
                        // return value, as opposed to the 0 flag the proxy uses when writing
                        // arguments.
                        _result_getLocal.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        // A single 0 with no body. For example, a lookup for an unknown modUUID
                        // that returns null produces a reply of the status header plus this 0, and
                        // the proxy returns null.
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x00000005:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    List _result_getInstalled = getInstalled(packageName);
                    reply.writeNoException();

                    // writeList records the element count and each element with its type. A null
                    // list is written as count -1, which readArrayList on the proxy side turns
                    // back into null.
                    reply.writeList(_result_getInstalled);
                    return true;
                }

                case 0x00000006:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // Takes no arguments, so only the token is read before the call.
                    List _result_getAllInstalled = getAllInstalled();
                    reply.writeNoException();

                    reply.writeList(_result_getAllInstalled);
                    return true;
                }

                case 0x00000007:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    // The proxy writes 1 before a GameMod body and 0 for null. For example,
                    // download(null) on the client sends only the 0, leaves mod null here, and
                    // calls download(null) on the implementation.
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    long _result_download = download(mod);
                    reply.writeNoException();
                    // Written with writeLong, so the proxy must read it with readLong. A
                    // mismatched read width would misalign everything after it.
                    reply.writeLong(_result_download);
                    return true;
                }

                case 0x00000008:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // cancelDownload returns nothing. The reply holds only the status header.
                    cancelDownload(mod);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000009:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // The int is passed through unchanged. No range is enforced on either side of
                    // the call.
                    int _result_getDownloadProgress = getDownloadProgress(mod);
                    reply.writeNoException();
                    reply.writeInt(_result_getDownloadProgress);
                    return true;
                }

                case 0x0000000A:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // create takes no arguments. Its result uses the same flag-then-body layout as
                    // getLocal.
                    GameMod _result_create = create();
                    reply.writeNoException();
                    if (_result_create != null)
                    {
                        reply.writeInt(1);
                        _result_create.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x0000000B:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // save gets the GameMod rebuilt from the request. Changes the implementation
                    // makes to that object are what the lines below send back.
                    boolean _result_save = save(mod);
                    reply.writeNoException();

                    // The boolean result comes first and the mod second. The proxy reads them in
                    // that same order.
                    reply.writeInt(_result_save ? 1 : 0);
                    // Writing the mod back makes it an in-out argument. If the client sent a mod,
                    // it is written after flag 1 with any changes save made, and the proxy copies
                    // those fields into the caller's instance. If the client sent null, only 0 is
                    // written and the proxy reads no body.
                    if (mod != null)
                    {
                        reply.writeInt(1);
                        mod.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x0000000C:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // Unlike save, delete does not write the mod back, so changes made to it here
                    // do not reach the caller.
                    boolean _result_delete = delete(mod);
                    reply.writeNoException();

                    reply.writeInt(_result_delete ? 1 : 0);
                    return true;
                }

                case 0x0000000D:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // The two strings follow the flagged mod, and the listener binder follows
                    // them, matching the proxy's publish write order.
                    String changeLog = data.readString();
                    String flowParams = data.readString();
                    ICCPublishListener listener = ICCPublishListener.Stub.asInterface(data.readStrongBinder());
                    // The boolean is written to the reply right away, separate from anything later
                    // sent through the listener.
                    boolean _result_publish = publish(mod, changeLog, flowParams, listener);
                    reply.writeNoException();

                    reply.writeInt(_result_publish ? 1 : 0);
                    return true;
                }

                case 0x0000000E:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // The listener binder comes right after the flagged mod. Unpublish sends no
                    // strings.
                    ICCUnpublishListener listener = ICCUnpublishListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result_unpublish = unpublish(mod, listener);
                    reply.writeNoException();

                    reply.writeInt(_result_unpublish ? 1 : 0);
                    return true;
                }

                case 0x0000000F:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // edit, rate and flag share the same layout: a flagged mod in, and only the
                    // status header out.
                    edit(mod);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000010:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    rate(mod);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000011:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    flag(mod);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000012:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    // fileName is read after the flagged mod, because the proxy writes it after
                    // the mod body.
                    String fileName = data.readString();
                    Uri _result_newFile = newFile(mod, fileName);
                    reply.writeNoException();
                    if (_result_newFile != null)
                    {
                        reply.writeInt(1);
                        // Uri is Parcelable, so it uses the same flag-then-body scheme as GameMod,
                        // and the proxy rebuilds it with Uri.CREATOR.
                        _result_newFile.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x00000013:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    String fileName = data.readString();
                    Uri _result_openFile = openFile(mod, fileName);
                    reply.writeNoException();
                    if (_result_openFile != null)
                    {
                        reply.writeInt(1);
                        _result_openFile.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x00000014:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    String fileName = data.readString();
                    // deleteFile and deleteScreenshot return nothing. Whether the named file
                    // existed is not reported back through this reply.
                    deleteFile(mod, fileName);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000015:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    String fileName = data.readString();
                    Uri _result_createScreenshot = createScreenshot(mod, fileName);
                    reply.writeNoException();
                    if (_result_createScreenshot != null)
                    {
                        reply.writeInt(1);
                        _result_createScreenshot.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x00000016:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    String fileName = data.readString();
                    deleteScreenshot(mod, fileName);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000017:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameMod mod = null;
                    if (0 != data.readInt())
                    {
                        mod = GameMod.CREATOR.createFromParcel(data);
                    }
                    Uri[] _result_getLocalScreenshots = getLocalScreenshots(mod);
                    reply.writeNoException();

                    // writeTypedArray writes the length, then a per-element presence flag and body
                    // for each entry. A null array is written as length -1, which createTypedArray
                    // on the proxy side returns as null.
                    reply.writeTypedArray(_result_getLocalScreenshots, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                case 0x00000018:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    GameModScreenshot screenshot = null;
                    if (0 != data.readInt())
                    {
                        // This case reads a GameModScreenshot instead of a GameMod, with the same
                        // 1 or 0 presence flag in front.
                        screenshot = GameModScreenshot.CREATOR.createFromParcel(data);
                    }
                    // The listener follows the screenshot body. The call returns only a status.
                    ICCImageLoadedListener listener = ICCImageLoadedListener.Stub.asInterface(data.readStrongBinder());
                    loadScreenshot(screenshot, listener);
                    reply.writeNoException();

                    return true;
                }

                case 0x00000019:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    // deleteAll takes only a package name string. A null string read from the
                    // Parcel is passed through as null.
                    deleteAll(packageName);
                    reply.writeNoException();
                    return true;
                }

                case 0x0000001A:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    String locale = data.readString();
                    String sortMethod = data.readString();
                    int category = data.readInt();
                    int maxItems = data.readInt();
                    ICCSearchListener listener = ICCSearchListener.Stub.asInterface(data.readStrongBinder());
                    // sdkVersion is read last, after the listener binder, because the proxy writes
                    // it last. Moving it would shift every field before it on one side only.
                    int sdkVersion = data.readInt();
                    searchVersioned(packageName, locale, sortMethod, category, maxItems, listener, sdkVersion);
                    reply.writeNoException();
                    return true;
                }

                case 0x0000001B:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    String modUUID = data.readString();
                    ICCSearchListener listener = ICCSearchListener.Stub.asInterface(data.readStrongBinder());
                    int sdkVersion = data.readInt();
                    getVersioned(packageName, modUUID, listener, sdkVersion);
                    reply.writeNoException();
                    return true;
                }

                case 0x0000001C:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    String modUUID = data.readString();
                    // Read after both strings, matching getLocalVersioned in the proxy, which
                    // writes packageName, modUUID, then sdkVersion.
                    int sdkVersion = data.readInt();
                    GameMod _result_getLocalV = getLocalVersioned(packageName, modUUID, sdkVersion);
                    reply.writeNoException();
                    if (_result_getLocalV != null)
                    {
                        reply.writeInt(1);
                        _result_getLocalV.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 0x0000001D:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    String packageName = data.readString();
                    int sdkVersion = data.readInt();
                    // Same list handling as case 0x05. Only the extra sdkVersion int in the
                    // request differs.
                    List _result_getInstalledV = getInstalledVersioned(packageName, sdkVersion);
                    reply.writeNoException();

                    reply.writeList(_result_getInstalledV);
                    return true;
                }

                case 0x0000001E:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // sdkVersion is the only argument, so it is the sole value after the token.
                    int sdkVersion = data.readInt();
                    List _result_getAllInstalledV = getAllInstalledVersioned(sdkVersion);
                    reply.writeNoException();

                    reply.writeList(_result_getAllInstalledV);
                    return true;
                }

                case 0x0000001F:
                {
                    data.enforceInterface("com.tallavik.store.sdk.internal.ICommunityContentService");
                    int sdkVersion = data.readInt();
                    // Same flag-then-body reply as create, with the single sdkVersion argument
                    // read first.
                    GameMod _result_createV = createVersioned(sdkVersion);
                    reply.writeNoException();
                    if (_result_createV != null)
                    {
                        reply.writeInt(1);
                        _result_createV.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Binder's own onTransact handles the remaining standard codes and reports codes it
            // does not know as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * takes two pooled Parcels, writes the token and its arguments, and makes a blocking
         * transact call. It then reads the exception header and result from the reply and recycles
         * both Parcels in finally.
         */
        private static class CommunityContentServiceProxy implements ICommunityContentService
        {
            /**
             * The binder of the remote service. Every transaction goes through it, and it is never
             * replaced after construction.
             */
            private IBinder remote;

            CommunityContentServiceProxy(IBinder obj)
            {
                remote = obj;
            }

            /**
             * Returns the wrapped remote binder, so passing this proxy onward hands over the
             * service's binder rather than a wrapper.
             */
            public IBinder asBinder()
            {
                return remote;
            }

            public boolean isAvailable() throws RemoteException
            {
                // Parcels come from a shared pool. They are returned in finally even when transact
                // or readException throws, so a failed call does not keep them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    // Must be written first. The stub's enforceInterface reads this token before
                    // any argument.
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // Flags 0 request a normal two-way call. The thread blocks until the service
                    // side has written the reply, and transact throws RemoteException if the
                    // remote process is gone.
                    remote.transact(0x00000001, data, reply, 0);
                    // Rethrows on this thread any exception the service side recorded in the reply
                    // header. Otherwise it moves past the header so the result can be read.
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the stub writes.
                    result = 0 != reply.readInt();
                }
                finally
                {
                    // The result has already been copied into a local variable, so recycling the
                    // reply here does not affect what is returned.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void search(String packageName, String locale, String sortMethod, int category, int maxItems, ICCSearchListener listener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    data.writeString(locale);
                    data.writeString(sortMethod);
                    data.writeInt(category);
                    data.writeInt(maxItems);
                    // A null listener is sent as a null binder. A non-null one is sent as its
                    // binder so the service can call back into this process.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(0x00000002, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void get(String packageName, String modUUID, ICCSearchListener listener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    data.writeString(modUUID);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(0x00000003, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public GameMod getLocal(String packageName, String modUUID) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                GameMod result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");

                    data.writeString(packageName);
                    data.writeString(modUUID);
                    remote.transact(0x00000004, data, reply, 0);
                    reply.readException();
                    // Mirrors the stub's flag. A 1 means GameMod fields follow and CREATOR builds
                    // a new object. A 0 means no body was sent and the method returns null.
                    if (0 != reply.readInt())
                    {
                        result = GameMod.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public List getInstalled(String packageName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    remote.transact(0x00000005, data, reply, 0);
                    reply.readException();
                    // readArrayList rebuilds each element using this class's class loader to find
                    // Parcelable classes such as GameMod. A count of -1 from a null list on the
                    // service side yields null.
                    result = reply.readArrayList(this.getClass().getClassLoader());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public List getAllInstalled() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    remote.transact(0x00000006, data, reply, 0);
                    reply.readException();
                    // Same decoding as getInstalled. Only the request differs, since no package
                    // name is sent.
                    result = reply.readArrayList(this.getClass().getClassLoader());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public long download(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // Nullable argument: flag 1 followed by the mod's fields, or just flag 0. Flag
                    // 0 passed to writeToParcel marks this as an argument write rather than a
                    // return value.
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x00000007, data, reply, 0);
                    reply.readException();
                    // Read as a long to match the stub's writeLong.
                    result = reply.readLong();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void cancelDownload(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x00000008, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getDownloadProgress(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x00000009, data, reply, 0);
                    reply.readException();
                    // The progress int is returned exactly as the service wrote it.
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public GameMod create() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                GameMod result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // create sends only the token. Its reply uses the same 1-or-0-then-body layout
                    // as getLocal.
                    remote.transact(0x0000000A, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                    {
                        result = GameMod.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public boolean save(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x0000000B, data, reply, 0);
                    reply.readException();
                    // The first int is the save result. The second int says whether the stub wrote
                    // the mod back after it.
                    result = 0 != reply.readInt();
                    if (0 != reply.readInt())
                    {
                        // Updates the caller's own GameMod in place from the reply, so the caller
                        // sees the service's version without a second lookup. The stub writes flag
                        // 1 only when the mod it received was non-null, which happens only when
                        // this side sent one.
                        mod.readFromParcel(reply);
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public boolean delete(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x0000000C, data, reply, 0);
                    reply.readException();
                    // delete reads just the boolean. No mod comes back, unlike save.
                    result = 0 != reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public boolean publish(GameMod mod, String changeLog, String flowParams, ICCPublishListener listener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // changeLog is written before flowParams, and the stub reads the two strings
                    // in that order before the listener binder.
                    data.writeString(changeLog);
                    data.writeString(flowParams);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(0x0000000D, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public boolean unpublish(GameMod mod, ICCUnpublishListener listener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // The listener binder is written directly after the mod, matching case 0x0E's
                    // read order.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(0x0000000E, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void edit(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // edit, rate and flag send only the flagged mod and read back only the status
                    // header.
                    remote.transact(0x0000000F, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void rate(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x00000010, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void flag(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x00000011, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Uri newFile(GameMod mod, String fileName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Uri result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // fileName goes after the flagged mod. The stub reads it only after it has
                    // consumed the whole mod body.
                    data.writeString(fileName);
                    remote.transact(0x00000012, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                    {
                        // Rebuilt with Uri.CREATOR after the stub's presence flag. Flag 0 means
                        // the service returned null, and null is returned here as well.
                        result = Uri.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public Uri openFile(GameMod mod, String fileName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Uri result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeString(fileName);
                    remote.transact(0x00000013, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                    {
                        result = Uri.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void deleteFile(GameMod mod, String fileName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same request layout as newFile. The reply has no body, so only readException
                    // is called.
                    data.writeString(fileName);
                    remote.transact(0x00000014, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Uri createScreenshot(GameMod mod, String fileName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Uri result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeString(fileName);
                    remote.transact(0x00000015, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                    {
                        result = Uri.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void deleteScreenshot(GameMod mod, String fileName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeString(fileName);
                    remote.transact(0x00000016, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Uri[] getLocalScreenshots(GameMod mod) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Uri[] result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (mod != null)
                    {
                        data.writeInt(1);
                        mod.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(0x00000017, data, reply, 0);
                    reply.readException();
                    // createTypedArray reads the length written by writeTypedArray and rebuilds
                    // each non-null Uri. A length of -1 returns null instead of an empty array.
                    result = reply.createTypedArray(Uri.CREATOR);
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void loadScreenshot(GameModScreenshot screenshot, ICCImageLoadedListener listener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    if (screenshot != null)
                    {
                        data.writeInt(1);
                        // The screenshot uses its own writeToParcel after flag 1, and the stub
                        // rebuilds it with GameModScreenshot.CREATOR.
                        screenshot.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(0x00000018, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void deleteAll(String packageName) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    // Only the package name follows the token. The call returns no result beyond
                    // the status header.
                    remote.transact(0x00000019, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void searchVersioned(String packageName, String locale, String sortMethod, int category, int maxItems, ICCSearchListener listener, int sdkVersion) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    data.writeString(locale);
                    data.writeString(sortMethod);
                    data.writeInt(category);
                    data.writeInt(maxItems);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Written after the listener binder to match case 0x1A. For example,
                    // searchVersioned("p", "en", "top", 3, 20, listener, 5) sends the token, the
                    // three strings, 3, 20, the binder, then 5.
                    data.writeInt(sdkVersion);
                    remote.transact(0x0000001A, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void getVersioned(String packageName, String modUUID, ICCSearchListener listener, int sdkVersion) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    data.writeString(modUUID);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // sdkVersion again comes after the listener, the same trailing position the
                    // stub reads it from in case 0x1B.
                    data.writeInt(sdkVersion);
                    remote.transact(0x0000001B, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
            public GameMod getLocalVersioned(String packageName, String modUUID, int sdkVersion) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                GameMod result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");

                    data.writeString(packageName);
                    data.writeString(modUUID);
                    // Appended after modUUID. The reply is decoded exactly like getLocal's.
                    data.writeInt(sdkVersion);
                    remote.transact(0x0000001C, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                    {
                        result = GameMod.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            public List getInstalledVersioned(String packageName, int sdkVersion) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    data.writeString(packageName);
                    // Written after packageName. The reply list is rebuilt the same way as in
                    // getInstalled.
                    data.writeInt(sdkVersion);
                    remote.transact(0x0000001D, data, reply, 0);
                    reply.readException();
                    result = reply.readArrayList(this.getClass().getClassLoader());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            public List getAllInstalledVersioned(int sdkVersion) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // The only argument, so the request is just the token followed by this int.
                    data.writeInt(sdkVersion);
                    remote.transact(0x0000001E, data, reply, 0);
                    reply.readException();
                    result = reply.readArrayList(this.getClass().getClassLoader());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            public GameMod createVersioned(int sdkVersion) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                GameMod result;
                try
                {
                    data.writeInterfaceToken("com.tallavik.store.sdk.internal.ICommunityContentService");
                    // Sent alone after the token. The reply uses create's flag-then-body layout
                    // and yields null when the flag is 0.
                    data.writeInt(sdkVersion);
                    remote.transact(0x0000001F, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                    {
                        result = GameMod.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
