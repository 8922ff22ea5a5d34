package ogi.cq.util;

import java.io.Serializable;

/**
 * equals handles null sides, but hashCode and toString throw NullPointerException if either side
 * is null.
 */
public class Pair implements Serializable {
	Object left;
	Object right;
	
	public Pair(Object left, Object right) {
		this.left = left;
		this.right = right;	
	}
	
	/**
	 * Equal when both sides are equal or both null. The getClass check means a subclass instance
	 * never equals a plain Pair.
	 */
	public boolean equals(Object other) {
		//if 'the same' then return true
		if (this == other) return true;
		
		//if of different types return false
		if ( (other == null) || (getClass() != other.getClass()) )
			return false;
		
		Pair otherPair = (Pair)other;
		//if left fields not equal then return false
		if ( (left != null) && (!left.equals(otherPair.getLeft())) )
			return false;
		
		if ( (left == null) && (otherPair.getLeft() != null) )
			return false;
		
		//if right fields not equal then return false
		if ( (right != null) && (!right.equals(otherPair.getRight())) )
			return false;
		
		if ( (right == null) && (otherPair.getRight() != null) )
			return false;
		
		return true;
	}
	
	public Object getLeft() {
		return left;
	}
	
	public Object getRight() {
		return right;
	}
	
	public int hashCode() {
		// result += 37*result + r works out to 38*left + right. For hashes 2 and 3 that gives 2*38
		// + 3 = 79.
		int result = left.hashCode();
		
		//combine both hashes using a prime multiplier
		result += 37*result + right.hashCode();
		return result;		
	}
	
	/**
	 * Changing either side changes equals and hashCode, so don't mutate a Pair while it is a key
	 * in a hash collection.
	 */
	public void setLeft(Object left) {
		this.left = left;
	}
	
	public void setRight(Object right) {
		this.right = right;
	}
	
	public String toString() {
		String result = left.toString();
		result = result + ", ";
		result = result + right.toString();
		return result;		
	}
}
