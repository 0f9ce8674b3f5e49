/*
 * Wraps a Phenix image-load ticket behind AliImageTicketInterface, forwarding every call straight
 * to the wrapped ticket and keeping no state besides that one reference.
 */
package com.taobao.android;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixTicketAdapter implements AliImageTicketInterface{
    /**
     * Set once in the constructor and never null-checked, so a null ticket makes every method
     * throw NullPointerException.
     */
    private final PhenixTicket ticket;

    public PhenixTicketAdapter(PhenixTicket ticket){
        this.ticket = ticket;
    }

    public void setUrl(String url) {
        ticket.setUrl(url);
    }

    public boolean isDone() {
        return ticket.isDone();
    }

    public void setAutoRecycle(boolean autoRecycle) {
        ticket.K(autoRecycle);
    }

    public boolean theSame(String newImageUrl) {
        return ticket.theSame(newImageUrl);
    }

    public boolean isCancelled() {
        return ticket.bo();
    }

    @Override
    public boolean cancel() {
        return ticket.cancel();
    }
}
