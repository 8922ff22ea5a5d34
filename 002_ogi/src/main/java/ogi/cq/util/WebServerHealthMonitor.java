package ogi.cq.util;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class WebServerHealthMonitor {

	public static final int SECOND = 1000;
	public static final int MINUTE = 60*SECOND;
	public static final int FIVE_MINUTES = 5*MINUTE;

	/**
	 * usage java ogi.cq.util.WebServerHealthMonitor <url> <timeout> <shutdown script> <startup script>
	 */
	public static void main(String[] args) {
		//test for correct number of arguments
		if (args.length != 4) {
			usage();
			// Bad arguments exit with status 0.
			System.exit(0);
		}
		URL url = null;
		//read in the url
		try{
			url = new URL(args[0]);
			System.out.println(url);
		} catch (Exception e) {
			System.out.println("Invalid URL: "+args[0]);
			System.out.println(e);
			usage();
			System.exit(0);
		}

		//read in the timeout value
		int timeout = 0;
		try{
			// Milliseconds, passed straight to Thread.sleep. A negative value makes sleep throw,
			// which is caught, so the retry follows at once.
			timeout = Integer.parseInt(args[1]);
		}catch(Exception e) {
			System.out.println("Invalid timeout value: "+args[1]);
			System.out.println(e);
			usage();
			System.exit(0);
		}

		//read in the shutdown script to execute if No response has occurred
		File shutdownScript = null;
		try{
			// Building a File does not check that the script exists. A missing script only shows
			// up when exec fails.
			shutdownScript = new File(args[2]);
		}catch(Exception e) {
			System.out.println("Invalid shutdown script: "+args[2]);
			System.out.println(e);
			usage();
			System.exit(0);
		}

		//read in the startup script to execute if No response has occurred
		File startupScript = null;
		try{
			startupScript = new File(args[3]);
		}catch(Exception e) {
			System.out.println("Invalid shutdown script: "+args[3]);
			System.out.println(e);
			usage();
			System.exit(0);
		}

		//ping the webserver repeatedely
		boolean running = true;
		int retries = 0;
		// At most 10 rounds. A round is a first check; if that fails, a sleep, a second check, and
		// then a shutdown and startup. The first successful response ends monitoring.
		while (running && (retries < 10) ) {
			retries++;
			try{
				URLConnection uc = url.openConnection();
				System.out.println("Content length:"+uc.getContentLength());
				// Any exception while connecting or reading the content counts as no response.
				uc.getContent();
				System.out.println(url.toString()+"  running at: "+new Date());
				running = false;
			} catch (Exception e) {
				//server isn't responding!
				System.out.println(url.toString()+"  did not respond at: "+new Date());

				//take a nap for a timeout period
				try{
					Thread.sleep(timeout);
				}catch(Exception uh) {}

				//test again if server is running
				try{
					URLConnection uc = url.openConnection();
					uc.getContentLength();
					uc.getContent();
					running = false;
					System.out.println(url.toString()+"  running (2nd try) at: "+new Date());
				} catch (Exception ee) {
					//oh no it still isnt up - take action!!
					System.out.println(url.toString()+"  did not respond (2nd try) at: "+new Date());
					try{
						Runtime r = Runtime.getRuntime();
						// exec splits the string on whitespace into a command and its arguments.
						Process proceedBody = r.exec(shutdownScript.toString());
						drain(proceedBody.getErrorStream());
						LineNumberReader input = new LineNumberReader(new InputStreamReader(proceedBody.getInputStream()));
						// Standard error is discarded in the background. The loop waits until the
						// script closes standard output, and only then does the startup script run.
						String line = input.readLine();
						while (line != null) {
							System.out.println("Kill "+url+": "+line);
							line = input.readLine();
						}
						input.close();
						proceedBody.getOutputStream().close();
						System.out.println(url.toString()+"  killed at: "+new Date());

						//now re-running web-server
						proceedBody = r.exec(startupScript.toString());
						drain(proceedBody.getErrorStream());
						input = new LineNumberReader(new InputStreamReader(proceedBody.getInputStream()));
						line = input.readLine();
						while (line != null) {
							System.out.println("Start "+url+": "+line);
							line = input.readLine();
						}
						input.close();
						proceedBody.getOutputStream().close();
						System.out.println(url.toString()+"  restarted at: "+new Date());
					} catch (Exception ue) {
						System.out.println("Error in killing/restarting webserver: "+ue);
					}
				}
			}
		}
		if (retries >= 10)
			System.out.println("Failed after 10 trys.  Giving up");
	}

	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[1024];
				try {
					while (in.read(buf) != -1) {}
				} catch (Exception e) {
				} finally {
					try { in.close(); } catch (Exception e) {}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static void usage() {
		System.out.println("usage: java ogi.cq.util.WebServerHealthMonitor <url> <timeout> <shutdown script> <startup script>");
	}
}
