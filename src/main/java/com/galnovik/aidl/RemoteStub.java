package com.galnovik.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The binder of DownloadService: the service extends it, and its clients get the service from the
 * binder with asInterface (in the same process the service itself, else a proxy).
 */
public abstract class RemoteStub extends Binder implements DownloadService {
	private static final String DESCRIPTOR = "com.galnovik.aidl.DownloadService";
	private static final int TRANSACTION_GET_TRANSFER_LIST = IBinder.FIRST_CALL_TRANSACTION;

	public RemoteStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static DownloadService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof DownloadService)
			return (DownloadService) local;
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != TRANSACTION_GET_TRANSFER_LIST)
			return super.onTransact(code, data, reply, flags);
		data.enforceInterface(DESCRIPTOR);
		List<TransferData> list = getTransferList();
		reply.writeNoException();
		reply.writeTypedList(list);
		return true;
	}

	private static final class Proxy implements DownloadService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public List<TransferData> getTransferList() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				remote.transact(TRANSACTION_GET_TRANSFER_LIST, data, reply, 0);
				reply.readException();
				return reply.createTypedArrayList(TransferData.CREATOR);
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
