/*
 * Declares the three calls HelperService serves over binder; ServiceProxy sends each one as a
 * transaction, and ServiceStub dispatches it to the implementation.
 */
package com.elrerel.helper.hooks.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceInterface extends IInterface {


    public int getFocusedTask() throws RemoteException;

    public void removeTask(int taskId, int flag) throws RemoteException;

    public void setFocusedApp(IBinder token, int taskId) throws RemoteException;
}
