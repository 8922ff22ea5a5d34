/*
 * Server-side RMI skeleton for CQRemotePluginImpl under the stub/skeleton protocol. The RMI
 * runtime calls dispatch with the target object, the live call, an operation number and an
 * interface hash. After checking the hash, dispatch casts the target and, for the chosen
 * operation, reads the arguments from the call's input stream in declared order and releases that
 * stream. It then invokes the method, opens the result stream and writes any return value.
 * Operation numbers are indexes into the operations array, which lists the methods in method-name
 * order, so a client stub must use exactly the same numbering and argument encoding.
 */
package ogi.cq.plugin;

public final class CQRemotePluginImpl_Skel implements java.rmi.server.Skeleton
{
    /**
     * Entry i describes the method that case i of dispatch handles. Reordering, adding or removing
     * an entry without renumbering the switch would make callers invoke the wrong method or get
     * mismatched arguments.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("boolean deleteCQ(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.util.Vector getAttributeTypes(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.util.Vector getAttributes(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String getCQ(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.util.Vector getCQHistory()"),
	new java.rmi.server.Operation("java.util.Vector getCQInfo()"),
	new java.rmi.server.Operation("java.lang.String getHost()"),
	new java.rmi.server.Operation("java.util.Vector getIndividualCQHistory(java.lang.String, int)"),
	new java.rmi.server.Operation("java.lang.String getPort()"),
	new java.rmi.server.Operation("java.util.Vector getQueryOperators()"),
	new java.rmi.server.Operation("java.util.Vector getRelations(java.lang.String)"),
	new java.rmi.server.Operation("java.util.Vector getSchema(java.lang.String)"),
	new java.rmi.server.Operation("java.util.Vector getSources()"),
	new java.rmi.server.Operation("java.util.Vector getTriggerOperators()"),
	new java.rmi.server.Operation("void initialize(java.lang.Object)"),
	new java.rmi.server.Operation("java.lang.String installCQ(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String installCQ(ogi.cq.plugin.StringLog, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.util.Vector listCQ(java.lang.String)"),
	new java.rmi.server.Operation("void load(java.lang.Object)"),
	new java.rmi.server.Operation("void log(java.lang.String)"),
	new java.rmi.server.Operation("void notifyCQUpdate(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("boolean registerUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("boolean validateUser(java.lang.String, java.lang.String)")
    };
    
    /**
     * Fixed value that the hash sent with every incoming call must equal exactly. There is no
     * per-method hash path here, so any other value is rejected before anything is read.
     */
    private static final long interfaceHash = 6193166449950050020L;
    
