package ogi.diom.util;

public class Utils 
{
  public static final java.lang.String cgiURLString   = System.getProperty("cgiURLString", "http://catalog.example/query/cgi-bin/oractlg.cgi");
  public static final java.lang.String servletURLString   = new java.lang.String("http://servlet.example/");

  public static final int NO_DEBUGGING = -1;
  public static final int DEBUG_0 = 0;
  public static final int DEBUG_1 = 1;
  public static final int DEBUG_2 = 2;
  public static final int DEBUG_3 = 3;
  public static final int DEBUG_4 = 4;
  public static final java.lang.String D0 = "";
  public static final java.lang.String D1 = "\t";
  public static final java.lang.String D2 = "\t\t";
  public static final java.lang.String D3 = "\t\t\t";
  public static final java.lang.String D4 = "\t\t\t\t";

  public static final int DEBUG_LEVEL = DEBUG_0;

  public static final boolean USE_DESIGNER_FONTS = false;
  public static final boolean USE_RELATIVE_FONTS = true;
  public static final boolean USE_DESIGNER_COLORS = true;
  public static final boolean USE_RELATIVE_COLORS = true;
  /**
   * The network and parsing methods do their work only when this is true. When it is false,
   * readData and writeData return "", and stringToTable and stringToVector return null. In
   * getCGIData, in is assigned only inside that branch.
   */
  public static final boolean ONE_DOT_ONE_VM = true;

  public static final java.awt.Font crr10Font = 
    new java.awt.Font("Courier", java.awt.Font.PLAIN, 10);
  public static final java.awt.Font crrb10Font = 
    new java.awt.Font("Courier", java.awt.Font.BOLD, 10);
  public static final java.awt.Font tmrp10Font = 
    new java.awt.Font("TimesRoman", java.awt.Font.PLAIN, 10);
  public static final java.awt.Font tmrb16Font = 
    new java.awt.Font("TimesRoman", java.awt.Font.BOLD, 16);
  public static final java.awt.Color treeCanvasSymbolColor = java.awt.Color.red;
  public static final java.awt.Color rtrTableUserHighlitColor = java.awt.Color.red;
  public static final java.awt.Color rtrTableAutoHighlitColor = java.awt.Color.blue;
  public static final java.awt.Color clientSiteColor = java.awt.Color.green;

  /**
   * These values are copied straight into GridBagConstraints fill and anchor. They must equal
   * NONE, BOTH, HORIZONTAL, VERTICAL (0 to 3) and CENTER through NORTHWEST (10 to 18) there.
   */
  public static final int none = 0;
  public static final int both = 1;
  public static final int hori = 2;
  public static final int vert = 3;
  public static final int center    = 10;
  public static final int north     = 11;
  public static final int northeast = 12;
  public static final int east      = 13;
  public static final int southeast = 14;
  public static final int south     = 15;
  public static final int southwest = 16;
  public static final int west      = 17;
  public static final int northwest = 18;

  public static final java.io.PrintStream o = System.out;

  // convenience methods for adding a component easily
  public static void addComponent(java.awt.Container container, java.awt.Component component,
                        int rowNum, int colNum)
  {
    // Weights of 1.0 let the cell take extra space in both directions; the overload with a span
    // below uses 0.0.
    constrain(container,component,rowNum,colNum,1,1,Utils.none,Utils.center,1.0,1.0,0,0,0,0);
  }

