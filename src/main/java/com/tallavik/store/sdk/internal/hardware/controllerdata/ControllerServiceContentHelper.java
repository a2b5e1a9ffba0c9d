/*
 * Routes every read and write of a table of controller assignments (player_num, input_device_id,
 * input_device_descriptor, bt_address, bt_name) to one of two stores. If the store framework is
 * installed, calls go to a content provider at a fixed URI. Otherwise they go to a local database
 * helper. The choice is made once in the constructor, and the four private helpers at the end
 * apply it. Each public method builds a selection string and maps cursor rows to small holder
 * objects. An input_device_id of -1 marks a row not bound to a live device, and a player_num of -1
 * marks a row with no player, so several methods match on that value.
 */
package com.tallavik.store.sdk.internal.hardware.controllerdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tallavik.store.sdk.StoreFacade;

import java.util.ArrayList;
import java.util.List;

public class ControllerServiceContentHelper
{
    /**
     * Every provider call targets this single URI. In local mode, insertRow appends the new row id
     * to it to build the URI it returns.
     */
    private final static Uri contentUri = Uri.parse("content://tv.ouya.controllerdata/");

    /**
     * Only used when frameworkInstalled is true. In local mode it is fetched but never called.
     */
    private ContentResolver resolver;

    /**
     * Set once in the constructor. Every private helper branches on it, so one instance never
     * mixes the two stores.
     */
    private boolean frameworkInstalled;
    /**
     * Null whenever frameworkInstalled is true, so it is only dereferenced inside the else
     * branches of the private helpers.
     */
    private ControllerContentProviderDatabaseHelper databaseHelper;

    public ControllerServiceContentHelper(Context context)
    {
        resolver = context.getContentResolver();

        // The check runs only at construction; if the framework is installed or removed later,
        // this instance keeps its first choice until a new one is created.
        frameworkInstalled = StoreFacade.isStoreFrameworkInstalled(context);
        if (frameworkInstalled)
        {
            databaseHelper = null;
        }
        else
        {
            databaseHelper = new ControllerContentProviderDatabaseHelper(context);
            // Runs before any public method can reach databaseHelper, so the local store is
            // initialised for every later call.
            databaseHelper.init();
        }
    }
    public void clearAllData()
    {
        // Passes no selection and no arguments, so the delete reaches the chosen store with no row
        // filter at all.
        deleteRows(null, null);
    }

    /**
     * One row's player number and input device id, copied out of the cursor so the cursor can be
     * closed before returning.
     */
    public static class AssignedPlayerId
    {
        public int playerId;
        public int inputDeviceId;
    }

