/*
 * Calls test1 to test4 by name on a fresh Test in a background thread through
 * ThreadedMethodInvoker.
 */
package ogi.cq.util;

public class Test {
	public static void main(String[] args) {
		String methods[] = new String[4];
		methods[0] = "test1";
		methods[1] = "test2";
		methods[2] = "test3";
		methods[3] = "test4";
		// No test2 method exists, so the invoker reports it as missing and continues with test3.
		ThreadedMethodInvoker mthd = new ThreadedMethodInvoker(new Test(), methods);
		mthd.start();
	}

	public void test1() {
		System.out.println("Test 1 successful");
	}

	public void test3() {
		System.out.println("Test 3 successful");
	}

	public void test4() {
		System.out.println("Test 4 successful");
	}
}
