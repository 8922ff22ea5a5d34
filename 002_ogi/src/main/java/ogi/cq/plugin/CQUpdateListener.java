package ogi.cq.plugin;

/**
 * Listener notified when a continual query is updated.
 */
public interface CQUpdateListener {
    public void updateCQ(CQUpdateEvent e);
}
