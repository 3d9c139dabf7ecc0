/*
 * Client side of the service. Each method packs its arguments into a parcel behind the shared
 * interface token, makes a synchronous transaction with the code ServiceStub expects, and rethrows
 * any remote exception from the reply. The codes are 1 for setFocusedApp, 2 for removeTask and 3
 * for getFocusedTask.
 */
package com.elrerel.helper.hooks.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceProxy implements ServiceInterface {
    private IBinder remote;

    ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getFocusedTask() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("com.elrerel.helper.hooks.service.SHSInterface");
            // Flags 0 makes the call wait for the reply, so the result int can be read straight
            // after it.
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            // Both parcels come from a shared pool and go back to it even when the transaction
            // throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void removeTask(int taskId, int flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.elrerel.helper.hooks.service.SHSInterface");
            // The write order must match the reads in ServiceStub: taskId first, then flag.
            _data.writeInt(taskId);
            _data.writeInt(flag);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setFocusedApp(IBinder token, int taskId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.elrerel.helper.hooks.service.SHSInterface");
            _data.writeStrongBinder(token);
            _data.writeInt(taskId);
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

}
