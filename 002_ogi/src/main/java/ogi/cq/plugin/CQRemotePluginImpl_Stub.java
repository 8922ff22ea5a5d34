/*
 * Forwards calls on a remote plugin object over Java RMI, using the RemoteCall-based stub protocol
 * of java.rmi.server. Each method asks the inherited ref for a new call, giving its operation
 * index and the interface hash. It writes its arguments to the call's output stream in parameter
 * order, invokes the call, reads any return value from the input stream, and then releases the
 * call with done. All methods share the static operations table, the interfaceHash constant and
 * the ref inherited from RemoteStub. Exceptions are mapped the same way in each method: write
 * failures become MarshalException and read failures become UnmarshalException. A RemoteException
 * from invoke passes through unchanged, as does InvalidCQException for installCQ; any other
 * exception is wrapped in UnexpectedException.
 */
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
 * One proxy serves every interface it lists, so calls made through any of them travel over the
 * same ref and the same operations table.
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
   * Sent with every newCall and tied to the exact list of signatures above, so it must equal the
   * value the receiving side expects for the call to be accepted.
   */
  private static final long interfaceHash = 6193166449950050020L;
  
  /**
   * Leaves the inherited ref unset; every method below dereferences ref, so a reference must be
   * present before any call is made.
   */
  public CQRemotePluginImpl_Stub() {}
  
  public CQRemotePluginImpl_Stub(RemoteRef remoteRef)
  {
    // Stores the reference in the inherited ref field, which each method reads and through which
    // it sends every call.
    super(remoteRef);
  }
  
  /**
   * Operation 0. Sends three strings and reads back a primitive boolean, so no
   * ClassNotFoundException handler is needed when reading.
   */
  public boolean deleteCQ(String authenticationId, String authenticationPassword, String cqid)
    throws RemoteException
  {
    // The table is sorted by method name and then parameter types, so this number is the entry's
    // position there, not its position in this class.
    int i = 0;
    RemoteRef ref = this.ref;
    // newCall must come before getOutputStream, because the streams belong to the call object it
    // returns.
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // The receiving side reads the arguments in the same order, so reordering these writes would
      // hand the values to the wrong parameters.
      out.writeObject(authenticationId);
      out.writeObject(authenticationPassword);
      out.writeObject(cqid);
    }
    catch (IOException e)
    {
      // MarshalException is itself a RemoteException, so callers still see only the declared
      // exception type.
      throw new MarshalException("Error marshaling arguments", 
      
        e);
    }
    try
    {
      // Sends the written arguments and waits for the reply; an exception thrown by the remote
      // method is rethrown from here.
      ref.invoke(call);
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any checked exception not declared by deleteCQ cannot escape this method as it is, so it
      // is wrapped.
      throw new UnexpectedException("Unexpected exception", 
      
        e);
    }
    try
    {
      ObjectInput in = call.getInputStream();
      // readBoolean pairs with the primitive boolean the remote side writes; readObject here would
      // misread the stream.
      return in.readBoolean();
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
      // Runs on every exit from the reading block, including the exception paths, so the call is
      // always released once invoke has returned.
      ref.done(call);
    }
  }
  
  /**
   * Operation 2. It follows getAttributeTypes at 1 in the table because uppercase T sorts before
   * lowercase s, even though this method comes first in the class.
   */
  public Vector getAttributes(String srcname, String relname)
    throws RemoteException
  {
    int i = 2;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(srcname);
      out.writeObject(relname);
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
      // If the object that arrives is not a Vector, the ClassCastException is caught by the
      // generic handler below and surfaces as UnexpectedException.
      return (Vector)in.readObject();
    }
    catch (IOException e)
    {
      throw new UnmarshalException("Error unmarshaling return", 
      
        e);
    }
    catch (ClassNotFoundException e)
    {
      // Raised when the class of the returned object cannot be loaded on this side.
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
  
  /**
   * Operation 1. It has the same two string arguments and Vector result as getAttributes, so only
   * the index tells the two apart on the wire.
   */
  public Vector getAttributeTypes(String srcname, String relname)
    throws RemoteException
  {
    int i = 1;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(srcname);
      out.writeObject(relname);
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 3. Sends the same three strings as deleteCQ but reads a String instead of a boolean.
   */
  public String getCQ(String authenticationId, String authenticationPassword, String cqid)
    throws RemoteException
  {
    int i = 3;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(authenticationId);
      out.writeObject(authenticationPassword);
      out.writeObject(cqid);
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
      // A null return arrives as null and passes the cast unchanged.
      return (String)in.readObject();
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
  
  /**
   * Operation 4. It takes no arguments, so invoke follows newCall directly without opening the
   * output stream.
   */
  public Vector getCQHistory()
    throws RemoteException
  {
    int i = 4;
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 5. This call also has no arguments and returns a Vector read with readObject.
   */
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 6. The host comes back as a String object.
   */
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
      return (String)in.readObject();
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
  
  /**
   * Operation 7. It sends one object and one primitive int.
   */
  public Vector getIndividualCQHistory(String cqID, int max)
    throws RemoteException
  {
    int i = 7;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(cqID);
      // writeInt sends max as a raw int, matching the int in the signature at entry 7; writing it
      // as an object would not match what the receiving side reads.
      out.writeInt(max);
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 8. The port is returned as a String, not a number.
   */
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
      return (String)in.readObject();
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
  
  /**
   * Operation 9. Has no arguments and returns a Vector.
   */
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 10. Sends a single string.
   */
  public Vector getRelations(String srcname)
    throws RemoteException
  {
    int i = 10;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(srcname);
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 11. Sends the relation name and returns a Vector.
   */
  public Vector getSchema(String relName)
    throws RemoteException
  {
    int i = 11;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(relName);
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 12. Has no arguments.
   */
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 13. Has no arguments and returns a Vector.
   */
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 14. The return type is void, so nothing is read back and the call is released right
   * after invoke returns.
   */
  public void initialize(Object in)
    throws RemoteException
  {
    int i = 14;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // The argument is declared as Object; if its runtime class cannot be serialized, writeObject
      // throws an IOException that surfaces as MarshalException.
      out.writeObject(in);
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
  
  /**
   * Operation 15. Sends thirteen arguments, twelve strings and a boolean, and returns a String;
   * this is the overload without a StringLog.
   */
  public String installCQ(String userID, String password, String cqname, String type, String sources, String query, String triggerCondition, String notifyMode, String notifyCondition, String notifyConfiguration, boolean immediate, String startDate, String stopCondition)
    throws RemoteException, InvalidCQException
  {
    int i = 15;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // These twelve objects and one boolean must be written in exactly the order of the signature
      // at entry 15.
      out.writeObject(userID);
      out.writeObject(password);
      out.writeObject(cqname);
      out.writeObject(type);
      out.writeObject(sources);
      out.writeObject(query);
      out.writeObject(triggerCondition);
      out.writeObject(notifyMode);
      out.writeObject(notifyCondition);
      out.writeObject(notifyConfiguration);
      // The boolean sits between notifyConfiguration and startDate and is written as a primitive. Its position and
      // its write method must stay in step with the signature at entry 15.
      out.writeBoolean(immediate);
      out.writeObject(startDate);
      out.writeObject(stopCondition);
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
      // InvalidCQException is declared by this method, so it is rethrown as it is instead of being
      // wrapped in UnexpectedException.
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
      // The String result is read only after invoke has returned normally.
      return (String)in.readObject();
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
  
  /**
   * Operation 16. This overload adds a StringLog first; because the table sorts by parameter
   * types, it follows entry 15, whose first parameter type is java.lang.String.
   */
  public String installCQ(StringLog msgLog, String userID, String password, String cqname, String type, String sources, String query, String triggerCondition, String notifyMode, String notifyCondition, String notifyConfiguration, boolean immediate, String startDate, String stopCondition)
    throws RemoteException, InvalidCQException
  {
    int i = 16;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // The log object goes first to match its place at entry 16; the rest follow the same order
      // as the other overload.
      out.writeObject(msgLog);
      out.writeObject(userID);
      out.writeObject(password);
      out.writeObject(cqname);
      out.writeObject(type);
      out.writeObject(sources);
      out.writeObject(query);
      out.writeObject(triggerCondition);
      out.writeObject(notifyMode);
      out.writeObject(notifyCondition);
      out.writeObject(notifyConfiguration);
      // Written as a primitive, as at entry 15, between notifyConfiguration and startDate.
      out.writeBoolean(immediate);
      out.writeObject(startDate);
      out.writeObject(stopCondition);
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
      // InvalidCQException passes through, as in the other overload.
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
      return (String)in.readObject();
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
  
  /**
   * Operation 17. Sends one user id and returns a Vector.
   */
  public Vector listCQ(String userID)
    throws RemoteException
  {
    int i = 17;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(userID);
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
      return (Vector)in.readObject();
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
  
  /**
   * Operation 18. Has the same shape as initialize: one Object out and nothing back, with done
   * called straight after invoke.
   */
  public void load(Object in)
    throws RemoteException
  {
    int i = 18;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // As in initialize, an argument that cannot be serialized fails here with MarshalException.
      out.writeObject(in);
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
  
  /**
   * Operation 19. Sends one string and returns nothing.
   */
  public void log(String message)
    throws RemoteException
  {
    int i = 19;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(message);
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
  
  /**
   * Operation 20. Sends two strings and returns nothing, so there is no input stream step.
   */
  public void notifyCQUpdate(String cqid, String message)
    throws RemoteException
  {
    int i = 20;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(cqid);
      out.writeObject(message);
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
  
  /**
   * Operation 21. Sends seven strings in parameter order and reads a primitive boolean.
   */
  public boolean registerUser(String id, String password, String firstname, String lastname, String email, String organization, String phone)
    throws RemoteException
  {
    int i = 21;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      // The write order must match the signature at entry 21: id, password, firstname, lastname,
      // email, organization, phone.
      out.writeObject(id);
      out.writeObject(password);
      out.writeObject(firstname);
      out.writeObject(lastname);
      out.writeObject(email);
      out.writeObject(organization);
      out.writeObject(phone);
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
      // As in deleteCQ, the result is a primitive, so only IOException and the generic handler are
      // needed.
      return in.readBoolean();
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
  
  /**
   * Operation 22, the last entry in the table. Sends two strings and reads a primitive boolean.
   */
  public boolean validateUser(String id, String password)
    throws RemoteException
  {
    int i = 22;
    RemoteRef ref = this.ref;
    RemoteCall call = ref.newCall(this, operations, i, interfaceHash);
    try
    {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(id);
      out.writeObject(password);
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
      return in.readBoolean();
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
      // Releases the call on both the normal and exception paths of the read.
      ref.done(call);
    }
  }
}
