/*
 * Client-side proxy that forwards each ContinualQueryCluster call over Java RMI to a remote
 * cluster object. Every method follows the same sequence on the inherited RemoteRef: open a call
 * with newCall, write the arguments to the call's output stream, invoke, read any return value
 * from the input stream, and finish with done. newCall receives the method's position in the
 * shared operations table and the shared interfaceHash. Write failures become MarshalException and
 * read failures become UnmarshalException. Remote exceptions pass through unchanged, and anything
 * else is wrapped in UnexpectedException. The two static fields are the only shared state, and the
 * remote end must agree with both the operation order and the argument order written here.
 */
package ogi.cq.cluster;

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

import ogi.cq.plugin.CQRemotePlugin;
import ogi.cq.plugin.ContinualQueryCluster;
import ogi.cq.plugin.InvalidCQException;

/**
 * Holds no cluster logic of its own; each method only marshals its arguments, forwards them
 * through ref and unmarshals the reply.
 */
public final class CQClusterImpl_Stub
    extends RemoteStub
    implements ContinualQueryCluster, Remote
{
    /**
     * Indexed by the opnum given to newCall: entry 0 is addCQMap and entry 17 is validateUser, and
     * the methods below pass 0 through 17 in this same alphabetical order. Inserting or reordering
     * an entry shifts every later index, so each newCall argument and the remote end's numbering
     * would have to move together.
     */
    private static Operation[] operations = {
	new Operation("void addCQMap(java.lang.String, ogi.cq.plugin.CQRemotePlugin)"),
	new Operation("boolean deleteCQ(java.lang.String, java.lang.String, java.lang.String, int)"),
	new Operation("java.util.Vector getAttributeTypes(java.lang.String, java.lang.String)"),
	new Operation("java.util.Vector getAttributes(java.lang.String, java.lang.String)"),
	new Operation("java.lang.String getCQ(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("java.util.Vector getCQHistory()"),
	new Operation("java.util.Vector getCQInfo()"),
	new Operation("java.util.Vector getIndividualCQHistory(java.lang.String, int)"),
	new Operation("java.util.Vector getQueryOperators()"),
	new Operation("java.util.Vector getRelations(java.lang.String)"),
	new Operation("java.util.Vector getSchema(java.lang.String)"),
	new Operation("java.util.Vector getSources()"),
	new Operation("java.util.Vector getTriggerOperators()"),
	new Operation("java.lang.String installCQ(ogi.cq.cluster.ClusterLog, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String)"),
	new Operation("java.util.Vector listCQ(java.lang.String)"),
	new Operation("void notifyCQUpdate(java.lang.String, java.lang.String)"),
	new Operation("boolean registerUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("boolean validateUser(java.lang.String, java.lang.String)"),
    };
    
    /**
     * Sent with every call next to the operation index so the remote end can reject a stub built
     * against a different method set; it has to be kept in step with the operations list.
     */
    private static final long interfaceHash = -4100917714792017098L;
    
    /**
     * Supplies no RemoteRef, yet every method reads this.ref, so a stub made this way is only
     * usable once ref is set, as happens when RemoteObject deserializes a stub.
     */
    public CQClusterImpl_Stub() {
	super();
    }
    
    /**
     * Usual constructor: every call made through this stub travels via the given reference.
     */
    public CQClusterImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sends the id and the plugin as two serialized objects in that order. An IOException while
     * writing, such as a plugin that cannot be serialized, surfaces as MarshalException before
     * anything is invoked.
     */
    public void addCQMap(String cqid, CQRemotePlugin plugin) throws RemoteException {
	RemoteRef ref = this.ref;
	// Index 0 selects the first entry of operations; the call object opened here carries both
	// streams used by this method.
	RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(cqid);
	    out.writeObject(plugin);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	// invoke sends the written arguments and waits for the reply; an exception thrown by the
	// remote method is rethrown here by invoke.
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Any other exception, checked or unchecked, is wrapped so the method still declares only
	    // RemoteException, since UnexpectedException is itself a RemoteException.
	    throw new UnexpectedException("Unexpected exception", e);
	}
	// A void operation reads no reply, so the call is released right after invoke; this line is
	// reached only when invoke returned normally.
	ref.done(call);
    }
    
    /**
     * The int type goes as a primitive after the three strings, and the reply is a single
     * primitive boolean.
     */
    public boolean deleteCQ(String userid, String pword, String cqid, int type) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(userid);
	    out.writeObject(pword);
	    out.writeObject(cqid);
	    out.writeInt(type);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    // readBoolean loads no class, so unlike the Vector and String returns there is no
	    // ClassNotFoundException clause; a reply that ends early raises an EOFException, an
	    // IOException, and becomes UnmarshalException.
	    return in.readBoolean();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    // done runs in finally, so the call is released whether the boolean was read or one of the
	    // catch clauses threw.
	    ref.done(call);
	}
    }
    
    /**
     * Two strings go out and one Vector comes back; the reply is read as a plain Object and then
     * cast.
     */
    public Vector getAttributeTypes(String tableName, String uri) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(tableName);
	    out.writeObject(uri);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    Object result = in.readObject();
	    // The cast sits inside the try, so a reply that is not a Vector raises ClassCastException,
	    // which falls to the Exception clause and becomes UnexpectedException rather than escaping
	    // unchecked. A null reply casts without error and is returned as null.
	    return (Vector)result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Same argument order and reply handling as getAttributeTypes but sent as operation 3, so the
     * remote end tells the two apart only by the index.
     */
    public Vector getAttributes(String tableName, String uri) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(tableName);
	    out.writeObject(uri);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Writes userid, pword and cqid in that order and returns the remote String, which is null if
     * the remote end returned null.
     */
    public String getCQ(String userid, String pword, String cqid) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(userid);
	    out.writeObject(pword);
	    out.writeObject(cqid);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (String) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Takes no arguments, so the output stream is never opened and the call goes straight from
     * newCall to invoke.
     */
    public Vector getCQHistory() throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Like getCQHistory, this call takes no arguments; only the operation index 6 differs.
     */
    public Vector getCQInfo() throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * mostRecentX goes as a primitive int after cqid; the stub passes it on unchecked, so zero or
     * negative counts reach the remote end as given.
     */
    public Vector getIndividualCQHistory(String cqid, int mostRecentX) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(cqid);
	    out.writeInt(mostRecentX);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Index 8 with no arguments; the whole Vector comes back in one reply.
     */
    public Vector getQueryOperators() throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * One uri argument at index 9; getSchema and listCQ send the same single string and differ
     * only in index.
     */
    public Vector getRelations(String uri) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(uri);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Index 10, sharing its wire format with getRelations.
     */
    public Vector getSchema(String uri) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(uri);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Index 11 with no arguments.
     */
    public Vector getSources() throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Index 12 with no arguments; reply handling matches getQueryOperators.
     */
    public Vector getTriggerOperators() throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Fourteen parameters are written in declaration order: the log first, then ten strings, the
     * boolean flag and two more strings. Because ClusterLog extends Remote, an exported log
     * travels as a stub, letting the remote end call log() back on the caller's side.
     */
    public String installCQ(ClusterLog log, String mailaddress, String userid, String pword, String cqname, String select, String from, String where, String groupby, String orderby, String trigger, boolean istriggerContinual, String notification, String stoppage) throws InvalidCQException, RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(log);
	    out.writeObject(mailaddress);
	    out.writeObject(userid);
	    out.writeObject(pword);
	    out.writeObject(cqname);
	    out.writeObject(select);
	    out.writeObject(from);
	    out.writeObject(where);
	    out.writeObject(groupby);
	    out.writeObject(orderby);
	    out.writeObject(trigger);
	    // The flag goes as a primitive boolean between trigger and notification, and the receiver
	    // must read it at that same position.
	    out.writeBoolean(istriggerContinual);
	    out.writeObject(notification);
	    out.writeObject(stoppage);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (InvalidCQException e){
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    // The reply is the String result of the install; a null or non-String reply is handled as
	    // in the other object-returning methods.
	    return (String) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Index 14 with one uri argument, the same wire format as getRelations and getSchema.
     */
    public Vector listCQ(String uri) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(uri);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return (Vector) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * A void call like addCQMap: cqid then url are written, nothing is read back, and done follows
     * a normal invoke.
     */
    public void notifyCQUpdate(String cqid, String url) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(cqid);
	    out.writeObject(url);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Seven strings in declaration order, ending with duration sent as a string rather than a
     * number; the reply is a primitive boolean read as in deleteCQ.
     */
    public boolean registerUser(String userid, String pword, String title, String fname, String lname, String email, String duration) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(userid);
	    out.writeObject(pword);
	    out.writeObject(title);
	    out.writeObject(fname);
	    out.writeObject(lname);
	    out.writeObject(email);
	    out.writeObject(duration);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return in.readBoolean();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Last operation, index 17; it sends two strings and reads one boolean, with done in finally
     * as in the other value-returning methods.
     */
    public boolean validateUser(String userid, String pword) throws RemoteException {
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(userid);
	    out.writeObject(pword);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    return in.readBoolean();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
}
