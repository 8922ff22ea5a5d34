/*
 * Event that names an updated continual query by id, with an accompanying URL and the source
 * object that raised it.
 */
package ogi.cq.plugin;

import java.util.EventObject;

public class CQUpdateEvent extends EventObject {

    private String cqid;
    private String url;
    public CQUpdateEvent(Object source,String cqid,String url) {
        super(source);
        this.cqid=cqid;
        this.url=url;
    }
    public String getCQid(){
        return cqid;
    }
    public String getURL(){
        return url;
    }

}
