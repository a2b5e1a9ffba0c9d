/*
 * Finds a device id in three stages: a static in-memory value, then a file on external storage,
 * then a blocking server request made only when logged in. A cached value is answered on the
 * caller's thread; otherwise a one-task background executor does the lookup and answers on its own
 * thread. Server ids are written to the file prefixed with the environment key, and reading checks
 * that prefix, deleting the file when it differs. The callback is called at most once per request.
 */
package sylanix.billing;

import android.os.Environment;
import android.text.TextUtils;

import com.common.core.api.base.log.Logger;
import com.b.a.c.result.MachineIdResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DeviceIdProvider {
	private boolean		cancelled;
	private IdCallback	callback;
	private ExecutorService	executor;
	/**
	 * Shared by all lookups; the background task sets it to the file or server result, which may
	 * be null or empty.
	 */
	private static String	cachedId;
	private static final String	DEVICE_DIR	;

	static {
		DEVICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/.debd/";
	}

	// 获取设备id：依次使用缓存、本地文件和远程接口
	final static synchronized DeviceIdProvider requestId(IdCallback cb) {
		// Each call makes a new instance, so each uncached lookup gets its own single-thread
		// executor.
		final DeviceIdProvider self = new DeviceIdProvider();
		String curId = cachedId;
		self.callback = cb;

		if(!TextUtils.isEmpty(curId))
		{
			self.notifyCallback(curId);
		}else
		{
			if(self.executor == null)
			{
				self.executor = Executors.newSingleThreadExecutor();
			}
			self.executor.submit(new Runnable() {
				public final void run() {
					try {
						if(self.cancelled) {
							return;
						}
						TimeUnit.MILLISECONDS.sleep(10L);
						cachedId = readIdFile();
						if(TextUtils.isEmpty(cachedId))
						{
							if(self.cancelled)
							{
								self.notifyCallback(null);
								return;
							}
							TimeUnit.MILLISECONDS.sleep(10L);
							String remoteId = "";
							if(BaodianApiHolder.isLoggedIn())
							{
								ApiClient apiClient = ApiClient.getInstance();
								Map params = apiClient.tokenStore.buildParams("taobao.de.activity.machineid.get", null);
								// Blocks this background thread until the reply arrives; a reply
								// of another type leaves remoteId empty.
								Object response = apiClient.tokenStore.syncRequest(params, ApiRequestTypes.getUniqueId);
								MachineIdResponse machineIdResponse = null;
								if(response instanceof MachineIdResponse)
								{
									machineIdResponse = (MachineIdResponse) response;
								}
								if(machineIdResponse != null)
								{
									remoteId = machineIdResponse.getMachineId();
								}
							}
							cachedId = remoteId;
							if(TextUtils.isEmpty(cachedId))
							{
								self.notifyCallback(null);
							}else
							{
								self.notifyCallback(cachedId);
								// The callback is answered before the file is written, so the
								// write never delays it.
								DeviceIdProvider.writeIdFile(cachedId);
							}
							return;
						}
						self.notifyCallback(cachedId);
					} catch (Exception ex) {
						self.notifyCallback(null);
					}
				}
			});
			// shutdown still lets the submitted task run, then lets the thread end.
			self.executor.shutdown();
		}
		return self;
	}

	// 获取返回
	private void notifyCallback(final String id) {
		// Clearing the callback makes every later call on this instance a no-op.
		if (this.callback != null) {
			this.callback.onIdResult(id);
			this.callback = null;
		}
	}

	// 写入id
	private static boolean writeIdFile(String deviceId) {
		boolean result = false;
		FileOutputStream fos = null;
		File curFile = getIdFile();
		// Written as key_id so parseId can check the environment; key k1 and id abc give k1_abc.
		String id = TokenStore.getInstance().getEnvKey() + "_" + deviceId;

		try {
			fos = new FileOutputStream(curFile);
			int i = id.getBytes().length;
			fos.write(id.getBytes(), 0, i);
			fos.flush();
		} catch (FileNotFoundException e) {
			Logger.log(e.toString());
		} catch (IOException e) {
			Logger.log(e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e) {
					Logger.log(e.toString());
				}
			}
		}
		return result;
	}

	// 获取id文件
	private static File getIdFile() {
		File idFile = new File(DEVICE_DIR);
		if (!idFile.exists()) {
			if (!idFile.mkdirs()) {
				return null;
			}
		}
		String filePath = idFile.getAbsolutePath() + "/debd.sys";
		return new File(filePath);
	}

	// 获取本地id
	private static String readIdFile() {
		File idFile = new File(DEVICE_DIR + "debd.sys");
		if (!idFile.exists()) {
			return null;
		}
		String id = null;
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(idFile);
			byte[] buffer = new byte[128];
			bos = new ByteArrayOutputStream();
			int readLen = 0;
			while ((readLen = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, readLen);
			}
			bos.flush();
			byte[] deviceIdBytes = bos.toByteArray();
			id = new String(deviceIdBytes);
		} catch (FileNotFoundException e) {
			Logger.log(e.toString());
		} catch (IOException e) {
			Logger.log(e.toString());
		} finally {
			if (fis != null) {
				try {
					fis.close();
					fis = null;
				} catch (IOException e) {
					Logger.log(e.toString());
				}
			}
			if (bos != null) {
				try {
					bos.close();
					bos = null;
				} catch (IOException e) {
					Logger.log(e.toString());
				}
			}
		}
		return parseId(id);
	}

	private static String parseId(String deviceId) {
		// An id with its own underscore splits into three parts and is rejected. With key k1, the
		// content k1_abc yields abc, while k2_abc deletes the file and yields null, so the lookup
		// falls through to the server.
		if (!TextUtils.isEmpty(deviceId) && deviceId.indexOf("_") > 0) {
			String tmpId = null;
			String[] idArray = deviceId.split("_");
			if (idArray.length <= 2) {
				try {
					if (TokenStore.getInstance().getEnvKey().equals(idArray[0])) {
						Logger.log("设备id获取验证成功");
						tmpId = idArray[1];
					} else {
						File file = getIdFile();
						if ((file != null) && file.exists() && file.isFile()) {
							file.delete();
						}
						Logger.log("环境变化，重新获取设备id");
					}
				} catch (Exception e) {
					Logger.log("设备id获取异常 = " + e.toString());
				}
				return tmpId;
			}
			return null;
		}
		return null;
	}

	interface IdCallback {
		void onIdResult(String id);
	}
}
