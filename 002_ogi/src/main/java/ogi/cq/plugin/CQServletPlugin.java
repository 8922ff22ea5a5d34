/*
 * Continual-query plugin that carries out each operation by sending a form-encoded HTTP POST to
 * one remote servlet and turning the text reply into results. initialize must run first, since it
 * builds servletURL from host, port, servlet path and optional proxy settings; most requests then
 * go through retrievePost, and the replies are split into lines by resultToStringVector. The list
 * calls parse each line into info objects, while registerUser, validateUser and deleteCQ succeed
 * when the reply contains "success". Metadata lookups are cached in fields, per source and per
 * table where relevant, so repeat calls skip the network. Lifecycle calls other than initialize
 * only set the state field, and start and unload do nothing.
 */
package ogi.cq.plugin;

import Zql.ParseException;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.log.Log;
import ogi.diom.util.URLUtils;

public class CQServletPlugin implements IContinualQueryPlugin  {
    /**
     * Starting value of proxyPort, and the fallback when initialize cannot parse the proxy port
     * text.
     */
    public static final int DEFAULT_PROXY_PORT=6060;
    /**
     * Starts as the inherited UNINITIALIZED constant. initialize moves it to UNLOADED, and after
     * that the lifecycle calls and setState change it.
     */
    private int state=UNINITIALIZED;
    
    String host;
    String port;
    String servlet;
    /**
     * Full servlet address built by initialize. Requests post here, so no remote call works before
     * initialize has run.
     */
    String servletURL;
    
    /**
     * Per-source caches. schema and relations map a source to its reply lines, while columns and
     * columnTypes map a source to a second table keyed by upper-cased table name.
     */
    private Hashtable schema;
    private Hashtable columns;
    private Hashtable columnTypes;
    private Hashtable relations;
    /**
     * Whole-plugin caches that stay null until the first fetch that yields a result; after that
     * they are returned without asking the servlet again.
     */
    private Vector sources;
    private Vector triggerOperators;
    private Vector queryOperators;
    private Vector cqInfo;
    private Log logger;
    /**
     * Set by the StringLog overload of installCQ and kept afterwards; log() writes to it whenever
     * it is non-null.
     */
    StringLog stringLog;
    
    /**
     * Null means requests go straight to the servlet; otherwise they go through this host and
     * proxyPort.
     */
    String proxyHost=null;
    int proxyPort=DEFAULT_PROXY_PORT;
    
    
    // *******************************
    // Constucturs
    // *******************************
    public CQServletPlugin() {
        // Only the keyed caches are created here; the single-value caches stay null until they are
        // fetched.
        schema=new Hashtable();
        relations=new Hashtable();
        columns=new Hashtable();
        columnTypes=new Hashtable();
    }
    
    
    // *********************************
    // Public API               
    // *********************************
    
    public void addCQUpdateListener(CQUpdateListener l) {
    }
    
