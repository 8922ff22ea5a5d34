package ogi.cq.util;

import java.lang.reflect.Method;

/**
 * ThreadedMethodInvoker allows a thread to call the no-argument methods of an
 *  object.  The methods are fetched/invoked in the order specified in the
 *  <code>String[] method</code> argument.  Calling the method 'pleaseStop' of
 *  ThreadedMethodInvoker will cause the Thread to stop before the next method.
 *  Also, if there is no method specified by the <code>String</code> argument
 *  then the method will be skipped and the next one attempted.
 * ThreadedMethodInvoker will also take Singlular Strings if you want to invoke one
 *  method.
 */
public class ThreadedMethodInvoker implements Runnable {
	/**
	 * Assigned in start; calling interrupt before start throws NullPointerException.
	 */
	Thread myThread;
	Class classField;
	Object objectField;
	String[] method;
	String singleMethod;
	boolean single;
	/**
	 * Checked only between methods in array mode; single mode ignores it.
	 */
	volatile boolean pleaseStop = false;

	/**
	 * once start is called, a ThreadedMethodInvoker will call the methods
	 * specified by String[] on Object one after another
	 */
	public ThreadedMethodInvoker(Object object, String[] method) {
		objectField = object;
		this.method = method;
		single = false;
		// A null object leaves classField null, so run fails at getMethod and only prints the
		// exception.
		if (object!=null) {
			classField = objectField.getClass();
		}
	}

	/**
	 * once start is called, a ThreadedMethodInvoker will call the method
	 * specified by String on Object
	 */
	public ThreadedMethodInvoker(Object object, String singleMethod) {
		objectField = object;
		this.singleMethod = singleMethod;
		single = true;
		if (object!=null) {
			classField = objectField.getClass();
		}
	}

	public void interrupt() {
		myThread.interrupt();
	}

	public static void main(String[] args) {
		String methods[] = new String[4];
		methods[0] = "pleaseStop";
		methods[1] = "pleaseStop";
		methods[2] = "pleaseStop";
		methods[3] = "pleaseStop";
		// pleaseStop is invoked on the target invoker, not on mthd1. mthd1's own flag stays false,
		// so all four calls run.
		ThreadedMethodInvoker mthd1 = new ThreadedMethodInvoker(new ThreadedMethodInvoker(null,""), methods);
		mthd1.start();
		ThreadedMethodInvoker mthd2 = new ThreadedMethodInvoker(new ThreadedMethodInvoker(null,""), "pleaseStop");
		mthd2.start();
	}

	public void pleaseStop() {
		pleaseStop = true;
	}

	public void run() {
		try {
			if (single) {
				try{
					Class parameterTypes[] = new Class[0];
					Object argumentList[] = new Object[0];
					//get class's method that will be invoked
					Method meth = classField.getMethod(singleMethod,parameterTypes);

					//invoke that method whose name is specified in argument
					meth.invoke(objectField,argumentList);
				}catch(NoSuchMethodException e) {
					//if method does not exist skip to next one
					System.out.println(singleMethod+" does not exist; going to next method");
				}
			} else {
				//loop through each method
				for (int i = 0; i < method.length && !pleaseStop; i++) {
					try{
						Class parameterTypes[] = new Class[0];
						Object argumentList[] = new Object[0];
						//get class's method that will be invoked
						Method meth = classField.getMethod(method[i],parameterTypes);

						//invoke that method whose name is specified in argument
						meth.invoke(objectField,argumentList);
					}catch(NoSuchMethodException e) {
						//if method does not exist skip to next one
						System.out.println(method[i]+" does not exist; going to next method");
					}
				}
			}
		}catch(Exception e) {
			System.out.println("Error in executing threaded method invoker: "+e);
			e.printStackTrace();
		}
	}

	public void start() {
		// Clearing the flag lets a stopped invoker run again. Each start makes a new thread, and
		// myThread refers only to the latest one.
		pleaseStop = false;
		myThread = new Thread(this);
		myThread.start();
	}

}
