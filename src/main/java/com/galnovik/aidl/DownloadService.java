package com.galnovik.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The download manager's service, bound with the action "com.galnovik.bind".
 */
public interface DownloadService extends IInterface {
	/**
	 * The downloads it knows, with their byte counts.
	 */
	List<TransferData> getTransferList() throws RemoteException;
}