    public boolean deleteCQ(String userid, String pword, String cqid){
        StringBuffer query=new StringBuffer();
        query.append("action=deleteCQ");
          query.append("&userid=");
          query.append(URLEncoder.encode(userid));
          query.append("&pword=");
          query.append(URLEncoder.encode(pword));
          query.append("&cqid=");
          // cqid is appended without URL encoding, so it must contain only characters allowed in a
          // form value.
          query.append(cqid);

          try {
              String result=retrievePost(servletURL,query.toString());
              // A case-insensitive match anywhere in the reply counts, so a reply "Deleted:
              // SUCCESS" gives true and any reply without the word gives false.
              if (result.toLowerCase().indexOf("success")>=0) {
                  return true;
              } else {
                  return false;
              }
          } catch (MalformedURLException e) {
              System.out.println("malformed URL Exception: "+e);
              return false;
          }
    }
    
    
    public String formQuery(String source,String select,String from,String where,String groupby,String orderby) throws ParseException {
        StringBuffer query=new StringBuffer("SELECT ");
        // The SELECT and FROM keywords are always written; a null list just leaves that clause
        // empty.
        if (select!=null) {query.append(select);}
        query.append(" FROM ");
        if (from!=null) {query.append(from);}
        // WHERE is added only for non-blank text, while GROUP BY and ORDER BY are added for any
        // non-null value, even an empty one. For example, select "a", from "T", where "  ",
        // groupby null and orderby "a" give "SELECT a FROM T ORDER BY a".
        if ((where!=null)&&(!where.trim().equals(""))) {query.append(" WHERE ");query.append(where);}
        if (groupby!=null) {query.append(" GROUP BY ");query.append(groupby);}
        if (orderby!=null) {query.append(" ORDER BY ");query.append(orderby);}
        System.out.println("QUERY: "+query);
        
        StringBuffer servletQuery=new StringBuffer();
        servletQuery.append("action=formQuery");
        servletQuery.append("&source=");
        // A null source still sends the source key, with an empty value.
        if (source!=null) {
            servletQuery.append(URLEncoder.encode(source));
        }
        servletQuery.append("&query=");
        servletQuery.append(URLEncoder.encode(query.toString()));
        
        String results=null;
        try {
            results=retrievePost(servletURL,servletQuery.toString());
        } catch (MalformedURLException e) {
            System.out.println("malformed URL Exception: "+e);
        }
        // When the URL is malformed, results stays null and an empty string is returned.
        if (results!=null) {
            return results.toString();
        } else {
            return "";
        }
    }
    
    /**
     * Returns the column list of one table in a source. It is fetched from the servlet once and
     * then served from the columns cache.
     */
    public Vector getAttributes(String source,String tablename) {
        // Null or blank arguments return an empty Vector at once, without contacting the servlet.
        if ((source==null)||(tablename==null)||(tablename.trim().equals(""))||(source.trim().equals(""))) {
            return new Vector();
        }
        // Normalizing lets "emp " and "EMP" share one cache entry and one request; the source key
        // is used exactly as given.
        tablename=tablename.trim().toUpperCase();
        // check hashtable for the vector
        Hashtable tableinfo=(Hashtable)columns.get(source);
        if (tableinfo==null) {
            // A fresh inner table is stored in columns only once a result is cached below, so a
            // failed fetch leaves no empty entry behind.
            tableinfo=new Hashtable();
        }
        Vector result=(Vector)tableinfo.get(tablename);
        if (result==null) {
            // was not in already get the attributes from the remote site
            try {
                // query the servlet for the attributes
                StringBuffer buffer=new StringBuffer();
        		buffer.append("action=getAttributes");
        		buffer.append("&source=");
                buffer.append(URLEncoder.encode(source));
        		buffer.append("&relation=");
                buffer.append(URLEncoder.encode(tablename));
                
                // submit the query
                result=null;
                try {
                    // Each line of the reply becomes one element, in the same order.
                    result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
                } catch (MalformedURLException e) {
                    System.out.println("malformed URL Exception: "+e);
                }
                // now cache the result
                if (result!=null) {
                    // Putting tableinfo back is needed when the inner table was just created, and
                    // does no harm when it already existed.
                    tableinfo.put(tablename,result);
                    columns.put(source,tableinfo);
                }
                // Null here means the URL was malformed. Nothing was cached, so the next call
                // tries again.
                return result;
            } catch (Exception e) {
        		System.out.println("remote plugin couldn't get attributes: "+e);
        		e.printStackTrace();
                // Unlike getRelations and getSchema, any other failure here returns null rather
                // than an empty Vector.
                return null;
        	}
        } else {
            return result;
        }
    }
    
    
    /**
     * Same checks, normalization and two-level caching as getAttributes, but for column types and
     * stored in columnTypes, so the two caches fill independently.
     */
    public Vector getAttributeTypes(String source,String tablename) {
        if ((source==null)||(tablename==null)||(tablename.trim().equals(""))||(source.trim().equals(""))) {
            return new Vector();
        }
        tablename=tablename.trim().toUpperCase();
        // check hashtable for the vector
        Hashtable tableinfo=(Hashtable)columnTypes.get(source);
        if (tableinfo==null) {
            tableinfo=new Hashtable();
        }
        Vector result=(Vector)tableinfo.get(tablename);
        if (result==null) {
            // was not in already get the attributes from the remote site
            try {
                // query the servlet for the attributes
                StringBuffer buffer=new StringBuffer();
        		buffer.append("action=getAttributeTypes");
        		buffer.append("&source=");
                buffer.append(URLEncoder.encode(source));
        		buffer.append("&relation=");
                buffer.append(URLEncoder.encode(tablename));
                
                // submit the query
                result=null;
                try {
                    result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
                } catch (MalformedURLException e) {
                    System.out.println("malformed URL Exception: "+e);
                }
                // now cache the result
                if (result!=null) {
                    tableinfo.put(tablename,result);
                    columnTypes.put(source,tableinfo);
                }
                return result;
            } catch (Exception e) {
        		System.out.println("remote plugin couldn't get attributes: "+e);
        		e.printStackTrace();
                return null;
        	}
        } else {
            return result;
        }
    }
    
