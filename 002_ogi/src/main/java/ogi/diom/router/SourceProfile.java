package ogi.diom.router;

import java.util.StringTokenizer;

import ogi.diom.util.Utils;

/**
 * The profile of one repository that signed on to the network of sources. The source server
 * sends profiles separated by '|'; each profile is a list of name=value fields separated by
 * white space, the names and values coded with Utils.encode (so neither holds '|', '=' or
 * white space), for example "ID=3 CATEGORY=weatherzsreports".
 */
public class SourceProfile {

    /** The repository's ID, from the ID field. */
    String id;
    /** The repository's category, from the CATEGORY field. */
    String category;

    /**
     * Reads a profile from its text form.
     *
     * @param profile The textual representation of the source profile.
     * @return The profile.
     */
    public static SourceProfile decode(String profile) {
	SourceProfile sp = new SourceProfile();
	StringTokenizer fields = new StringTokenizer(profile);

	while (fields.hasMoreTokens()) {
	    String field = fields.nextToken();
	    int eq = field.indexOf('=');
	    if (eq < 0)
		continue;
	    String name = Utils.decode(field.substring(0, eq));
	    String value = Utils.decode(field.substring(eq + 1));
	    if (name.equals("ID"))
		sp.id = value;
	    else if (name.equals("CATEGORY"))
		sp.category = value;
	}
	return sp;
    }

    /**
     * @return The repository's ID.
     */
    public String getID() {
	return id;
    }

    /**
     * @return The repository's category.
     */
    public String getCategory() {
	return category;
    }
}