  public static void addComponent(java.awt.Container container, java.awt.Component component,
                        int rowNum, int colNum, int numRows, int numCols)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,Utils.none,Utils.center,0.0,0.0,0,0,0,0);
  }

  public static void addComponent(java.awt.Container container, java.awt.Component component,
                        int rowNum, int colNum, int numRows, int numCols, 
                        double horiExt, double vertExt)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,
              Utils.none, Utils.center, horiExt, vertExt, 0,0,0,0);
  }

  public static void addComponent(java.awt.Container container, java.awt.Component component,
                        int rowNum, int colNum, int numRows, int numCols, 
                        int filling, int alignment, double horiExt, double vertExt)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,filling,alignment,
              horiExt, vertExt, 0,0,0,0);
  }

  public static void constrain(java.awt.Container container, 
                        java.awt.Component component,
                        int rowNum, int colNum,
                        int numRows, int numCols)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,Utils.none,
              Utils.northwest,0.0,0.0,0,0,0,0);
  }

  public static void constrain(java.awt.Container container, 
                        java.awt.Component component,
                        int rowNum, int colNum,
                        int numRows, int numCols, int filling, int alignment, 
                        double horiExt, double vertExt, int top, int left, int bottom, int right)
  {
    java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();

    gbc.gridx = rowNum;         // column number
    gbc.gridy = colNum;         // row number
    gbc.gridwidth = numRows;    // number of columns
    gbc.gridheight = numCols;   // number of rows
    gbc.fill = filling;         // fill the cell with the element?
    gbc.anchor = alignment;     // if not filled, where should the element go?
    gbc.weightx = horiExt;      // horizontal expansion
    gbc.weighty = vertExt;      // vertical expansion
    
    if ((top+bottom+left+right) > 0)
      gbc.insets = new java.awt.Insets(top,left,bottom,right);

    // now add the component to the container with these constraints
    java.awt.GridBagLayout gbl = (java.awt.GridBagLayout)container.getLayout();
    gbl.setConstraints(component,gbc);
    container.add(component);
  }

  public static void constrain(java.awt.Container container, java.awt.Component component,
                        int rowNum, int colNum, int numRows, int numCols, 
                        int top, int left, int bottom, int right)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,Utils.none,
              Utils.northwest,0.0,0.0,top,left,bottom,right);
  }

  public static void constrainTextField(java.awt.Container container, 
                        java.awt.Component component,
                        int rowNum, int colNum,
                        int numRows, int numCols)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,Utils.hori,
              Utils.northwest,1.0,0.0,0,0,0,0);
  }

  public static void constrainTree(java.awt.Container container, 
                        java.awt.Component component,
                        int rowNum, int colNum,
                        int numRows, int numCols)
  {
    constrain(container,component,rowNum,colNum,numRows,numCols,Utils.both,
              Utils.southwest,1.0,1.0,0,0,0,0);
  }

  // undo encode(): replace each 'z' escape pair with the original character
  public static java.lang.String decode(java.lang.String inStr)
  {
    int z=122;  // 'z'
    StringBuffer strBuf = new StringBuffer(inStr);
    System.out.println(inStr);
    System.out.println(strBuf);
    // strLen is the decoded length. outStr keeps the input length, so after each pair its tail
    // holds leftover characters, and the final substring cuts them off. Example: "azpb" decodes to
    // "azb" with strLen 3.
    int strLen = strBuf.length();
    char outStr[] = new char[strBuf.length()];

    // i does not step back after a pair, so the decoded character at i is never examined again,
    // and a decoded 'z' cannot start another escape.
    for (int i=0; i<strLen; i++)
    {
      // if 'z' is found
      if (strBuf.charAt(i) == z)
      {
        // put all characters up to where 'z' was found 
        // into outStr
        strBuf.getChars(0,i,outStr,0);

        // put all characters after 'z' and the character 
        // after it into outStr
        if (i + 2 < strBuf.length())
        { 
          strBuf.getChars(i+2,strBuf.length(),outStr,i+1);
        }
        
        // set outStr[i] equal to the right thing
        if (strBuf.charAt(i+1) == 'p')
          outStr[i] = 'z';
        else if (strBuf.charAt(i+1) == 's')
          outStr[i] = ' ';
        else if (strBuf.charAt(i+1) == 'l')
          outStr[i] = '|';
        else if (strBuf.charAt(i+1) == 'e')
          outStr[i] = '=';
        else if (strBuf.charAt(i+1) == '1')
          outStr[i] = 33;
        else if (strBuf.charAt(i+1) == '2')
          outStr[i] = 64;
        else if (strBuf.charAt(i+1) == '3')
          outStr[i] = 35;
        else if (strBuf.charAt(i+1) == '4')
          outStr[i] = 36;
        else if (strBuf.charAt(i+1) == '5')
          outStr[i] = 37;
        else if (strBuf.charAt(i+1) == '6')
          outStr[i] = 94;
        else if (strBuf.charAt(i+1) == '7')
          outStr[i] = 38;
        else if (strBuf.charAt(i+1) == '8')
          outStr[i] = 42;
        else if (strBuf.charAt(i+1) == '9')
          outStr[i] = 40;
        else if (strBuf.charAt(i+1) == '0')
          outStr[i] = 41;

        // set the string buffer equal to the outStr
        strBuf = new StringBuffer(new java.lang.String(outStr));

        // the decoded text is one character shorter now
        strLen--;
      }
    }
    System.out.println(strBuf);
    return strBuf.toString().substring(0, strLen);
  }

  // escape 'z', '|', '=', whitespace and !@#$%^&*() as 'z' followed by a code character
  public static String encode(java.lang.String inStr)
  {
    char z[] = {'z'};
    StringBuffer strBuf = new StringBuffer(inStr);
    int strLen = strBuf.length();

    for (int i=0; i<strLen; i++)
    {
      // 'z' itself is escaped as "zp", so every 'z' in the output starts a pair and decode can
      // split the text without ambiguity. The code characters here must stay the inverse of those
      // in decode.
      if (strBuf.charAt(i) == z[0])
      {
        // Insert 'z' before position i, then step onto the original character and overwrite it
        // with its code. strLen grows by one so the loop still reaches the last input character.
        // Example: "a b=" becomes "azsbze".
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'p');
        strLen++;
      }
      else if (strBuf.charAt(i) == '|')
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'l');
        strLen++;
      }
      else if (strBuf.charAt(i) == ' ' 
            || strBuf.charAt(i) == '\t'
            || strBuf.charAt(i) == '\r'
            || strBuf.charAt(i) == '\n')
      {
        // Tab, CR and LF share the code 's', which decode turns into a space, so they come back as
        // spaces after a round trip.
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'s');
        strLen++;
      }
      else if (strBuf.charAt(i) == 33)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'1');
        strLen++;
      }
      else if (strBuf.charAt(i) == 64)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'2');
        strLen++;
      }
      else if (strBuf.charAt(i) == 35)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'3');
        strLen++;
      }
      else if (strBuf.charAt(i) == 36)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'4');
        strLen++;
      }
      else if (strBuf.charAt(i) == 37)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'5');
        strLen++;
      }
      else if (strBuf.charAt(i) == 94)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'6');
        strLen++;
      }
      else if (strBuf.charAt(i) == 38)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'7');
        strLen++;
      }
      else if (strBuf.charAt(i) == 42)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'8');
        strLen++;
      }
      else if (strBuf.charAt(i) == 40)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'9');
        strLen++;
      }
      else if (strBuf.charAt(i) == 41)
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'0');
        strLen++;
      }
      else if (strBuf.charAt(i) == '=')
      {
        strBuf.insert(i,z);
        strBuf.setCharAt(++i,'e');
        strLen++;
      }
    }

    return strBuf.toString();
  }

  // Search the table's first row for a column header kwd; if found return column number
  public static int findKwdColumn(String[][] table, String kwd)
  {
    int i;
    int col = 0;
    // Matching is by prefix and the first hit wins. A miss returns 0, the same as a hit in the
    // first column. An empty table throws.
    for (i = 0; i < table[0].length; i++)
      { if (table[0][i].startsWith(kwd))
        { col = i; 
          break;
        }
      }
    return col;
  }

  // Call external cgi; may be used for any external cgi call;
  // returns the result as a table of strings
  public static java.lang.String[][] getCGIData(java.lang.String urlStr, java.lang.String query)
  {
    java.io.DataOutputStream out;
    java.io.DataInputStream  in = null;
    java.lang.String col_name;
    java.lang.String colCount;
    int count;
    java.util.Vector colVector = null;
    java.util.Vector column;

    try
    {
      if (ONE_DOT_ONE_VM)
      {
        Utils.o.println("1here");
        Utils.o.println("url" + urlStr);
        java.net.URL url = new java.net.URL(urlStr);
        java.net.URLConnection conn = url.openConnection();

        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setAllowUserInteraction(false);
        out = new java.io.DataOutputStream(conn.getOutputStream());
        Utils.o.println("2here1");
        Utils.o.println("q: " + query);
        // writeBytes keeps only the low byte of each char, so the query should be plain ASCII.
        out.writeBytes(query);
        Utils.o.println("2here2");
        out.close();

        // open the input stream and now fill an array with the results
        Utils.o.println("2here3");
        in = new java.io.DataInputStream(conn.getInputStream());
      }

      // return strings delimited by newlines

      // read and decode the input values
      Utils.o.println("3here");
      colCount = in.readLine();
      Utils.o.println("sn: " + colCount);

      // The expected reply is a column count, then that many column names, then the fields one per
      // line, filling row by row. Example: "2\nid\nname\n7\nx" gives {{"id","name"},{"7","x"}}.
      // Row 0 always holds the names.
      count = Integer.parseInt(colCount);

      // if there are columns to be read
      if (count > 0)
      {
        colVector = new java.util.Vector(count);
        Utils.o.println("4here");

        // for each line
        for (int i=0; i<count; i++)
        {
          Utils.o.println("5here"); 
          column = new java.util.Vector();
              
          // get the column name
          col_name = in.readLine();
          Utils.o.println("col_name: " + col_name);
          column.addElement(col_name);
          colVector.addElement(column);
        }
              
        Utils.o.println("6here"); 
        java.lang.String nextField = in.readLine();
        while ( nextField != null )
        {
          Utils.o.println("nextfield: " + nextField); 
          int i=0;  // restart the count
          while ((i<count) && (nextField != null))
          {
            // add the field to the appropriate vector
            ((java.util.Vector)colVector.elementAt(i)).addElement(nextField);
            i++;
            nextField = in.readLine();
          }
        }
      }

      in.close();
    }
    catch (java.lang.Exception e)
    {
      // Exceptions are only printed. Columns read before the failure are still turned into a table
      // below. A count of zero or less, or one that does not parse, returns null.
      System.err.println(e);  // print error
    }
    finally
    {
      if (in != null)
      {
        try { in.close(); } catch (java.io.IOException ioe) { }
      }
    }
      
    // check that a non-null vector was returned
    if (colVector != null)
    {
      if (colVector.elementAt(0) != null)
      {
        // build the string table pointer 
        int t_numberOfValsPerTuple = colVector.size();
        int t_numberOfTuples = ((java.util.Vector)colVector.elementAt(t_numberOfValsPerTuple-1)).size();
        java.lang.String t_table[][] = new java.lang.String[t_numberOfTuples][t_numberOfValsPerTuple];

        for (int t=0; t<t_numberOfTuples; t++)
        {
          for (int v=0; v<t_numberOfValsPerTuple; v++)
          {
            t_table[t][v] = (java.lang.String)((java.util.Vector)colVector.elementAt(v)).elementAt(t);
            Utils.o.println("table[" + t + "][" + v + "]: " + (java.lang.String)((java.util.Vector)colVector.elementAt(v)).elementAt(t)); 
          }
        }
              
        colVector = null;

        return t_table;
      }
    }
    else
      return null;

    // in case something is not right
    return null;
  }

  // read char-separated data from a cgi executable
  public static java.lang.String readData(java.lang.String urlStr, java.lang.String query)
  {
    java.lang.String inputString = "";

    try
    {
      if (ONE_DOT_ONE_VM)
      {
        o.println("url:" + urlStr);
        o.println("data: " + query);

        // create the outgoing connection
        java.net.URL url = new java.net.URL(urlStr + "?" + query);
        java.net.URLConnection conn = url.openConnection();

        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setAllowUserInteraction(false);

        // Every call waits one second before reading the reply.
        Thread.sleep(1000);

        java.io.DataInputStream in = new java.io.DataInputStream(conn.getInputStream());

        // return strings delimited by newlines

        try {
          java.lang.String nextField = in.readLine();
          while ( nextField != null )
          {
            // Each line gets its newline back, so a non-empty result always ends with "\n". On an
            // error the lines read so far are returned.
            inputString += nextField + "\n";
            nextField = in.readLine();
          }
        } finally {
          in.close();
        }
      }
    }
    catch (java.lang.Exception e)
    { 
      System.out.println("Write data error: " + e);
    }

    return inputString;
  }

  // Do simple string matching; return true if one is substring of other, false otherwise
  public static boolean stringMatches(boolean check_case, java.lang.String  s1, java.lang.String s2)
  {
     if ((s1 == null) || (s1.length() == 0))
          if ((s2 == null) || (s2.length() == 0))
		return true;
          else return false;
     if ((s2 == null) || (s2.length() == 0))
   	  	return false;
     boolean matches = false;
     // After the swap s1 is the longer string, so the result is true when either string contains
     // the other. Both null or empty gives true; exactly one null or empty gives false.
     if (s1.length() < s2.length())
     { java.lang.String temp = s1;
 	     s1 = s2;
       s2 = temp;
     }
     for (int i = 0; i < s1.length() - s2.length() + 1; i++)
     {
       // The flag is passed to regionMatches as ignoreCase, so true makes the match
       // case-insensitive and false makes it exact.
       matches = s1.regionMatches(check_case, i, s2, 0, s2.length());
       if (matches) break;
     }
     return matches; 
  }

  // Do simple string matching; return pos of s2 in s1, -1 if not found
  public static int stringPos(boolean check_case, java.lang.String  s1, java.lang.String s2)
  {
     if ((s1 == null) || (s1.length() == 0))
          return -1;
     if ((s2 == null) || (s2.length() == 0))
   	  	return -1;
     // If s2 is longer than s1 the loop does not run and the method returns -1.
     for (int i = 0; i < s1.length() - s2.length() + 1; i++)
     {
       // As in stringMatches, passing true for check_case means case is ignored.
       if (s1.regionMatches(check_case, i, s2, 0, s2.length()))
       		return i;
     }
     return -1; 
  }

  // parse a column count, the column names and then the fields (one per line) into a table
  public static java.lang.String[][] stringToTable(java.lang.String inputString)
  {
    java.io.DataInputStream  in;
    java.lang.String col_name;
    java.lang.String colCount;
    java.lang.String nextField;
    int count;
    java.util.Vector colVector = null;
    java.util.Vector column;

    try
    {
      if (ONE_DOT_ONE_VM)
      {
        // open the input stream for reading
        java.io.StringBufferInputStream sbis = new java.io.StringBufferInputStream(inputString);
        in = new java.io.DataInputStream(sbis);

        // read and decode the input values
        colCount = in.readLine();
        count = Integer.parseInt(colCount);

        // if there are columns to be read
        if (count > 0)
        {
          colVector = new java.util.Vector(count);

          // for each line
          for (int i=0; i<count; i++)
          {
            column = new java.util.Vector();
                  
            // get the column name
            col_name = in.readLine();
            column.addElement(col_name);
            colVector.addElement(column);
          }
                
          nextField = in.readLine();
          while ( nextField != null )
          {
            int i=0;  // restart the count
            while ((i<count) && (nextField != null))
            {
              // add the field to the appropriate vector
              ((java.util.Vector)colVector.elementAt(i)).addElement(nextField);
              i++;
              nextField = in.readLine();
            }
          }
        }
      }
    }
    catch (java.io.IOException e)
    {
      System.err.println(e);  // print error
    }
    catch (java.lang.NumberFormatException e)
    {
      System.err.println(e);  // print error
      return null;
    }
      
    // check that a non-null vector was returned
    if (colVector != null)
    {
      if (colVector.elementAt(0) != null)
      {
        // build the string table pointer 
        int t_numberOfValsPerTuple = colVector.size();
        // The last column is filled last, so when the fields end in the middle of a row it is the
        // shortest. Sizing the rows by it keeps every elementAt in range and drops the partial
        // row.
        int t_numberOfTuples = ((java.util.Vector)colVector.elementAt(t_numberOfValsPerTuple-1)).size();
        java.lang.String t_table[][] = new java.lang.String[t_numberOfTuples][t_numberOfValsPerTuple];

        for (int t=0; t<t_numberOfTuples; t++)
        {
          for (int v=0; v<t_numberOfValsPerTuple; v++)
            t_table[t][v] = (java.lang.String)((java.util.Vector)colVector.elementAt(v)).elementAt(t);
        }
              
        colVector = null;

        return t_table;
      }
    }
    else
      return null;

    // in case something is not right
    return null;
  }

  // parse the same format as stringToTable, returning one vector per column
  public static java.util.Vector stringToVector(java.lang.String inputString)
  {
    java.io.DataInputStream in;
    java.lang.String col_name;
    java.lang.String colCount;
    java.lang.String nextField;
    int count;
    java.util.Vector colVector = null;
    java.util.Vector column;

    try
    {
      if (ONE_DOT_ONE_VM)
      {
        // open the input stream for reading
        java.io.StringBufferInputStream sbis = new java.io.StringBufferInputStream(inputString);
        in = new java.io.DataInputStream(sbis);

        // read and decode the input values
        colCount = in.readLine();
        count = Integer.parseInt(colCount);

        // if there are columns to be read
        if (count > 0)
        {
          colVector = new java.util.Vector(count);

          // for each line
          for (int i=0; i<count; i++)
          {
            column = new java.util.Vector();
                  
            // get the column name
            col_name = in.readLine();
            column.addElement(col_name);
            colVector.addElement(column);
          }
                
          nextField = in.readLine();
          while ( nextField != null )
          {
            int i=0;  // restart the count
            while ((i<count) && (nextField != null))
            {
              // add the field to the appropriate vector
              ((java.util.Vector)colVector.elementAt(i)).addElement(nextField);
              i++;
              nextField = in.readLine();
            }
          }
        }
      }
    }
    catch (java.io.IOException e)
    {
      System.err.println(e);  // print error
    }
    catch (java.lang.NumberFormatException e)
    {
      System.err.println(e);  // print error
      return null;
    }
      
    // check that a non-null vector was returned
    if (colVector != null)
      return (colVector.elementAt(0) != null) ? colVector : null;
    return null; 
   
  }

  // write char-separated data to a cgi executable in the query string and return its reply
  public static java.lang.String writeData(java.lang.String urlStr, 
      java.lang.String inputString)
  {
    java.lang.String outputString = "";

    try
    {
      if (ONE_DOT_ONE_VM)
      {
        o.println("url:" + urlStr);

        // create the outgoing connection
        java.net.URL url = new java.net.URL(urlStr + "?" + inputString);
        o.println(url);
        java.net.URLConnection conn = url.openConnection();
        o.println(conn);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setAllowUserInteraction(true);

        // With HTTP, opening the output stream turns the request into a POST with an empty body,
        // so the data travels only in the query string.
        java.io.DataOutputStream out = new java.io.DataOutputStream(conn.getOutputStream());
        o.println(out);
        o.println(inputString);

        o.println("0");
        o.println("1");
        out.close();
        o.println("2");

        // if some result returned, return it here
        java.io.DataInputStream in = new java.io.DataInputStream(conn.getInputStream());
        o.println("3");

        try {
          java.lang.String nextField = in.readLine();
          o.println("4");
          while ( nextField != null )
          {
            o.println("5");
            // Lines are joined with no separator, unlike readData, which keeps a newline after each.
            outputString += nextField;
            nextField = in.readLine();
          }
        } finally {
          in.close();
        }
      }
    }
    catch (java.lang.Exception e)
    { 
      System.out.println("Write data error: " + e);
    }

    return outputString;
  }
}