    public String getCQ(String userid, String pword, String cqid){
        StringBuffer query=new StringBuffer();
        query.append("action=getCQ");
          query.append("&userid=");
          query.append(URLEncoder.encode(userid));
          query.append("&pword=");
          query.append(URLEncoder.encode(pword));
          query.append("&cqid=");
          query.append(cqid);

         return "";
    }
    
    /**
     * Fetches all archived query records and parses each reply line into a CQArchiveInfo. Nothing
     * is cached, so each call posts again.
     */
    public Vector getCQHistory( ){
        StringBuffer query=new StringBuffer();
        query.append("action=getCQHistory");
        try {
          String result=retrievePost(servletURL,query.toString());
          Vector sresult=resultToStringVector(result);
          Vector outv=new Vector();
          for(int i=0;i<sresult.size();i++) {
        	  String line=(String)sresult.elementAt(i);
        	  // A line that fails to parse is printed and skipped, so the result can hold fewer
        	  // entries than the reply had lines.
        	  try {
            		outv.addElement(CQArchiveInfo.fromWebString(line));
            	} catch (Exception ex) {
            		System.out.println("error in converting string to info: "+ex);
            		ex.printStackTrace();
            	}   
          }
          return outv;
          
        } catch (MalformedURLException e) {
            System.out.println("malformed URL Exception: "+e);
        } catch (Exception e) {
		  // Any other failure is reported to the Log, and the method then falls through to return
		  // an empty Vector.
		  logger.log(0, "Error in getting CQ History");
        }
		System.out.println("plugin. getCQHistory FAILED");
        return new Vector();
    }
    
    /**
     * Same flow as getCQHistory, but each line is parsed with CQInfo.fromWebString.
     */
    public Vector getCQInfo( ){
        StringBuffer query=new StringBuffer();
        query.append("action=getCQInfo");
        try {
          String result=retrievePost(servletURL,query.toString());
          Vector sresult=resultToStringVector(result);
          Vector outv=new Vector();
          for(int i=0;i<sresult.size();i++) {
        	  String line=(String)sresult.elementAt(i);
        	  try {
            		outv.addElement(CQInfo.fromWebString(line));
            	} catch (Exception ex) {
            		System.out.println("error in converting string to info: "+ex);
            		ex.printStackTrace();
            	}   
          }
          return outv;
          
        } catch (MalformedURLException e) {
            System.out.println("malformed URL Exception: "+e);
        } catch (Exception e) {
		  logger.log(0, "Error in getting CQ History");
        }
		System.out.println("plugin. getCQHistory FAILED");
        return new Vector();
    }
    
    
    public String getHost() {
        return host;
    }
    
