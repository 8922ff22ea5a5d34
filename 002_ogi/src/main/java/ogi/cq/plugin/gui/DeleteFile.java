/*
 * A Runnable that, when run, sleeps TIME_OUT milliseconds and then deletes the file formed by
 * joining the prefix, the platform file separator and the name, if that file exists. An
 * interrupted sleep still continues on to the delete.
 */
package ogi.cq.plugin.gui;

import java.io.File;

/**
 * Waits for TIME_OUT milliseconds and then deletes the file
 * fileName in the directory filePrefix, if it exists.
 */

public class DeleteFile implements Runnable {

		private String fileName;

		private String filePrefix;

		/**
		 * 100000 milliseconds is 100 seconds.
		 */
		public final static int TIME_OUT = 100000;

		public DeleteFile(String prefix, String fileName) {

			this.fileName = fileName;

			this.filePrefix = prefix;

		}

		public void run() {

			try {

				Thread.sleep(TIME_OUT);

			} catch (Exception e) {  }

			Object in = null;

			try {

				String fileSep = System.getProperty("file.separator");

				// For example, prefix /tmp and name a.txt give /tmp/a.txt on a Unix system.
				File fileTester = new File(filePrefix + fileSep + fileName);

                System.out.println("filetester: " + fileTester);

				if (fileTester == null){

					System.err.println("ERROR: DeleteFile: run:  Couldnt deletefile");

					return ;

				}

				if (!fileTester.exists()) return ;


				fileTester.delete();

			} catch (Exception e) {

				System.err.println("ERROR: DeleteFile: run:  Couldnt deletefile:" + e);

			}

		}

}
