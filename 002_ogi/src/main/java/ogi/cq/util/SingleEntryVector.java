package ogi.cq.util;

import java.util.Vector;

/**
 * @description SingleEntryVector is identical to a Vector except that only unique
 *  elements may be added to it.  Elements are analyzed using the equals method.
 */

public class SingleEntryVector {

	Vector vec = new Vector();

	/**
	 * @effects adds obj to vector unless some element, e, already exists
	 *  that satisfies 'obj.equals(e)'
	 */
	public void addElement(Object obj) {
		// Linear scan, so each add costs O(n). A duplicate is silently dropped, and a null obj
		// throws at equals.
		boolean noMatch = true;
		//loop through all stored objects
		for (int i = 0; i < vec.size(); i++) {
			//if obj was already added stop searching
			if (obj.equals(vec.elementAt(i))) {
				noMatch = false;
				// Setting i to size ends the loop at the first match.
				i = vec.size();
			}
		}
		if (noMatch)
			vec.addElement(obj);
	}

	/**
   * Returns the component at the specified index.  Just like
   * Vector.elementAt().
   */
	public Object elementAt(int index) {
		return vec.elementAt(index);
	}

	public int size() {return vec.size();}
}
