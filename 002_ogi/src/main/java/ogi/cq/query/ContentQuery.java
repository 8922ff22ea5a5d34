/*
 * Concrete CQ whose trigger is a condition string stored as given. Each constructor passes the
 * clauses to CQ and then sets the content-trigger flag, so getContent sends trigger_type=C
 * followed by the encoded trigger_cond.
 */
package ogi.cq.query;

import java.io.Serializable;
import java.net.URLEncoder;

public class ContentQuery extends CQ implements Serializable
{
    //data
    String trigger;

    public ContentQuery()
    {
	super();
	setContentTrigger(true);
    }

    public ContentQuery(String[] selectItems, String[] fromTables, String whereItem, String orderbyItem, String groupbyItem)
    {
	super(selectItems, fromTables, whereItem, orderbyItem, groupbyItem );
	setContentTrigger(true);
    }

    public ContentQuery(String select, String[] fromTables, String whereItem, String orderbyItem, String groupbyItem)
    {
	super(select, fromTables, whereItem, orderbyItem, groupbyItem );
	setContentTrigger(true);
    }


    //=================
    //==== abstract for CONTENT query
    public String getTrigger()
    {
	return trigger;
    }

    /**
     * The leading "&" is required because CQ appends this directly after trigger_type. A null
     * trigger makes encode throw, so getContent returns null.
     */
    public String getTriggerContent()
    {
	return "&trigger_cond=" + URLEncoder.encode(trigger);
    }

    public void setTrigger(String trigger)
    {
	// A null trigger throws a NullPointerException here.
	this.trigger = trigger.replace('\n',' ');
    }
}
