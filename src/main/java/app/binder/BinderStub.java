/*
 * A Binder that serves as its own IInterface. The constructor registers it under a descriptor.
 * onTransact checks each incoming call before handing it to onTransactInternal.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  protected boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
    throw null;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean onTransact;
    // Codes above the user transaction range go to the base Binder; others must carry our interface token.
    if (code > 16777215) {
      onTransact = super.onTransact(code, data, reply, flags);
    } else {
      // enforceInterface reads the interface token from the parcel, so it has to run before any
      // argument is read.
      data.enforceInterface(getInterfaceDescriptor());
      onTransact = false;
    }
    // A result of true from the base Binder ends the call here. Every other call falls through to
    // onTransactInternal, including high codes that the base did not handle.
    return !onTransact ? onTransactInternal(code, data, reply, flags) : true;
  }
}