    /**
     * Fetches the execution records of one query, one CQExecution per reply line, skipping lines
     * that fail to parse.
     */
    public Vector getIndividualCQHistory(String cqid,int mostRecentX){
        StringBuffer query=new StringBuffer();
        query.append("action=getIndividualCQHistory");
        query.append("&cqid=");
        query.append(cqid);
        // Zero or a negative count leaves the parameter out entirely; a count of 5 sends
        // "&count=5".
        if (mostRecentX>0) {
            query.append("&count=");
            query.append(mostRecentX);
        }
        try {
          String result=retrievePost(servletURL,query.toString());
          Vector sresult=resultToStringVector(result);
          Vector outv=new Vector();
          for(int i=0;i<sresult.size();i++) {
        	  String line=(String)sresult.elementAt(i);
        	  try {
            		outv.addElement(CQExecution.fromWebString(line));
            	} catch (Exception ex) {
            		System.out.println("error in converting string to info: "+ex);
            		ex.printStackTrace();
            	}   
          }
          return outv;
          
        } catch (MalformedURLException e) {
            System.out.println("malformed URL Exception: "+e);
        } catch (Exception e) {
		  logger.log(0, "Error in getting CQ History");
        }
		System.out.println("plugin. getCQHistory FAILED");
        return new Vector();
    }
    
    public Log getLog() {
        return logger;
    }
    
    
    public String getPort() {
        return port;
    }
    
    public Vector getQueryOperators(){
        // A cached list is returned as the same Vector object, so a caller that changes it also
        // changes the cache.
        if (queryOperators!=null) {
            return queryOperators;
        }
        
        Vector result=null;
        try {
            // query the servlet for the attributes
            StringBuffer buffer=new StringBuffer();
            buffer.append("action=getQueryOperators");
            // submit the query
            result=null;
            try {
                result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
            } catch (MalformedURLException e) {
                System.out.println("malformed URL Exception: "+e);
            }
            // now cache the result
            if (result!=null) {
                queryOperators=result;
            }
            // The result is null only when the URL is malformed; other failures give an empty
            // Vector. Neither case is cached.
            return result;
        } catch (Exception e) {
            System.out.println("remote plugin couldn't get attributes: "+e);
            e.printStackTrace();
            return new Vector();
        }
    }
    
    
    
    /**
     * Lists the relations of a source, cached in relations and keyed by the source string exactly
     * as passed, with no trimming or case change.
     */
    public Vector getRelations(String source) {
        Vector result=(Vector)relations.get(source);
        if (result==null) {
            try {
                // query the servlet for the attributes
                StringBuffer buffer=new StringBuffer();
                buffer.append("action=getRelations");
                buffer.append("&source=");
                buffer.append(URLEncoder.encode(source));

                // submit the query
                result=null;
                try {
                    result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
                } catch (MalformedURLException e) {
                    System.out.println("malformed URL Exception: "+e);
                }
                // now cache the result
                if (result!=null) {
                    relations.put(source,result);
                }
                return result;
            } catch (Exception e) {
                System.out.println("remote plugin couldn't get attributes: "+e);
                e.printStackTrace();
                return new Vector();
            }
        } else {
            return result;
        }
    }
    
    /**
     * Same flow as getRelations, but cached in schema; both keep the reply lines unparsed.
     */
    public Vector getSchema(String source){
        Vector result=(Vector)schema.get(source);
        if (result==null) {
            try {
                // query the servlet for the attributes
                StringBuffer buffer=new StringBuffer();
                buffer.append("action=getSchema");
                buffer.append("&source=");
                buffer.append(URLEncoder.encode(source));

                // submit the query
                result=null;
                try {
                    result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
                } catch (MalformedURLException e) {
                    System.out.println("malformed URL Exception: "+e);
                }
                // now cache the result
                if (result!=null) {
                    schema.put(source,result);
                }
                return result;
            } catch (Exception e) {
                System.out.println("remote plugin couldn't get attributes: "+e);
                e.printStackTrace();
                return new Vector();
            }
        } else {
            return result;
        }
    }
    
    
    
