/*
 * Receives Java RMI calls on the server side and hands each one to a CQClusterImpl object, acting
 * as the Skeleton for that class. The RMI runtime calls dispatch with the target object, the call,
 * an operation number and an interface hash. After the hash check, dispatch reads the arguments
 * from the call's input stream in parameter order, releases that stream, calls the matching server
 * method and writes any return value to the result stream. The operation number is an index into
 * the operations table, which is sorted by method name, so that table and the switch cases must
 * stay in step; getOperations gives the runtime the same table.
 */
package ogi.cq.cluster;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

import ogi.cq.plugin.CQRemotePlugin;

/**
 * Holds no per-call state; everything a call needs lives in locals of dispatch, and the only
 * fields are the two static tables.
 */
public final class CQClusterImpl_Skel implements Skeleton {
  /**
   * Compared against the hash each incoming call carries, so a caller built against a different
   * remote interface is refused before any argument bytes are read.
   */
  private static final long interfaceHash = -4100917714792017098L;
  /**
   * Entry i describes the method handled by case i in dispatch; for example entry 13 is installCQ,
   * read in case 13 with fourteen parameters. Inserting, removing or reordering an entry shifts
   * every later operation number and would send calls to the wrong case.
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
    new Operation("boolean validateUser(java.lang.String, java.lang.String)")
  };
  
  /**
   * Unmarshalling failures become UnmarshalException and result-writing failures become
   * MarshalException, while exceptions thrown by the server methods pass out unchanged because
   * those calls sit outside the try blocks.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
      throws RemoteException, Exception {
    // Checked first, so a mismatched call throws before the argument stream is touched.
    if (hash != interfaceHash)
      throw new SkeletonMismatchException("Hash mismatch");
    // A target of any other class fails here with ClassCastException before any argument is read.
    CQClusterImpl server = (CQClusterImpl) obj;
    switch (opnum) {
      case 0: {
        String $param_String_1;
        CQRemotePlugin $param_CQRemotePlugin_2;
        // Arguments must be read in exactly the order and with the same primitive or object calls
        // the caller used to write them. A ClassNotFoundException from readObject is not an
        // IOException, so it is not wrapped and escapes dispatch as is.
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_CQRemotePlugin_2 = (CQRemotePlugin) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          // Released in finally so the input side is closed whether or not unmarshalling
          // succeeded, and always before the server method runs and the result stream is opened.
          call.releaseInputStream();
        }
        // Called outside the try so an IOException thrown by addCQMap itself is not mislabelled as
        // an unmarshalling error.
        server.addCQMap($param_String_1, $param_CQRemotePlugin_2);
        try {
          // For a void method, opening the result stream with true and writing nothing is the
          // whole reply and signals a normal return.
          call.getResultStream(true);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 1: {
        String $param_String_1;
        String $param_String_2;
        String $param_String_3;
        int $param_int_4;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
          $param_String_3 = (String) $in.readObject();
          // The int is read with readInt, not readObject, so the caller must have written a raw
          // int in fourth position; reading it as an object would misread the stream.
          $param_int_4 = $in.readInt();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        boolean $result = server.deleteCQ($param_String_1, $param_String_2, $param_String_3, $param_int_4);
        try {
          // The boolean result goes out as a primitive with writeBoolean, matching how it was
          // declared, not as a boxed object.
          call.getResultStream(true).writeBoolean($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 2: {
        String $param_String_1;
        String $param_String_2;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        Vector $result = server.getAttributeTypes($param_String_1, $param_String_2);
        try {
          // Writing the Vector serializes every element; a non-serializable element raises an
          // IOException, which reaches the caller as MarshalException after getAttributeTypes has
          // already run.
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 3: {
        String $param_String_1;
        String $param_String_2;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        Vector $result = server.getAttributes($param_String_1, $param_String_2);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 4: {
        String $param_String_1;
        String $param_String_2;
        String $param_String_3;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
          $param_String_3 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        String $result = server.getCQ($param_String_1, $param_String_2, $param_String_3);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 5: {
        // getCQHistory takes no arguments, so the input stream is released at once without reading
        // anything.
        call.releaseInputStream();
        Vector $result = server.getCQHistory();
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 6: {
        call.releaseInputStream();
        Vector $result = server.getCQInfo();
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 7: {
        String $param_String_1;
        int $param_int_2;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          // The int follows the String here, so getIndividualCQHistory's second argument is read
          // with readInt after one readObject.
          $param_int_2 = $in.readInt();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        Vector $result = server.getIndividualCQHistory($param_String_1, $param_int_2);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 8: {
        // No-argument case, handled like case 5: release, call, then write the Vector.
        call.releaseInputStream();
        Vector $result = server.getQueryOperators();
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 9: {
        String $param_String_1;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        Vector $result = server.getRelations($param_String_1);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 10: {
        String $param_String_1;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        Vector $result = server.getSchema($param_String_1);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 11: {
        // getSources has no parameters; only the returned Vector crosses the wire.
        call.releaseInputStream();
        Vector $result = server.getSources();
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 12: {
        call.releaseInputStream();
        Vector $result = server.getTriggerOperators();
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      // The widest call: a ClusterLog, ten Strings, a boolean, then two more Strings, fourteen
      // values in all, matching entry 13 of the operations table.
      case 13: {
        ClusterLog $param_ClusterLog_1;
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
          ObjectInput $in = call.getInputStream();
          // ClusterLog is read as an object, so it must be serializable on the caller's side and
          // its class loadable here.
          $param_ClusterLog_1 = (ClusterLog) $in.readObject();
          $param_String_2 = (String) $in.readObject();
          $param_String_3 = (String) $in.readObject();
          $param_String_4 = (String) $in.readObject();
          $param_String_5 = (String) $in.readObject();
          $param_String_6 = (String) $in.readObject();
          $param_String_7 = (String) $in.readObject();
          $param_String_8 = (String) $in.readObject();
          $param_String_9 = (String) $in.readObject();
          $param_String_10 = (String) $in.readObject();
          $param_String_11 = (String) $in.readObject();
          // The twelfth value is a raw boolean between Strings; reading it with readObject, or
          // moving it, would shift every later field and make the following casts fail.
          $param_boolean_12 = $in.readBoolean();
          $param_String_13 = (String) $in.readObject();
          $param_String_14 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        // Any exception from installCQ leaves dispatch directly; by this point the input stream
        // has already been released.
        String $result = server.installCQ($param_ClusterLog_1, $param_String_2, $param_String_3, $param_String_4, $param_String_5, $param_String_6, $param_String_7, $param_String_8, $param_String_9, $param_String_10, $param_String_11, $param_boolean_12, $param_String_13, $param_String_14);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 14: {
        String $param_String_1;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        // listCQ takes a single String; its Vector result is serialized like the other Vector
        // replies.
        Vector $result = server.listCQ($param_String_1);
        try {
          call.getResultStream(true).writeObject($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      case 15: {
        String $param_String_1;
        String $param_String_2;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        // notifyCQUpdate returns nothing, so as in case 0 the reply is just an empty result stream
        // opened with true.
        server.notifyCQUpdate($param_String_1, $param_String_2);
        try {
          call.getResultStream(true);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      // registerUser reads seven Strings in a row; since all share one type, a caller that swaps
      // two would not fail here but would pass them to the wrong parameters.
      case 16: {
        String $param_String_1;
        String $param_String_2;
        String $param_String_3;
        String $param_String_4;
        String $param_String_5;
        String $param_String_6;
        String $param_String_7;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
          $param_String_3 = (String) $in.readObject();
          $param_String_4 = (String) $in.readObject();
          $param_String_5 = (String) $in.readObject();
          $param_String_6 = (String) $in.readObject();
          $param_String_7 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        // The boolean result is written only after registerUser returns normally; if it throws,
        // nothing is written here.
        boolean $result = server.registerUser($param_String_1, $param_String_2, $param_String_3, $param_String_4, $param_String_5, $param_String_6, $param_String_7);
        try {
          call.getResultStream(true).writeBoolean($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      // validateUser takes two Strings and replies with a primitive boolean, the same shape as
      // case 1's reply.
      case 17: {
        String $param_String_1;
        String $param_String_2;
        try {
          ObjectInput $in = call.getInputStream();
          $param_String_1 = (String) $in.readObject();
          $param_String_2 = (String) $in.readObject();
        } catch (IOException $e) {
          throw new UnmarshalException("Error unmarshaling arguments", $e);
        } finally {
          call.releaseInputStream();
        }
        boolean $result = server.validateUser($param_String_1, $param_String_2);
        try {
          call.getResultStream(true).writeBoolean($result);
        } catch (IOException $e) {
          throw new MarshalException("Error marshaling return", $e);
        }
        break;
      }
      // Reached for any operation number outside 0 to 17, including negatives; the value 18 equals
      // operations.length and lands here too.
      default: {
        throw new RemoteException("Method number out of range");
      }
    }
  }
  
  /**
   * Returns the static array itself, not a copy, so any change a caller made to it would be seen
   * by every later caller.
   */
  public Operation[] getOperations() {
    return operations;
  }
}
