package ogi.cq.alp.install;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * This is a simple class to provide an easy method of appending files on
 * all platforms.
 *
 */
public class AppendFile
{
    /**
     * This method appends the specified file onto the specified
     * original file.  If the original file (fileName) does not exist,
     * then it is created and the append file's contents are written into
     * fileName.  If either the append file or the original file cannot
     * be opened, then nothing gets written into fileName.
     *
     * @param fileName The file to be appended to.
     * @param appendFile The file to be appended to fileName.
     */
    private static void append(String fileName, String appendFile) {

        PrintWriter writer = null;

        try {
            // Opened with append set to true, so existing content is kept and a missing file is
            // created.
            writer = new PrintWriter(new FileWriter(fileName, true));
        }
        catch (IOException e) {
            System.out.println("Error in opening " + fileName +
                               " for writing; skipping file: " + e);
            return;
        }

        LineNumberReader reader = null;

        try {
            // This is opened after the writer, so when the append file cannot be read, fileName
            // has already been created if it was absent.
            reader = new LineNumberReader(new FileReader(appendFile));
        }
        catch (IOException e) {
            System.out.println("Error in opening " + appendFile +
                               " for reading; skipping file: " + e);
            writer.close();
            return;
        }

        if(writer != null && reader != null) {
            try {
                // append the lines from appendFile to fileName
                String s = reader.readLine();
                // readLine strips line terminators and println adds the platform separator. Every
                // appended line, including the last, therefore ends with the local separator.
                while(s != null) {
                    writer.println(s);
                    s = reader.readLine();
                }

                // flush the buffer
                writer.flush();
            }
            catch (IOException e) {
                System.out.println("Error in appending " + appendFile +
                                   " to " + fileName + ": " + e);
            }
            finally {
                writer.close();
                try { reader.close(); } catch (IOException e) { }
            }
        }
        else {
            System.out.println("Error in opening files: " + fileName + " OR " +
                               appendFile);
        }
        return;
    }

    /**
     * This method appends each APPENDn file onto its FILEn file, for
     * n = 1, 2, ... until a pair is missing or empty.
     *
     * @param prop This contains the list of files to append (FILEn) and the file
     *             that has to be appended to the former (APPENDn).
     */
    private static void appendFiles(Properties prop) {

        // Pairs are read from 1 upward and stop at the first missing or blank FILEn or APPENDn.
        // With pairs 1, 2 and 4, only 1 and 2 are processed.
        int i = 1;
        String item = "FILE";
        String file = prop.getProperty(item + i);
        item = "APPEND";
        String appendFile = prop.getProperty(item + i);

        while(file != null && !file.trim().equals("") &&
              appendFile != null && !appendFile.trim().equals("")) {

            append(file, appendFile);

            i++;
            item = "FILE";
            file = prop.getProperty(item + i);
            item = "APPEND";
            appendFile = prop.getProperty(item + i);
        }
        return;
    }


    /**
     * This method loads the properties from the specified file's contents.
     *
     * @param fileName This is the file that is to be loaded into the
     * properties.
     *
     * @return Returns null if the file cannot be loaded, else a Properties
     * object consisting of the properties in the file is returned.
     */
    public static Properties loadProperties(String fileName) {

        Properties result = null;
        Properties defaultVal = null;
        BufferedInputStream in = null;

        try {
            // System properties serve as defaults, so a FILEn or APPENDn set with -D is also
            // picked up when the file lacks it.
            defaultVal = new Properties(System.getProperties());
            in = new BufferedInputStream(new FileInputStream(fileName));
            defaultVal.load(in);

            result = defaultVal;
        }
        catch (FileNotFoundException e) {
            System.out.println("ERROR:  Could not open: " + fileName);
            result = null;
        }
        catch (IOException e) {
            System.out.println("loadProperties " + e);
            result = null;
        }
        finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { }
            }
        }
        return result;
    }

    public static void main(String[] args) {
        // A wrong argument count prints the usage and exits with status 0.
        if(args.length != 1)
        {
            usage();
            System.exit(0);
        }
        Properties prop = loadProperties(args[0]);
        if (prop != null)
            appendFiles(prop);
    }

    public static void usage() {
        System.out.println("Usage: AppendFile  <property File>");
        System.out.println("<Property File> is the file that contains a list of files");
        System.out.println("to append to, and the file to be appended.");
        System.out.println("");
        System.out.println("Example Properties:");
        System.out.println("FILE1:    file.text");
        System.out.println("APPEND1:  file.append");
        System.out.println("FILE2:    /home/user/smith/.cshrc");
        System.out.println("APPEND2:  /tmp/progenv.csh");
    }
}
