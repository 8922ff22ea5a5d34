/*
 * Posts a form-encoded request to a server URL and hands the response text, or a failure notice,
 * to a TaskListener as a TaskEvent. The URL and action come from the constructor, and a log, an
 * output writer and a listener are set afterwards. run fills in a default URL and action when they
 * are blank, calls retrievePOST, and reports the outcome. Progress messages go to whichever of the
 * log and the writer are set.
 */
package ogi.cq.alp.install;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import ogi.cq.log.Log;

public class CheckServer implements TaskIO
{
    /**
     * Must be set before run, because every path through run calls listener.taskFinished.
     */
    TaskListener listener;
    PrintWriter out;
    String url = null;
    String action = null;
    private Log log;

    public CheckServer()
    { }

    public CheckServer(String url, String action)
    {
        this.url = url;
        this.action = action;
    }

    /**
     * This gets the current log.
     *
     * @return This returns the Log object.
     */
    public Log getLog() {
        return log;
    }

    /**
     * Each sink is optional, and a null one is skipped. Only the log copy gets the "Check Server:
     * " prefix.
     */
    private void out(String s)
    {
        if (log != null)
            log.log("Check Server: " + s);
        if (out != null)
            out.println(s);
    }

    public String retrievePOST(String urlString, String postString)
        throws MalformedURLException
    {
        StringBuffer linesBuffer = null;

        String urlString1 = ((urlString.replace('\r',' ')).replace('\n',' ')).replace('\t',' ').trim();
        String postString1 = ((postString.replace('\r',' ')).replace('\n',' ')).replace('\t',' ').trim();
        StringBuffer sb = new StringBuffer(urlString1);
        for (int i=0; i<sb.length(); i++)
        {
            if (sb.charAt(i) < 0x0a)
                sb.setCharAt(i,' ');
        }
        urlString = sb.toString();
        urlString = urlString.trim();

        sb = new StringBuffer(postString1);
        for (int i=0; i<sb.length(); i++)
        {
            if (sb.charAt(i) < 0x0a)
                sb.setCharAt(i,' ');
        }
        postString = sb.toString();
        postString = postString.trim();
        out("url: " + urlString);
        out("req: " + postString);

        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            // Output must be enabled for getOutputStream to be used, and input for reading the
            // reply.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(true);

            connection.setRequestProperty("Content-Type",
                             "application/x-www-form-urlencoded");
            DataOutputStream dos =
                new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the body must already be
            // URL-encoded ASCII.
            dos.writeBytes(postString);
            dos.close();

            // For an HTTP URL, an error status makes getInputStream throw an IOException, which
            // the generic catch turns into a null result.
            InputStreamReader isr = new InputStreamReader(connection.getInputStream());
            try {
                LineNumberReader lnr = new LineNumberReader(isr);
                linesBuffer = new StringBuffer();

                // Each line is followed by '\n', so a non-empty result ends with a newline and an
                // empty body gives "".
                String str = lnr.readLine();
                while (str != null) {
                    linesBuffer.append(str);
                    linesBuffer.append('\n');
                    str = lnr.readLine();
                }
            } finally {
                isr.close();
            }
        }
        catch (MalformedURLException e)
        {
            out("[URLUtils]Error in retrieving post results: " + e);
            // Rethrown so that run's catch reports the task as failed.
            throw new MalformedURLException("[URLUtils]Error in retrieving post results: " + e);
        }
        catch (Exception e)
        {
            out("[URLUtils]Error in retrieving post results: " + e);
            System.out.println("[URLUtils]Error in retrieving post results:" + e);
        }

        // null when the request failed before any response was read
        return(linesBuffer == null ? null : linesBuffer.toString());
    }

    public void run()
    {
        // A blank or null URL falls back to the local CQCluster servlet address shown.
        if (url == null || url.trim().equals(""))
        {
            url = "http://localhost:8686/servlet/CQCluster";
            out("Using default URL: " + url);
        }

        if (action == null || action.trim().equals(""))
        {
            // The default body requests action=getSources.
            action = "action=getSources";
            out("Using default action: " + action);
        }

        String result = null;

        try
        {
            // A MalformedURLException from retrievePOST ends up in the catch below, producing a
            // failed event.
            result = retrievePOST(url, action);
        }
        catch (Exception e)
        {
            out("Error in checking CQ Server: " + e);
            TaskEvent event = new TaskEvent("Failed to access CQWebServer.  Wait a minute and try again\n\n");
            event.setFailed(true);
            listener.taskFinished(event);
            return;
        }

        // Any non-null result, even an empty one, counts as success, and the response body becomes
        // the event's message.
        if (result != null)
        {
            TaskEvent event = new TaskEvent(result);
            listener.taskFinished(event);
            out("Check succeeded");
        }
        else
        {
            // A null result means a failure other than a bad URL, and it is reported with the same
            // message as the exception path.
            TaskEvent event = new TaskEvent("Failed to access CQWebServer.  Wait a minute and try again\n\n");
            event.setFailed(true);
            listener.taskFinished(event);
        }
    }

    /**
     * This sets the current log.
     *
     * @param log The log that messages are written to.
     */
    public void setLog(Log log) {
        this.log = log;
    }

    public void setOut(PrintWriter out)
    {
        this.out = out;
    }

    public void setTaskListener(TaskListener listener)
    {
        this.listener = listener;
    }
}
