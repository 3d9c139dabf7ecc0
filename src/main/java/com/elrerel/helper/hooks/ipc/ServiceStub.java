/*
 * Server-side binder base for the service. The constructor attaches this object under the
 * interface token. asInterface gives callers either that local object or a ServiceProxy, and
 * onTransact unpacks each code and calls the matching method.
 */
package com.elrerel.helper.hooks.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements ServiceInterface {
    public ServiceStub() {
        this.attachInterface(this, "com.elrerel.helper.hooks.service.SHSInterface");
    }

    public static ServiceInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.elrerel.helper.hooks.service.SHSInterface");
        // Within the same process, queryLocalInterface finds the attached object, so calls skip
        // the binder entirely; any other binder is wrapped in a ServiceProxy.
        return (iin != null && iin instanceof ServiceInterface) ? (ServiceInterface) iin : new ServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.elrerel.helper.hooks.service.SHSInterface");
                return true;


            case 3:
                // enforceInterface checks the token the proxy wrote first and rejects parcels
                // meant for another interface.
                data.enforceInterface("com.elrerel.helper.hooks.service.SHSInterface");
                int taskId = getFocusedTask();
                reply.writeNoException();
                reply.writeInt(taskId);
                return true;

            case 2:
                data.enforceInterface("com.elrerel.helper.hooks.service.SHSInterface");
                // Java evaluates the two reads left to right, so the first int is taskId and the
                // second is flag, as ServiceProxy writes them.
                removeTask(data.readInt(),data.readInt());
                reply.writeNoException();
                return true;

            case 1:
                data.enforceInterface("com.elrerel.helper.hooks.service.SHSInterface");
                setFocusedApp(data.readStrongBinder(),data.readInt());
                reply.writeNoException();
                return true;

        }

        // Codes not handled here go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);

    }
}
