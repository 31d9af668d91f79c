// Stand-in for the app's renamed copy of the StickyListHeaders library (com.fennenex.stickylistheaders):
// hands on to the served se.emilsjolander:stickylistheaders:2.7.0 adapter interface.
package com.fennenex.stickylistheaders;

/** Adapter that also supplies the header view and header id of each row. */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