    public Vector getSources(){
        Vector result=null;
        // The test is on the cached field, so a failed fetch leaves sources null and the next call
        // asks the servlet again.
        if (sources==null) {
            try {
                // query the servlet for the attributes
                StringBuffer buffer=new StringBuffer();
                buffer.append("action=getSources");
                // submit the query
                result=null;
                try {
                    result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
                } catch (MalformedURLException e) {
                    System.out.println("malformed URL Exception: "+e);
                }
                // now cache the result
                if (result!=null) {
                    sources=result;
                 }
                 return result;
            } catch (Exception e) {
                System.out.println("remote plugin couldn't get sources: "+e);
                e.printStackTrace();
                return new Vector();
            }
        } else {
            return sources;
        }
    }
    
    
    
    
    public int getState() {
        return state;
    }
    
    
    /**
     * Same fetch-once pattern as getQueryOperators, kept in triggerOperators.
     */
    public Vector getTriggerOperators(){
        // get the trigger operators from the servlet
        if (triggerOperators!=null) {
            return triggerOperators;
        }
        
        Vector result=null;
        try {
            // query the servlet for the attributes
            StringBuffer buffer=new StringBuffer();
            buffer.append("action=getTriggerOperators");
            // submit the query
            result=null;
            try {
                result=resultToStringVector(retrievePost(servletURL,buffer.toString()));
            } catch (MalformedURLException e) {
                System.out.println("malformed URL Exception: "+e);
            }
            // now cache the result
            if (result!=null) {
                triggerOperators=result;
            }
            return result;
        } catch (Exception e) {
            System.out.println("remote plugin couldn't get attributes: "+e);
            e.printStackTrace();
            return new Vector();
        }
    }
    
    
    /**
     * Fetches any given URL, not the servlet, through URLUtils, taking the proxy route when a
     * proxy host is set.
     */
    public String getURL(URL url) {
        if (proxyHost!=null) {
            return URLUtils.get(url,proxyHost,proxyPort);
        } else {
            return URLUtils.get(url);
        }
    }
    
