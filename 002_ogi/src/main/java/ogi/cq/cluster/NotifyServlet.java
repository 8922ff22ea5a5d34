package ogi.cq.cluster;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.Naming;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ogi.cq.plugin.ContinualQueryCluster;

///////////////////////////////////////////////////////////////////////////
/**
 * Notify servlet.  Looks up the CQCluster RMI service on the given host
 * and port and tells it that a CQ has been updated.  The host must be the
 * cluster's (init-param clusterHost, localhost by default).
 */
public class NotifyServlet extends HttpServlet 
{
	private static int		sleepTime	= 100;	//milliseconds
	private	String		service		= "/CQCluster";
	private	String		clusterHost	= "localhost";

	/**
	 * Cleans up this servlet.
	 */
	public void destroy()
	{
		super.destroy();
	}



	public void doAction (	HttpServletRequest request,
							HttpServletResponse response)
	{
		try
		{
			String		userid 	= request.getParameter("userid");
			String		cqid 	= request.getParameter("cqid");
			String		updurl 	= request.getParameter("updurl");
			String		host 	= request.getParameter("host");
			String		portStr = request.getParameter("port");
			String		args 	= request.getParameter("args");

			System.out.println("userid: " + userid);
			System.out.println("cqid: " + cqid);
			System.out.println("updurl: " + updurl);
			System.out.println("host: " + host);
			System.out.println("portStr: " + portStr);
			System.out.println("args: " + args);

			// prepare for output
			PrintWriter	p_out = 
				new PrintWriter(response.getOutputStream());
			response.setContentType("text/plain");
			
			p_out.println("userid: " + userid);
			p_out.println("cqid: " + cqid);
			p_out.println("updurl: " + updurl);
			p_out.println("host: " + host);
			p_out.println("portStr: " + portStr);
			p_out.println("args: " + args);

			try
			{
				InetAddress		nameAddr  = null;
				String			nameIP;// 	dot-notation

        		nameAddr = 	InetAddress.getByName(host);
        		nameIP = nameAddr.getHostAddress();
				System.out.println(nameIP);
				// only the cluster's own host is looked up
				if (!nameIP.equals(InetAddress.getByName(clusterHost).getHostAddress()))
					throw new IllegalArgumentException("not the cluster host: " + host);

				// rmi url of the cluster service
				String			cmdStr = null;
				if (portStr == null)
				{
					cmdStr	= new StringBuffer("//").append(nameIP).append(
							service).toString();
				}
				else
				{
					cmdStr	= new StringBuffer("//").append(nameIP).append(
								":").append(portStr).append(service).toString();
				}
				
				System.out.println(cmdStr);
				// get handle to CQCluster rmi server
				ContinualQueryCluster	qs 
        			= (ContinualQueryCluster)Naming.lookup(cmdStr);

				// attempt to notify user of update
				qs.notifyCQUpdate(cqid,updurl);
			}
			catch (Exception e)
			{
				System.out.println("Exception: "+ e );

				System.err.println(	"----: error: "+ e );
				e.printStackTrace();

				p_out.flush();
				return;
			}
			
			p_out.println("done");
			p_out.flush();
		}
		catch (IOException ex)
		{
		}
	}



	public void doGet (HttpServletRequest request,
							HttpServletResponse response)
								  	throws ServletException, IOException
	{
		doAction(request,response);
	}



	public void doPost (HttpServletRequest request,
							 HttpServletResponse response)
								throws ServletException, IOException
	{
		doAction(request,response);
	}



	///////////////////////////////////////////////////////////////////////////
	/**
	** This method returns a short textual description of the servlet.
	*/

	public String getServletInfo()
	{
		return "ABS/CQ Notify Servlet";
	}
  
	/**
	 * Initializes this servlet.
	 */
	public void init(ServletConfig config) throws ServletException
	{
		// always do this first, then look for site config
		super.init(config);
		if (getInitParameter("clusterHost") != null)
			clusterHost = getInitParameter("clusterHost");
	}
}
