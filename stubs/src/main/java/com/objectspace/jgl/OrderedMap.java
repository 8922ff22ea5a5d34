// Stand-in for ObjectSpace JGL's OrderedMap (served by no registry): a map whose keys() come
// in key order.
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeMap;

public class OrderedMap {

  private final TreeMap map = new TreeMap();

  public Object put(Object key, Object value) {
    return map.put(key, value);
  }

  public Object get(Object key) {
    return map.get(key);
  }

  public Enumeration keys() {
    return Collections.enumeration(map.keySet());
  }
}