    /**
     * Sets LOADED, the same state that stop() sets.
     */
    public void halt(){
        state=LOADED;
    }
    
    
    // *****************************************
    // Lifecylce
    // *****************************************
    
    
    public void initialize(Object config){
        String[] params=(String[])config;
        host=params[0];
        port=params[1];
        servlet=params[2];
        servletURL="http://"+host+":"+port+"/"+servlet;
        System.out.println("servletURL: "+servletURL);
        // Proxy settings are read only when at least five entries exist; a non-numeric port falls
        // back to DEFAULT_PROXY_PORT.
        if (params.length>4) {
            proxyHost=params[3];
            try {
                proxyPort=Integer.parseInt(params[4]);
            } catch (NumberFormatException e) {
                System.out.println("error in parsing proxy port using default: "+DEFAULT_PROXY_PORT);
                proxyPort=DEFAULT_PROXY_PORT;
            }
        }
        // After configuration the state is UNLOADED until load() sets LOADED.
        state=UNLOADED;
    }
    
    
    /**
     * Returns the servlet's whole reply as newline-terminated lines, or an empty string if nothing
     * could be read.
     */
    public String installCQ(String mailaddress, String userid, String pword, String cqname, String select, String from, String where, String groupby, String orderby, String trigger, boolean istriggerContinual, String notification, String stoppage) throws InvalidCQException,CQNotInstalledException{
        // install the CQ at the daemon -- sends a id back from the CQ
        // log the info associated with the cq
		InputStreamReader dis=null;
		StringBuffer result=null;
		URLConnection connection;
		LineNumberReader low;
        StringBuffer query=new StringBuffer();
        
        // Every parameter key is always sent, and a null argument gives an empty value. The mail
        // address is sent under the source key.
        query.append("action=installCQ");
        query.append("&source=");
        if (mailaddress!=null) {
          query.append(URLEncoder.encode(mailaddress));
        }
        query.append("&userid=");
        if (userid!=null) {
          query.append(URLEncoder.encode(userid));
        }
        query.append("&pword=");
        if (pword!=null) {
          query.append(URLEncoder.encode(pword));
        }
        query.append("&cqName=");
        if (cqname!=null) {
          query.append(URLEncoder.encode(cqname));
        }
        query.append("&select=");
        if (select!=null) {
          query.append(URLEncoder.encode(select));
        }
        query.append("&from=");
        if (from!=null) {
          query.append(URLEncoder.encode(from));
        }
        query.append("&where=");
        if (where!=null) {
          query.append(URLEncoder.encode(where));
        }
        query.append("&groupBy=");
        if (groupby!=null) {
          query.append(URLEncoder.encode(groupby));
        }
        query.append("&orderBy=");
        if (orderby!=null) {
          query.append(URLEncoder.encode(orderby));
        }
        query.append("&trigger=");
        if (trigger!=null) {
          query.append(URLEncoder.encode(trigger));
        }
        query.append("&triggerType=");
        // triggerType is "C" for a continual trigger and "T" otherwise.
        if (istriggerContinual) {
            query.append("C");
        } else {
            query.append("T");
        }
        query.append("&notify=");
        if (notification!=null) {
          query.append(URLEncoder.encode(notification));
        }
        query.append("&stop=");
        if (stoppage!=null) {
          query.append(URLEncoder.encode(stoppage));
        }
        try {
            System.out.println("SERVLET URL: "+servletURL);
          // Send the request to the server
          URL url=new URL(servletURL);
          connection=url.openConnection();
          // Output must be enabled before getOutputStream is called, which makes the request a
          // POST. The form content type lets the servlet read the body as parameters.
          connection.setDoOutput(true);
          connection.setDoInput(true);
          connection.setUseCaches(false);
          connection.setAllowUserInteraction(true);
          connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");


         DataOutputStream printout = new DataOutputStream (connection.getOutputStream ());
          try {
              printout.writeBytes (query.toString());
          } finally {
              // Closing the body stream in finally ends the request before the reply is read.
              printout.close ();
          }

          // Get the response
          dis=new InputStreamReader(connection.getInputStream());

          low=new LineNumberReader(dis);

          result=new StringBuffer();
          String line=low.readLine();
          while(line!=null) {
              // Line ends are normalized to '\n', so a reply "a\r\nb" comes back as "a\nb\n".
              result.append(line);
              result.append('\n');
              log(line);
              log("\n");

               line=low.readLine();
          }
          dis.close();

        } catch(MalformedURLException mfe) {
    		System.out.println("malformed URL error in install CQ");
    	} catch (Exception e) {
			System.out.println("[URLUtils]Error in retrieving post results:"+e);
		} finally {
			// This close also covers failures that happen after the reader was opened; any error
			// it raises is swallowed.
			if (dis!=null) {
				try { dis.close(); } catch (Exception ce) {}
			}
		}
        if (result!=null) {
            return result.toString();
        } else {
            return "";
        }
    }
    
    
    /**
     * Stores slog in the shared stringLog field before delegating. The field stays set, so later
     * installs through the other overload also echo to it.
     */
    public String installCQ(StringLog slog, String mailaddress, String userid, String pword, String cqname, String select, String from, String where, String groupby, String orderby, String trigger, boolean istriggerContinual, String notification, String stoppage) throws InvalidCQException,CQNotInstalledException{
        // install the CQ at the daemon -- sends a id back from the CQ
        // log the info associated with the cq
        // set the Log for the install
        this.stringLog=slog;
        return installCQ(mailaddress,userid,pword,cqname,select,from,where,groupby,orderby,trigger,istriggerContinual,notification,stoppage);
    }
    
    public Vector listCQ(String source){
        // not supported by this plugin
		return null;
    }
    
    /**
     * Ignores initializer and only sets LOADED.
     */
    public void load(Object initializer){
        state=LOADED;
    }
    
    
    /**
     * Messages are dropped when no StringLog has been set.
     */
    public void log(String msg) {
        if (stringLog!=null) {
            stringLog.log(msg);
        }
    }
    