    /**
     * Reads every row, with no filter and no sort order, giving one entry per row in the order the
     * store returns them. A null cursor gives an empty list, never null.
     */
    public List<AssignedPlayerId> getAssignedPlayerIds()
    {
        List<AssignedPlayerId> list = new ArrayList<AssignedPlayerId>();

        Cursor cursor = queryRows(
                new String[]{"player_num", "input_device_id"},
                null,
                null,
                null);

        if(cursor != null)
        {
            try
            {
                while(cursor.moveToNext())
                {
                    AssignedPlayerId assignedPlayerId = new AssignedPlayerId();
                    // Indexes follow the projection order above: column 0 is player_num, column 1
                    // is input_device_id.
                    assignedPlayerId.playerId = cursor.getInt(0);
                    assignedPlayerId.inputDeviceId = cursor.getInt(1);
                    list.add(assignedPlayerId);
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * Returns player_num from the first row with this device id, or -1 when no row matches or the
     * cursor is null. With no sort order, the store decides which row is first if several share
     * the id.
     */
    public int getPlayerIdByInputDevice(int inputDeviceId)
    {
        int playerId = -1;
        Cursor cursor = queryRows(
                new String[]{"player_num"},
                "input_device_id = ?",
                new String[]{String.valueOf(inputDeviceId)},
                null);

        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst() == true)
                {
                    playerId = cursor.getInt(0);
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return playerId;
    }

    /**
     * Like the single-argument overload, but a row must match both the descriptor and the device
     * id. A descriptor match alone with a different id gives -1.
     */
    public int getPlayerIdByInputDevice(String descriptor, int inputDeviceId)
    {
        int playerId = -1;
        Cursor cursor = queryRows(
                new String[]{"player_num"},
                "input_device_descriptor = ? and input_device_id = ?",
                new String[]{descriptor, String.valueOf(inputDeviceId)},
                null);

        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst() == true)
                {
                    playerId = cursor.getInt(0);
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return playerId;
    }
    
    /**
     * Package-private, so only code in this package can read the fields of the returned object.
     */
    static class UnassignedBluetoothInfo
    {
        String btAddress;
        int playerId;
    }

    /**
     * Returns the first row that has a non-empty address and input_device_id -1, and whose
     * descriptor is null, empty or equal to the argument; null if none. Example: for descriptor
     * "d", a row with address "x", descriptor null and id -1 matches; the same row with id 4 does
     * not, and neither does one with descriptor "e".
     */
    public UnassignedBluetoothInfo getUnassignedBluetoothInfoByDeviceDescriptor(String descriptor)
    {
        UnassignedBluetoothInfo unassignedBluetoothInfo = null;
        Cursor cursor = queryRows(
                new String[]{"bt_address", "player_num"},
                // Entries with a Bluetooth address that are not bound to an input device yet
                "bt_address is not null and bt_address != '' and " +
                        "(input_device_descriptor is null or input_device_descriptor = '' or input_device_descriptor = ?) and " +
                        "input_device_id = ?",
                new String[]{descriptor, String.valueOf(-1)},
                null);

        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst() == true)
                {
                    unassignedBluetoothInfo = new UnassignedBluetoothInfo();
                    unassignedBluetoothInfo.btAddress = cursor.getString(0);
                    unassignedBluetoothInfo.playerId = cursor.getInt(1);
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return unassignedBluetoothInfo;
    }
    
    /**
     * Ignores input_device_id, so a row still counts after unassignByDeviceId has reset its id to
     * -1. Returns null when no row has a non-empty address for this descriptor.
     */
    public String getBluetoothAddressByDeviceDescriptor(String descriptor)
    {
        String bluetoothAddress = null;
        Cursor cursor = queryRows(
                new String[]{"bt_address"},
                "bt_address is not null and bt_address != '' and input_device_descriptor = ?",
                new String[]{descriptor},
                null);

        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst() == true)
                {
                    bluetoothAddress = cursor.getString(0);
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return bluetoothAddress;
    }

    /**
     * Filled by both getBluetoothInfoByAddress and getBluetoothInfoByInputDevice; bt_address
     * itself is not copied into it.
     */
    public static class BluetoothInfoByAddress 
    {
        public int playerId;
        public String bluetoothName;
        public int inputDeviceId;
    }

    /**
     * Returns the first row with exactly this address, or null. On a fresh cursor, moveToNext
     * lands on the first row just as moveToFirst would.
     */
    public BluetoothInfoByAddress getBluetoothInfoByAddress(String btAddress)
    {
        BluetoothInfoByAddress bluetoothInfo = null;
        Cursor cursor = queryRows(
                new String[]{"player_num", "input_device_id", "bt_name"},
                "bt_address = ?",
                new String[]{btAddress},
                null);

        if(cursor != null)
        {
            try
            {
                if(cursor.moveToNext() == true)
                {
                    BluetoothInfoByAddress controller = new BluetoothInfoByAddress();
                    controller.playerId = cursor.getInt(0);
                    controller.inputDeviceId = cursor.getInt(1);
                    controller.bluetoothName = cursor.getString(2);
                    bluetoothInfo = controller;
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return bluetoothInfo;
    }

    /**
     * Same columns and mapping as getBluetoothInfoByAddress, keyed by device id instead; an id of
     * -1 matches any unbound row.
     */
    public BluetoothInfoByAddress getBluetoothInfoByInputDevice(int id)
    {
        BluetoothInfoByAddress bluetoothInfo = null;
        Cursor cursor = queryRows(
                new String[]{"player_num", "input_device_id", "bt_name"},
                "input_device_id = ?",
                new String[]{String.valueOf(id)},
                null);

        if(cursor != null)
        {
            try
            {
                if(cursor.moveToNext() == true)
                {
                    BluetoothInfoByAddress controller = new BluetoothInfoByAddress();
                    controller.playerId = cursor.getInt(0);
                    controller.inputDeviceId = cursor.getInt(1);
                    controller.bluetoothName = cursor.getString(2);
                    bluetoothInfo = controller;
                }
            }
            finally
            {
                if(cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return bluetoothInfo;
    }

    /**
     * Sets only the address and name. updateBluetoothEntry later fills player, descriptor and
     * device id by matching the same address.
     */
    public void insertBluetoothEntry(String btAddress, String bluetoothName)
    {
        ContentValues values = new ContentValues();
        values.put("bt_address", btAddress);
        values.put("bt_name", bluetoothName);
        insertRow(values);
    }

    /**
     * Rewrites player, descriptor and device id on every row with this address. Returns how many
     * rows changed, which is 0 for an unknown address.
     */
    public int updateBluetoothEntry(String btAddress, int playerId, String descriptor, int deviceId)
    {
        ContentValues values = new ContentValues();
        values.put("player_num", playerId);
        values.put("input_device_descriptor", descriptor);
        values.put("input_device_id", deviceId);
        return updateRows(values, "bt_address = ?", new String[]{btAddress});
    }

    /**
     * Example: for player 2, descriptor "d" and device 7, a row (2, "d", -1) becomes (2, "d", 7).
     * If that row already holds device 5, nothing matches, the update count is 0, and a second row
     * is inserted.
     */
    public void updateOrInsertInputDevice(int playerId, String descriptor, int deviceId)
    {
        ContentValues values = new ContentValues();
        values.put("player_num", playerId);
        values.put("input_device_descriptor", descriptor);
        values.put("input_device_id", deviceId);

        // Update an unassigned row for this player and descriptor, or insert a new one if there is none.
        int numberOfUpdates = updateRows(values, "player_num = ? and input_device_descriptor = ? and input_device_id = ?", new String[]{String.valueOf(playerId), descriptor, String.valueOf(-1)});
        if (numberOfUpdates == 0) {
            insertRow(values);
        }
    }

    /**
     * Keeps player_num and descriptor and only resets the id to -1. This lets
     * updateOrInsertInputDevice or getUnassignedBluetoothInfoByDeviceDescriptor find the row again
     * when the device returns.
     */
    public int unassignByDeviceId(int deviceId)
    {
        ContentValues values = new ContentValues();
        values.put("input_device_id", -1);
        return updateRows(values, "input_device_id = ?", new String[]{String.valueOf(deviceId)});
    }

    /**
     * Returns the first matching row's device id, or -1 when there is no row or the cursor is
     * null. An unbound row also yields -1, so the two cases look alike to the caller.
     */
    public int getDeviceIdForPlayer(int playerId)
    {
        Cursor cursor = queryRows(new String[]{"input_device_id"}, "player_num = ?", new String[]{Integer.toString(playerId)}, null);
        try
        {
            // The null check sits inside the try; the finally repeats it, so the cursor is closed
            // on both the early return and the fall-through path.
            if (cursor != null && cursor.moveToNext())
            {
                return cursor.getInt(0);
            }
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Only this player's rows that are already unbound (device id -1) lose their player number.
     * Rows still bound to a device keep it. Returns the count changed.
     */
    public int clearPlayerIdFromDisconnectedDevice(int playerId)
    {
        ContentValues values = new ContentValues();
        values.put("player_num", -1);
        return updateRows(values, "player_num = ? and input_device_id = ?", new String[]{String.valueOf(playerId), String.valueOf(-1)});
    }

    /**
     * Every read goes through here. The caller owns the returned cursor, which may be null, and
     * must close it.
     */
    private Cursor queryRows(String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor;
        if(frameworkInstalled)
        {
            cursor = resolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
        }
        else
        {
            cursor = databaseHelper.query(projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    private int updateRows(ContentValues values, String selection, String[] selectionArgs)
    {
        int updates;
        if(frameworkInstalled)
        {
            updates = resolver.update(contentUri, values, selection, selectionArgs);
        }
        else
        {
            updates = databaseHelper.update(values, selection, selectionArgs);
        }
        return updates;
    }

    /**
     * The returned count is the number of deleted rows, taken from whichever store is active.
     */
    private int deleteRows(String selection, String[] selectionArgs)
    {
        int updates;
        if(frameworkInstalled)
        {
            updates = resolver.delete(contentUri, selection, selectionArgs);
        }
        else
        {
            updates = databaseHelper.delete(selection, selectionArgs);
        }
        return updates;
    }

    /**
     * Returns the new row's URI. In local mode this is null when the helper reports -1. Example:
     * local id 12 gives contentUri with "12" appended.
     */
    private Uri insertRow(ContentValues values)
    {
        Uri uri = null;
        if(frameworkInstalled)
        {
            uri = resolver.insert(contentUri, values);
        }
        else
        {
            long id = databaseHelper.insert(values);
            if(id == -1)
            {
                // The failure is only logged. insertBluetoothEntry and updateOrInsertInputDevice
                // ignore the returned URI, so their callers never see it.
                Log.e("ControllerServiceHelper", "Failed to insert row!");
            }
            else
            {
                uri = Uri.withAppendedPath(contentUri, Long.toString(id));
            }
        }
        return uri;
    }
}
