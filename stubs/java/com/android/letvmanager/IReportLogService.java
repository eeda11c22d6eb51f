/* Stand-in for the Letv report-log service's AIDL interface (com.stv.reportlog). */
package com.android.letvmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IReportLogService extends IInterface {

	void report(String appId, String type, Map data) throws RemoteException;

	/** Local stub: a service implements report; asInterface gives back that local object. */
	abstract class Stub extends Binder implements IReportLogService {

		private static final String DESCRIPTOR = "com.android.letvmanager.IReportLogService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IReportLogService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IReportLogService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
