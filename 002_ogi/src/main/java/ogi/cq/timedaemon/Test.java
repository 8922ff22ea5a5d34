/*
 * Runnable that prints up to four string fields; the constructors set the leading ones in order,
 * and run prints p1 always but p2 to p4 only when they were changed.
 */
package ogi.cq.timedaemon;

public class Test implements Runnable {
	String p1 = "p1";
	String p2 = "p2";
	String p3 = "p3";
	String p4 = "p4";

	public Test() {
	}

	public Test(String p1) {
		this.p1 = p1;
	}

	public Test(String p1, String p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	public Test(String p1, String p2, String p3) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	public Test(String p1, String p2, String p3, String p4) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
	}

	public void run() {
		System.out.println("p1: " + p1);
		// Passing the default text itself, such as "p2", counts as unset and prints nothing.
		if (!p2.equals("p2")) {
			System.out.println("p2: " + p2);
		}
		if (!p3.equals("p3")) {
			System.out.println("p3: " + p3);
		}
		if (!p4.equals("p4")) {
			System.out.println("p4: " + p4);
		}

	}
}