    /**
     * Returns the shared static array itself, not a copy, so a caller that alters it alters the
     * descriptions for every skeleton instance.
     */
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, Exception
    {
	// Checked before the cast and before any argument is read, so a mismatched call fails without
	// touching the server object.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	
	// Throws ClassCastException, which is not caught here, if the runtime passes any other remote
	// object.
	ogi.cq.plugin.CQRemotePluginImpl server = (ogi.cq.plugin.CQRemotePluginImpl) obj;
	switch (opnum) {
	// Sets the pattern every case follows: read the arguments in signature order, release the
	// input in a finally block, invoke the server method, then call getResultStream(true) to mark
	// a normal return and write the result.
	case 0:				// deleteCQ(String, String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    String $param_String_3;


	    // Only IOException is wrapped here. A ClassNotFoundException from readObject leaves
	    // dispatch unwrapped through its throws Exception clause.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		// Wraps stream failures so the caller sees an UnmarshalException with the original
		// IOException as its cause.
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		// The input stream is freed whether or not reading succeeded, and before the server method
		// runs, which may take a long time.
		call.releaseInputStream();
	    }

	    // Any exception the server method throws leaves dispatch as it is, so no result stream is
	    // opened for that call.
	    boolean $result = server.deleteCQ($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// A primitive boolean goes out with writeBoolean, not writeObject, so the stub must read
		// it back with readBoolean.
		out.writeBoolean($result);
	    }
	    catch (java.io.IOException e) {
		// The server method has already run by this point, so a marshaling failure here does not
		// undo any effect it had.
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Same flow as case 0, but the Vector result is serialized with writeObject, so its elements
	// must be serializable as well.
	case 1:				// getAttributeTypes(String, String)
	{
	    String $param_String_1;
	    String $param_String_2;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    java.util.Vector $result = server.getAttributeTypes($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Case 1 and case 2 read identical argument types, so only opnum distinguishes
	// getAttributeTypes from getAttributes.
	case 2:				// getAttributes(String, String)
	{
	    String $param_String_1;
	    String $param_String_2;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    java.util.Vector $result = server.getAttributes($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// A null String result is also written with writeObject, and the stub then reads it back as
	// null.
	case 3:				// getCQ(String, String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    String $param_String_3;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    String $result = server.getCQ($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Takes no arguments, so the input stream is released at once without being read.
	case 4:				// getCQHistory()
	{
	    call.releaseInputStream();

	    java.util.Vector $result = server.getCQHistory();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 5:				// getCQInfo()
	{
	    call.releaseInputStream();

	    java.util.Vector $result = server.getCQInfo();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// getHost returns the host saved by initialize, or null if initialize has not been called.
	case 6:				// getHost()
	{
	    call.releaseInputStream();

	    String $result = server.getHost();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// The int argument is read with readInt, matching the writeInt the stub must use. Here it is
	// the second value in the stream.
	case 7:				// getIndividualCQHistory(String, int)
	{
	    String $param_String_1;
	    int $param_int_2;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_int_2 = in.readInt();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    // maxDetails is passed through unchanged; any range rules belong to the cluster method.
	    java.util.Vector $result = server.getIndividualCQHistory($param_String_1, $param_int_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Returns null when initialize was given no port.
	case 8:				// getPort()
	{
	    call.releaseInputStream();

	    String $result = server.getPort();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 9:				// getQueryOperators()
	{
	    call.releaseInputStream();

	    java.util.Vector $result = server.getQueryOperators();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Like the other single-String cases, this casts the one object read to String. Any other type
	// raises ClassCastException, which is not wrapped.
	case 10:				// getRelations(String)
	{
	    String $param_String_1;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    java.util.Vector $result = server.getRelations($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 11:				// getSchema(String)
	{
	    String $param_String_1;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    java.util.Vector $result = server.getSchema($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 12:				// getSources()
	{
	    call.releaseInputStream();

	    java.util.Vector $result = server.getSources();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	case 13:				// getTriggerOperators()
	{
	    call.releaseInputStream();

	    java.util.Vector $result = server.getTriggerOperators();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// initialize is void: the result stream is opened only to signal a normal return, and nothing
	// is written to it.
	case 14:				// initialize(Object)
	{
	    Object $param_Object_1;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    // A NotInitializedException thrown for a non-String[] or empty argument passes straight
	    // out of dispatch.
	    server.initialize($param_Object_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Thirteen arguments: ten Strings, then a boolean read with readBoolean, then two more
	// Strings. The stub must write them in exactly this order, or every later value is misread.
	case 15:				// installCQ(String, String, String, String, String, String, String, String, String, String, boolean, String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    String $param_String_3;
	    String $param_String_4;
	    String $param_String_5;
	    String $param_String_6;
	    String $param_String_7;
	    String $param_String_8;
	    String $param_String_9;
	    String $param_String_10;
	    boolean $param_boolean_11;
	    String $param_String_12;
	    String $param_String_13;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
		$param_String_4 = (String) in.readObject();
		$param_String_5 = (String) in.readObject();
		$param_String_6 = (String) in.readObject();
		$param_String_7 = (String) in.readObject();
		$param_String_8 = (String) in.readObject();
		$param_String_9 = (String) in.readObject();
		$param_String_10 = (String) in.readObject();
		$param_boolean_11 = in.readBoolean();
		$param_String_12 = (String) in.readObject();
		$param_String_13 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    // This overload makes the server clear its stored StringLog before forwarding the install
	    // to the cluster.
	    String $result = server.installCQ($param_String_1, $param_String_2, $param_String_3, $param_String_4, $param_String_5, $param_String_6, $param_String_7, $param_String_8, $param_String_9, $param_String_10, $param_boolean_11, $param_String_12, $param_String_13);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Fourteen arguments, led by the StringLog that the server keeps for later log calls. The
	// boolean moves to position twelve.
	case 16:				// installCQ(StringLog, String, String, String, String, String, String, String, String, String, String, boolean, String, String)
	{
	    StringLog $param_StringLog_1;
	    String $param_String_2;
	    String $param_String_3;
	    String $param_String_4;
	    String $param_String_5;
	    String $param_String_6;
	    String $param_String_7;
	    String $param_String_8;
	    String $param_String_9;
	    String $param_String_10;
	    String $param_String_11;
	    boolean $param_boolean_12;
	    String $param_String_13;
	    String $param_String_14;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The first object read must be a StringLog; any other type fails the cast with an
		// exception that is not wrapped.
		$param_StringLog_1 = (StringLog) in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
		$param_String_4 = (String) in.readObject();
		$param_String_5 = (String) in.readObject();
		$param_String_6 = (String) in.readObject();
		$param_String_7 = (String) in.readObject();
		$param_String_8 = (String) in.readObject();
		$param_String_9 = (String) in.readObject();
		$param_String_10 = (String) in.readObject();
		$param_String_11 = (String) in.readObject();
		$param_boolean_12 = in.readBoolean();
		$param_String_13 = (String) in.readObject();
		$param_String_14 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    // Runs under the server's lock, so it cannot overlap case 15 on the same object, since
	    // both installCQ overloads are synchronized.
	    String $result = server.installCQ($param_StringLog_1, $param_String_2, $param_String_3, $param_String_4, $param_String_5, $param_String_6, $param_String_7, $param_String_8, $param_String_9, $param_String_10, $param_String_11, $param_boolean_12, $param_String_13, $param_String_14);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Returns the cluster's CQ list for the given user, serialized as a Vector.
	case 17:				// listCQ(String)
	{
	    String $param_String_1;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    java.util.Vector $result = server.listCQ($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// The argument is still read from the stream even though the server's load ignores it.
	case 18:				// load(Object)
	{
	    Object $param_Object_1;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    // The registry lookup happens here on the server side. Its NotInitializedException on
	    // failure passes out of dispatch.
	    server.load($param_Object_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Void call: the message reaches the server's current StringLog, if it has one, and only the
	// normal-return marker is sent back.
	case 19:				// log(String)
	{
	    String $param_String_1;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    server.log($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Passes the two strings to the server, which relays them to its parent plugin. No value is
	// written back.
	case 20:				// notifyCQUpdate(String, String)
	{
	    String $param_String_1;
	    String $param_String_2;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    server.notifyCQUpdate($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Seven String arguments read in signature order, ending with phone number and organization.
	case 21:				// registerUser(String, String, String, String, String, String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    String $param_String_3;
	    String $param_String_4;
	    String $param_String_5;
	    String $param_String_6;
	    String $param_String_7;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
		$param_String_4 = (String) in.readObject();
		$param_String_5 = (String) in.readObject();
		$param_String_6 = (String) in.readObject();
		$param_String_7 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    // The boolean outcome comes from the cluster and is returned with writeBoolean, as in
	    // cases 0 and 22.
	    boolean $result = server.registerUser($param_String_1, $param_String_2, $param_String_3, $param_String_4, $param_String_5, $param_String_6, $param_String_7);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// The two strings, username then password, are read in that order, and the boolean answer
	// comes from the cluster.
	case 22:				// validateUser(String, String)
	{
	    String $param_String_1;
	    String $param_String_2;


	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    }
	    finally {
		call.releaseInputStream();
	    }

	    boolean $result = server.validateUser($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    }
	    catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	// Reached for any opnum outside 0 to 22, the 23 indexes of operations.
	default:
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
