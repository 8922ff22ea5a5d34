package ogi.cq.plugin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

import ogi.cq.cluster.ClusterLog;

/**
 * Client-side proxy for CQRemotePlugin that turns each interface call into an RMI call over the
 * RemoteRef held by the superclass. Every method follows the same pattern: open a call by
 * operation number, write the arguments, invoke, read the result, then release the call with done.
 * Adding, removing or reordering a method means updating the operations table, every operation
 * number and interfaceHash together.
 */
public final class CQRemotePluginImpl_Stub
    extends RemoteStub
    implements CQRemotePlugin, ClusterLog, Remote
{
  // Remote method signatures; the index of each entry is the operation number passed to newCall
  private static Operation [] operations = {
    new Operation("boolean deleteCQ(java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("java.util.Vector getAttributeTypes(java.lang.String, java.lang.String)"),
    new Operation("java.util.Vector getAttributes(java.lang.String, java.lang.String)"),
    new Operation("java.lang.String getCQ(java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("java.util.Vector getCQHistory()"),
    new Operation("java.util.Vector getCQInfo()"),
    new Operation("java.lang.String getHost()"),
    new Operation("java.util.Vector getIndividualCQHistory(java.lang.String, int)"),
    new Operation("java.lang.String getPort()"),
    new Operation("java.util.Vector getQueryOperators()"),
    new Operation("java.util.Vector getRelations(java.lang.String)"),
    new Operation("java.util.Vector getSchema(java.lang.String)"),
    new Operation("java.util.Vector getSources()"),
    new Operation("java.util.Vector getTriggerOperators()"),
    new Operation("void initialize(java.lang.Object)"),
    new Operation("java.lang.String installCQ(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String)"),
    new Operation("java.lang.String installCQ(ogi.cq.plugin.StringLog, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String)"),
    new Operation("java.util.Vector listCQ(java.lang.String)"),
    new Operation("void load(java.lang.Object)"),
    new Operation("void log(java.lang.String)"),
    new Operation("void notifyCQUpdate(java.lang.String, java.lang.String)"),
    new Operation("boolean registerUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("boolean validateUser(java.lang.String, java.lang.String)")
  };
  
  /**
   * Sent with every call alongside the operation number, so the receiving side can refuse a stub
   * whose method table does not match its own. It has to change whenever the set or the signatures
   * of the entries in operations change.
   */
  private static final long interfaceHash = 6193166449950050020L;
  
  /**
   * Leaves the remote reference null, so any method called on a stub built this way fails with
   * NullPointerException at newCall rather than with a RemoteException.
   */
  public CQRemotePluginImpl_Stub() {}
  
  /**
   * This is the usable form of the stub: every call is routed through this reference.
   */
  public CQRemotePluginImpl_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }
  
  public boolean deleteCQ(String arg1, String arg2, String arg3)
    throws RemoteException
  {
    // Operation numbers follow the order of the operations table, not the order of the methods in
    // this class; deleteCQ is entry 0.
    int i = 0;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // Arguments are written in declaration order, and the receiving side reads them back in that
      // same order. The write sequence must match the signature in operations exactly.
      out.writeObject(arg1);
      out.writeObject(arg2);
      out.writeObject(arg3);
    }
    catch (IOException e)
    {
      // A failure while serializing an argument is reported as MarshalException, which is a
      // RemoteException, so callers see one checked type for transport trouble.
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      // A RemoteException from the transport or the remote side passes through unchanged.
      throw e;
    }
    catch (Exception e)
    {
      // deleteCQ declares no other checked exception, so anything else raised by invoke is wrapped
      // rather than thrown directly.
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      // A primitive boolean return is read with readBoolean, not readObject. No
      // ClassNotFoundException can occur here, which is why there is no catch for it.
      boolean result = in.readBoolean();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      // Runs after a successful read and after a failed one alike, letting the reference clean up
      // or reuse the call's connection.
      ref.done(call);
    }
  }
  
  public Vector getAttributes(String arg1, String arg2)
    throws RemoteException
  {
    // getAttributes is entry 2 and getAttributeTypes is entry 1, even though the methods appear in
    // the opposite order here. Swapping these numbers would route each call to the other method.
    int i = 2;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      out.writeObject(arg2);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      // A null return comes through as null. A result of any other type fails the cast with
      // ClassCastException, and the generic catch below turns that into UnexpectedException.
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      // Raised when a class in the returned object cannot be loaded on this side, including the
      // class of any element inside the Vector.
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getAttributeTypes(String arg1, String arg2)
    throws RemoteException
  {
    int i = 1;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      out.writeObject(arg2);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public String getCQ(String arg1, String arg2, String arg3)
    throws RemoteException
  {
    int i = 3;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      out.writeObject(arg2);
      out.writeObject(arg3);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      String result = (String)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getCQHistory()
    throws RemoteException
  {
    int i = 4;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    // With no arguments, nothing is written and there is no marshaling step, so the call goes
    // straight to invoke.
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getCQInfo()
    throws RemoteException
  {
    int i = 5;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public String getHost()
    throws RemoteException
  {
    int i = 6;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      String result = (String)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getIndividualCQHistory(String arg1, int arg2)
    throws RemoteException
  {
    int i = 7;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      // The int goes out as a primitive with writeInt, matching the int in the signature for entry
      // 7. Sending it through writeObject would put an Integer on the stream instead.
      out.writeInt(arg2);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public String getPort()
    throws RemoteException
  {
    int i = 8;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      String result = (String)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getQueryOperators()
    throws RemoteException
  {
    int i = 9;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getRelations(String arg1)
    throws RemoteException
  {
    int i = 10;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getSchema(String arg1)
    throws RemoteException
  {
    int i = 11;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getSources()
    throws RemoteException
  {
    int i = 12;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector getTriggerOperators()
    throws RemoteException
  {
    int i = 13;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public void initialize(Object object)
    throws RemoteException
  {
    int i = 14;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // Whatever is passed must be serializable or an exported remote object. Otherwise
      // writeObject fails and the call ends in MarshalException.
      out.writeObject(object);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    // A void method has no return value to read, so done follows invoke directly instead of
    // sitting in a finally block.
    ref.done(call);
  }
  
  public String installCQ(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, boolean arg11, String arg12, String arg13)
    throws RemoteException, InvalidCQException
  {
    int i = 15;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      out.writeObject(arg2);
      out.writeObject(arg3);
      out.writeObject(arg4);
      out.writeObject(arg5);
      out.writeObject(arg6);
      out.writeObject(arg7);
      out.writeObject(arg8);
      out.writeObject(arg9);
      out.writeObject(arg10);
      // The boolean sits between arg10 and arg12 and is written as a primitive. Its position and
      // its write method must stay in step with the signature at entry 15.
      out.writeBoolean(arg11);
      out.writeObject(arg12);
      out.writeObject(arg13);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (InvalidCQException e)
    {
      // installCQ declares InvalidCQException, so it reaches the caller unchanged instead of being
      // wrapped. This catch must come before the catch for Exception; placed after it, the code
      // would not compile.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      String result = (String)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public String installCQ(StringLog log, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, boolean arg11, String arg12, String arg13)
    throws RemoteException, InvalidCQException
  {
    // Entry 16 differs from entry 15 only by the leading StringLog parameter. The operation number
    // is what tells the two overloads apart on the wire.
    int i = 16;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // The log is written first, matching its position in the signature. If it cannot be
      // serialized, the call ends in MarshalException.
      out.writeObject(log);
      out.writeObject(arg1);
      out.writeObject(arg2);
      out.writeObject(arg3);
      out.writeObject(arg4);
      out.writeObject(arg5);
      out.writeObject(arg6);
      out.writeObject(arg7);
      out.writeObject(arg8);
      out.writeObject(arg9);
      out.writeObject(arg10);
      out.writeBoolean(arg11);
      out.writeObject(arg12);
      out.writeObject(arg13);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (InvalidCQException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      String result = (String)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public Vector listCQ(String arg1)
    throws RemoteException
  {
    int i = 17;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      Vector result = (Vector)in.readObject();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      throw new UnmarshalException("Return value class not found", e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public void load(Object object)
    throws RemoteException
  {
    int i = 18;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(object);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    ref.done(call);
  }
  
  public void log(String arg1)
    throws RemoteException
  {
    int i = 19;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    ref.done(call);
  }
  
  public void notifyCQUpdate(String arg1, String arg2)
    throws RemoteException
  {
    int i = 20;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      out.writeObject(arg2);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    ref.done(call);
  }
  
  public boolean registerUser(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7)
    throws RemoteException
  {
    int i = 21;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // The seven strings are distinguished only by their order on the stream, so both sides must
      // agree on the parameter order.
      out.writeObject(arg1);
      out.writeObject(arg2);
      out.writeObject(arg3);
      out.writeObject(arg4);
      out.writeObject(arg5);
      out.writeObject(arg6);
      out.writeObject(arg7);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      boolean result = in.readBoolean();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
  
  public boolean validateUser(String arg1, String arg2)
    throws RemoteException
  {
    int i = 22;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(arg1);
      out.writeObject(arg2);
    }
    catch (IOException e)
    {
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      boolean result = in.readBoolean();
      return result;
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (Exception e)
    {
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    finally
    {
      ref.done(call);
    }
  }
}