    public void notifyCQUpdate(String cqid,String message) {
    }
        
    
    public boolean registerUser(String userid,String pword, String title, String fname, String lname, String email, String duration){
        try {
            
            // query the servlet for the attributes
            StringBuffer buffer=new StringBuffer();
            buffer.append("action=registerUser");
            buffer.append("&userid=");
            // String.valueOf turns a null argument into the text "null", so a null field is sent
            // as that word instead of causing a failure.
            buffer.append(URLEncoder.encode(String.valueOf(userid)));
            buffer.append("&pword=");
            buffer.append(URLEncoder.encode(String.valueOf(pword)));
            buffer.append("&title=");
            buffer.append(URLEncoder.encode(String.valueOf(title)));
            buffer.append("&fname=");
            buffer.append(URLEncoder.encode(String.valueOf(fname)));
            buffer.append("&lname=");
            buffer.append(URLEncoder.encode(String.valueOf(lname)));
            buffer.append("&email=");
            buffer.append(URLEncoder.encode(String.valueOf(email)));
            buffer.append("&duration=");
            buffer.append(URLEncoder.encode(String.valueOf(duration)));
            // submit the query
            try {
                String result=retrievePost(servletURL,buffer.toString());
                // The result is true only when the reply contains "success" in any case; otherwise
                // the reply is printed and false is returned.
                if (result.toLowerCase().indexOf("success")>=0) {
                    return true;
                } else {
                    System.out.println("result: \n"+result);
                }
            } catch (MalformedURLException e) {
                System.out.println("malformed URL Exception: "+e);
            }
        } catch (Exception e) {
            System.out.println("remote plugin couldn't get attributes: "+e);
            e.printStackTrace();
        }
        return false;
    }
    
    public void removeCQUpdateListener(CQUpdateListener l) {
    }
    
    
    
    /**
     * Splits text into lines with LineNumberReader, which accepts \n, \r or \r\n endings and
     * yields no empty element for a final newline. So "a\nb\n" gives ["a","b"], and "" gives an
     * empty Vector.
     */
    private Vector resultToStringVector(String in) {
        Vector result=new Vector();
        
        // split the response into its lines
        StringReader stringReader;
        LineNumberReader lineReader;
        try {
            stringReader=new StringReader(in);
            lineReader=new LineNumberReader(stringReader);
            String line=lineReader.readLine();
            while(line!=null) {
                result.addElement(line);
                line=lineReader.readLine();
            }
        } catch (Exception e) {
            System.out.println("error in resultToString: "+e);
        }
        return result;
    }
    
    public void resume() {
        state=ACTIVE;
    }
    
    /**
     * The reply text is returned as is. It goes through the proxy only when initialize set a proxy
     * host.
     */
    public String retrievePost(String url,String data) throws MalformedURLException {
        // always posts to the configured servlet URL
        if (proxyHost!=null) {
            return  URLUtils.retrievePOST(servletURL,data.toString(),proxyHost,proxyPort);
        } else {
            return URLUtils.retrievePOST(servletURL,data.toString());
        }
    }
    
    public void setLog(Log log){
        logger=log;
    }
    
    /**
     * Writes any value without a check, bypassing the lifecycle methods.
     */
    public void setState(int newstate){
        state=newstate;
    }
    
    public void start(){
    }
    public void stop(){
        state=LOADED;
    }
    
    /**
     * suspend sets IDLE and resume sets ACTIVE; nothing else changes.
     */
    public void suspend() {
        state=IDLE;
    }
    
    
    public void unload(){
    }
    
     /**
      * Same request and "success" check as registerUser, but a failed reply is not printed.
      */
     public boolean validateUser(String userid,String pword){
        try {
            
            // query the servlet for the attributes
            StringBuffer buffer=new StringBuffer();
            buffer.append("action=validateUser");
            buffer.append("&userid=");
            buffer.append(URLEncoder.encode(String.valueOf(userid)));
            buffer.append("&pword=");
            buffer.append(URLEncoder.encode(String.valueOf(pword)));
            // submit the query
            try {
                String result=retrievePost(servletURL,buffer.toString());
                if (result.toLowerCase().indexOf("success")>=0) {
                    return true;
                } 
            } catch (MalformedURLException e) {
                System.out.println("malformed URL Exception: "+e);
            }
        } catch (Exception e) {
            System.out.println("remote plugin couldn't get attributes: "+e);
            e.printStackTrace();
        }
        return false;
    }
    
}
